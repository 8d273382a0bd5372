/*
 * Shows a member card screen with two QR codes and the card balance, fetched from the server every
 * time the screen resumes; tapping the code area fetches them again. onCreate binds views, creates
 * the request queue, finds the remaining views and sizes the images from the screen width. A reply
 * with code 200 draws both codes, stores the card storage value and a VIP flag in shared
 * preferences, and shows the balance. Any other code toasts the reply's data text. Back also calls
 * the application's closeAllActivity before finishing.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.QrcodeUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeQrcodeCardActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView title_name;
    private ImageButton title_left;
    private ImageView imag;
    private LinearLayout layout_iamg;
    private Button ib_echarge;
    @Bind(R.id.layout_tops)
    RelativeLayout layoutTop;
    private TextView card_balance;
    @Bind(R.id.fukuanma)
    ImageView fukuanma;
    private RequestQueue queue;
    private String consume_qrcode_card_url = "";

    /**
     * Screen width in pixels, set in initmeasure and later used to size the generated QR bitmaps;
     * it stays 0 until onCreate reaches initmeasure.
     */
    int width1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_qrcode_card);
        ButterKnife.bind(this);
        // Order matters: init creates the queue that onResume needs. initUI looks up imag and
        // layout_iamg, which initmeasure resizes; fukuanma was already set by ButterKnife.bind.
        init();
        initUI();
        initmeasure();
    }

    // Sizes the two QR code images and their container as squares derived from the screen width.
    private void initmeasure() {
        WindowManager wm1 = ConsumeQrcodeCardActivity.this.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams para1 = imag.getLayoutParams();
        ViewGroup.LayoutParams para2 = fukuanma.getLayoutParams();
        // Worked example: on a 1080 px wide screen where dip2px gives 360 for 120 dp, each image
        // is 1080 - 360 = 720 px square. If 40 dp gives 120, the container is 960 px square,
        // leaving room around the image.
        para1.height = width1 - CommonUtil.dip2px(this, 120);
        para1.width = width1 - CommonUtil.dip2px(this, 120);
        imag.setLayoutParams(para1);
        para2.height = width1 - CommonUtil.dip2px(this, 120);
        para2.width = width1 - CommonUtil.dip2px(this, 120);
        fukuanma.setLayoutParams(para2);
        ViewGroup.LayoutParams para = layout_iamg.getLayoutParams();
        para.height = width1 - CommonUtil.dip2px(this, 40);
        para.width = width1 - CommonUtil.dip2px(this, 40);
        layout_iamg.setLayoutParams(para);
    }

    private void initUI() {
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_me_vip_c));
        title_left = (ImageButton) this.findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        layout_iamg = (LinearLayout) this.findViewById(R.id.layout_iamg);
        layout_iamg.setOnClickListener(this);
        imag = (ImageView) this.findViewById(R.id.imag);
        card_balance = (TextView) this.findViewById(R.id.card_balance);
        ib_echarge = (Button) this.findViewById(R.id.ib_echarge);
        ib_echarge.setOnClickListener(this);

        // The top container becomes the screen size less 40 dp of width and 90 dp of height.
        CommonUtil.setLayoutWh(layoutTop, CommonUtil.getScreenWidth(this)
                - CommonUtil.dip2px(this, 40),
                CommonUtil.getScreenHeight(this)
                - CommonUtil.dip2px(this, 90));
    }

    private void init() {
        queue = Volley.newRequestQueue(ConsumeQrcodeCardActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The fetch runs on every resume, including the first after onCreate and each return from
        // the recharge screen, so the balance is reloaded each time.
        getconsume_qrcode_card();
    }

    private void getconsume_qrcode_card() {
        consume_qrcode_card_url = "https://t.freshshop.example/uapi/v1/nhmem/consume_qrcode_card.htm?mid=81617aZ6Ix";
        // Tapping is disabled while a request is in flight so taps cannot stack requests. Only a
        // 200 reply re-attaches the listener, so after an error the area stays untappable until
        // the next resume.
        layout_iamg.setOnClickListener(null);
        CommonUtil.startProgressDialog(ConsumeQrcodeCardActivity.this);
        StringRequest request = new StringRequest(Method.GET,
                consume_qrcode_card_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    String code = jsonObject.optString("code");
                    // The code is compared as a string. A missing code makes optString return an
                    // empty string, which falls to the else branch and toasts whatever data holds.
                    if (code.equals("200")) {
                        layout_iamg.setOnClickListener(ConsumeQrcodeCardActivity.this);
                        JSONObject jsonObject2 = new JSONObject(data);
                        String qrdata = jsonObject2.optString("qrdata");
                        String natives = jsonObject2.optString("native");
                        Bitmap bitmap = null;
                        Bitmap bitmap2 = null;
                        try {
                            // Bitmaps are encoded at half the screen width and then scaled into
                            // the views sized in initmeasure. A WriterException from the first
                            // call also skips the second, and a view left without a new bitmap
                            // keeps its previous image.
                            bitmap = QrcodeUtils.createImage(qrdata, width1 / 2, width1 / 2);
                            bitmap2 = QrcodeUtils.createImage(natives, width1 / 2, width1 / 2);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            imag.setImageBitmap(bitmap);
                        }
                        if (bitmap2 != null) {
                            fukuanma.setImageBitmap(bitmap2);
                        }
                        String card_obg = jsonObject2.optString("card");
                        // If data or card is not a JSON object, a JSONException is thrown. After
                        // that point the codes may already be drawn, but the catch only stops the
                        // dialog, so the balance and stored values stay as before.
                        JSONObject card = new JSONObject(card_obg);
                        String card_balance_str = card
                                .optString("card_balance");
                        String card_storage = card.optString("card_storage");
                        SharedPreferencesUtils.setParam(
                                ConsumeQrcodeCardActivity.this,
                                SharedPreferencesUtilsConstants.VIP_CARD_STORAGE,
                                card_storage);
                        SharedPreferencesUtils.setParam(
                                ConsumeQrcodeCardActivity.this,
                                SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "vip");
                        card_balance.setText("卡内余额 ￥" + card_balance_str);
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }
                    // The dialog is stopped on every path: here after a parsed reply, in the catch
                    // for bad JSON, and in the error listener for network or HTTP failures.
                    CommonUtil.stopProgressDialog();
                } catch (JSONException e) {
                    CommonUtil.stopProgressDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils
                        .getParam(getApplicationContext(), "cookie", "")
                        .toString());
                return headers;
            }
        };
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_echarge:
                Intent intent = new Intent(this, VipRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.title_left:
                onBackPressed();
                break;
            // This case can only fire after a 200 reply has re-attached the listener that
            // getconsume_qrcode_card removed.
            case R.id.layout_iamg:
                getconsume_qrcode_card();
                break;
            default:
                break;
        }
    }

    /**
     * Reached both from the title button and from the system back key, so either one also triggers
     * closeAllActivity on the application.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FreshoneApplication.closeAllActivity();
        finish();
    }
}
