/*
 * Shows a bound store card's two QR codes, its balance and its printed card number, and lets the
 * user refresh them, unbind the card or open two recharge screens. onCreate binds the views,
 * creates the Volley queue and wires the click targets before it starts the first fetch. The fetch
 * and unbind requests share one URL field and one progress dialog, which each request shows and
 * its callbacks stop. Both requests send the cookie saved in preferences, and the server's JSON
 * reply counts as success only when its code is "200".
 */
package com.torrano.freshone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.QrcodeUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经绑定门店卡二维码Activity
 */
public class BindVIPSActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gets the QR bitmap built from the reply's "qrdata".
     */
    private ImageView imag_code;
    /**
     * Used only for its on-screen width, which sets the side length of both QR bitmaps and image
     * views.
     */
    private ImageView imag_code1;
    private TextView card_balance;
    private TextView txt_stas_id;
    private TextView ib_vipRecharge;
    private TextView ib_Nhecharge;
    private TextView id_no_bind;
    private LinearLayout layout_ib_refresh;
    private TextView title_name;
    private ImageButton title_left;
    /**
     * Created in init; both requests are added to it, so init must run before any request is made.
     */
    private RequestQueue queue;
    /**
     * Holds the URL of the last request; getconsume_qrcode_card and getunbind each overwrite it
     * before building their request.
     */
    private String consume_qrcode_card_url = "";
    /**
     * Default display width in pixels, read once in init.
     */
    int width1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_vip_s);
        // Fills layoutTop and imagFukuanma, so it must come before initUI, which sizes layoutTop,
        // and before any reply that sizes imagFukuanma.
        ButterKnife.bind(this);
        init();
        initUI();
        // The first fetch runs only after init has created the queue and initUI has found the
        // views its callback writes to.
        getconsume_qrcode_card();
    }

    private void init() {
        queue = Volley.newRequestQueue(this);
        /**
         * 获取屏幕宽度
         */
        WindowManager wm1 = this.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics resume call so each visible period of this screen is recorded.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initUI() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_me_vip_c));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        ib_Nhecharge = (TextView) findViewById(R.id.ib_Nhecharge);
        ib_Nhecharge.setOnClickListener(this);
        imag_code = (ImageView) findViewById(R.id.imag_code);
        imag_code1 = (ImageView) findViewById(R.id.imag_code1);
        card_balance = (TextView) findViewById(R.id.card_balance);
        txt_stas_id = (TextView) findViewById(R.id.txt_stas_id);
        ib_vipRecharge = (TextView) findViewById(R.id.ib_vipRecharge);
        ib_vipRecharge.setOnClickListener(this);
        id_no_bind = (TextView) findViewById(R.id.id_no_bind);
        id_no_bind.setOnClickListener(this);
        layout_ib_refresh = (LinearLayout) findViewById(R.id.layout_ib_refresh);
        layout_ib_refresh.setOnClickListener(this);
        // Sizes the top layout to the full screen width and the screen height less 50dp;
        // subtracting dip2px of 0 removes nothing, so a 1080-pixel-wide screen gives 1080.
        CommonUtil
                .setLayoutWh(
                        layoutTop,
                        CommonUtil.getScreenWidth(this)
                                - CommonUtil.dip2px(this, 0.0f),
                        CommonUtil.getScreenHeight(this)
                                - CommonUtil.dip2px(this, 50.0f));

    }

    /**
     * 获取门店卡
     */
    private void getconsume_qrcode_card() {
        consume_qrcode_card_url = "https://api.shop.example/uapi/v1/nhmem/consume_qrcode_card.htm?mid=YOUR_MID";
        // The dialog stays up until one of the callbacks below stops it.
        CommonUtil.startProgressDialog(BindVIPSActivity.this);
        StringRequest request = new StringRequest(Request.Method.GET,
                consume_qrcode_card_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.optString("data");
                    String code = jsonObject.optString("code");
                    // optString returns an empty string for a missing key, so a reply with no code
                    // takes the else branch and shows data as a toast.
                    if (code.equals("200")) {

                        // One LayoutParams object goes to both images, so both become squares as
                        // wide as imag_code1; a width of 600 gives 600 by 600 views and 600 by 600
                        // bitmaps.
                        ViewGroup.LayoutParams imageLayoutParams = imag_code
                                .getLayoutParams();
                        imageLayoutParams.height = imag_code1.getWidth();
                        imageLayoutParams.width = imag_code1.getWidth();
                        imag_code.setLayoutParams(imageLayoutParams);
                        imagFukuanma.setLayoutParams(imageLayoutParams);
                        // The "data" field is itself JSON text and is parsed a second time; text
                        // that is not JSON throws and lands in the catch below.
                        JSONObject qrJson = new JSONObject(data);
                        String qrdata = qrJson.optString("qrdata");
                        Bitmap bitmap = QrcodeUtils.createQRImage(qrdata,
                                imag_code1.getWidth(), imag_code1.getWidth(), "sd");

                        // The "native" value is encoded as the second QR code, shown in
                        // imagFukuanma.
                        String natives = qrJson.optString("native");
                        Bitmap bitmap1 = QrcodeUtils.createQRImage(natives,
                                imag_code1.getWidth(), imag_code1.getWidth(), "sd");
                        // A null bitmap leaves whatever image the view already shows.
                        if (bitmap != null) {
                            imag_code.setImageBitmap(bitmap);
                        }
                        if (bitmap1 != null) {
                            imagFukuanma.setImageBitmap(bitmap1);
                        }
                        String card_obg = qrJson.optString("card");
                        // "card" is a nested JSON string; its balance and printed number fill the
                        // two labels.
                        JSONObject card = new JSONObject(card_obg);
                        String card_balance_str = card.optString("card_balance");
                        card_balance.setText("卡内余额 ￥" + card_balance_str);
                        String card_printed_num_str = card
                                .optString("card_printed_num");
                        txt_stas_id.setText("绑定门店卡：" + card_printed_num_str);
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }
                    // The dialog is stopped whether or not the code was "200"; the catch stops it
                    // for parse failures.
                    CommonUtil.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtil.stopProgressDialog();
                    CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(
                        getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        // Volley sends the request in the background and delivers the callbacks on the main
        // thread, so they can touch views directly.
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.id_no_bind:
                actionPhone();
                break;
            case R.id.layout_ib_refresh:
                // Refreshing repeats the whole fetch and replaces both QR images and both labels.
                getconsume_qrcode_card();
                break;
            case R.id.ib_Nhecharge:
                startActivity(new Intent(BindVIPSActivity.this, NhechargeListActivity.class));
                break;
            case R.id.ib_vipRecharge:
                Intent intent = new Intent(BindVIPSActivity.this, VipRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog; confirming starts getunbind and closes the dialog, while
     * cancelling only closes it.
     */
    private void actionPhone() {
        final CustomDialog dialog1 = new CustomDialog(this,
                R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1
                .findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layoutDialogContent = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layoutDialogContent.setText("您确认要解除门店卡吗？");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind request is asynchronous, so the dialog closes before its result
                // arrives.
                getunbind();
                dialog1.dismiss();
            }
        });
    }

    /**
     * 解绑门店卡
     */
    private void getunbind() {
        // Overwrites the shared URL field with the unbind endpoint before building the request.
        consume_qrcode_card_url = "https://api.shop.example/uapi/v1/nhmem/un_bind_weixin.htm?mid=YOUR_MID";
        CommonUtil.startProgressDialog(BindVIPSActivity.this);
        StringRequest request = new StringRequest(Request.Method.GET,
                consume_qrcode_card_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.optString("data");
                    String code = jsonObject.optString("code");
                    // On success the activity finishes after a toast, and the following
                    // stopProgressDialog still runs to close the spinner.
                    if (code.equals("200")) {
                        CommonUtil.toast(getApplicationContext(), "取消绑定成功！");
                        finish();
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }
                    CommonUtil.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(
                        getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        queue.add(request);
    }

    /**
     * Filled by ButterKnife.bind in onCreate and sized to the screen in initUI.
     */
    @Bind(R.id.layout_top)
    LinearLayout layoutTop;
    /**
     * Filled by ButterKnife.bind; shows the QR code built from the reply's "native" field.
     */
    @Bind(R.id.imag_fukuanma)
    ImageView imagFukuanma;
}
