/*
 * Shows a store membership card as a QR code built from the "card_printed_num" intent extra, and
 * lets the user go back or unbind the card. onCreate builds a Volley queue, binds the views in
 * initUI, then initmeasure sizes and fills them from the screen width and saves two card flags to
 * shared preferences. Unbinding goes through a confirmation dialog and then a GET request that
 * sends cookie headers. A "200" code shows a success toast and finishes the screen; any other code
 * shows the server's "data" text. Going back closes every activity unless the "isto" extra is "1".
 */
package com.torrano.freshone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.torrano.freshone.view.CustomDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationQrcodeCardActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_iamg;
    private ImageView imag;
    private TextView card_balance;
    private String consume_qrcode_card_url ="";
    private RequestQueue queue;
    private TextView id_no_bind;
    private ImageButton title_left;
    private TextView title_name;
    private Button ib_echarge;
     /**
      * Screen width in pixels, set in initmeasure; the frame, image view and QR bitmap sizes are
      * all derived from it.
      */
     int width1 = 0;
    /**
     * Read in onCreate; only the value "1" makes back navigation leave just this screen.
     */
    String isto="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_qrcode_card);
        queue = Volley.newRequestQueue(this);
         isto = getIntent().getStringExtra("isto");
        // init builds a queue only when the field is null, so the queue created above is kept.
        init();//初始化请求队列
        initUI();//控件初始化
        // Must run after initUI, because it reads the imag, layout_iamg and card_balance fields
        // that initUI assigns.
        initmeasure();
    }

    private void initmeasure() {
        WindowManager wm1 = this.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();
        //动态调整展示框大小
        ViewGroup.LayoutParams para1 = imag.getLayoutParams();
        // Each box is square and shrinks by a larger dp margin than the one around it: frame 60dp,
        // image view 120dp, bitmap 220dp. On a 1080 px screen where dip2px(120) is 360 px, the
        // image view is 720 by 720 px.
        para1.height = width1 - CommonUtil.dip2px(this,120f) ;
        para1.width = width1 - CommonUtil.dip2px(this,120f);
        imag.setLayoutParams(para1);
        //动态调整展示框大小
        ViewGroup.LayoutParams para = layout_iamg.getLayoutParams();
        para.height = width1 - CommonUtil.dip2px(this,60f) ;
        para.width = width1 - CommonUtil.dip2px(this,60f);
        layout_iamg.setLayoutParams(para);
        layout_iamg.setGravity(Gravity.CENTER);
        /**
         * 生成二维码
         */
        Bitmap bitmap = null;
        try {
            // If encoding throws, bitmap stays null, and setImageBitmap(null) leaves the view with
            // no image.
            bitmap = QrcodeUtils.createImage(getIntent().getStringExtra("card_printed_num"), width1 - CommonUtil.dip2px(this, 220f), width1 - CommonUtil.dip2px(this, 220f));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        imag.setImageBitmap(bitmap);
        card_balance.setText("卡号："+getIntent().getStringExtra("card_printed_num"));
        // These two flags are written each time the card is shown.
        SharedPreferencesUtils.setParam(this, SharedPreferencesUtilsConstants.VIP_CARD_STORAGE,"IC_CARD");
        SharedPreferencesUtils.setParam(this, SharedPreferencesUtilsConstants.VIP_TYPE_VIP,"vip");

    }

    private void initUI() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_me_vip_c));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        layout_iamg = (LinearLayout) findViewById(R.id.layout_iamg);
        layout_iamg.setOnClickListener(this);
        imag = (ImageView) findViewById(R.id.imag);//二维码图片
        card_balance= (TextView) findViewById(R.id.card_balance);//卡号
        id_no_bind= (TextView) findViewById(R.id.id_no_bind);//取消绑定
        id_no_bind.setOnClickListener(this);
        ib_echarge= (Button) findViewById(R.id.ib_echarge);
        ib_echarge.setOnClickListener(this);
    }

    private void init() {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
    }
    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stopping the queue here halts its dispatchers, so pending requests are not processed
            // after the activity is destroyed.
            queue.stop();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below, so the analytics library can time how long this
        // page is shown.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onClick(View v) {
        // ib_echarge falls through to the title_left case, so both buttons run the same back
        // navigation.
        switch (v.getId()){
            case R.id.ib_echarge:
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.id_no_bind:
                actionPhone();
                break;

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check comes before equals so that a missing extra cannot throw. A missing extra
        // is handled like any value other than "1".
        if(isto==null  || !isto.equals("1")){

            FreshoneApplication.closeAllActivity();
        }
        finish();
    }

    /**
     * Cancel only closes the dialog. Confirm starts the unbind request and then closes the dialog,
     * and the progress dialog from getunbind stays up until a reply arrives.
     */
    private void actionPhone() {
        final CustomDialog dialog1 = new CustomDialog(this, R.layout.layout_dialog1,
                R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setText("您确认要解除门店卡吗？");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               getunbind();
                dialog1.dismiss();
            }
        });
    }

    private void getunbind() {
        consume_qrcode_card_url="https://t.freshapp.example/uapi/v1/nhmem/un_bind_weixin.htm?mid=81617aZ6Ix";
        // The progress dialog is stopped on every outcome: success, a non-200 code, unparsable
        // JSON and a network error.
        CommonUtil.startProgressDialog(this);
        StringRequest request = new StringRequest(Request.Method.GET, consume_qrcode_card_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String data = jsonObject.optString("data");
                            // optString returns an empty string when a key is absent, so a reply
                            // without a code counts as a failure and toasts the "data" text, which
                            // may itself be empty.
                            if(jsonObject.optString("code").equals("200")) {
                                CommonUtil.toast(getApplicationContext(),"取消绑定成功！");
                                // On success this calls finish directly rather than onBackPressed,
                                // so the closeAllActivity step is not run.
                                finish();
                            }else{
                                CommonUtil.toast(getApplicationContext(),data);
                            }
                            CommonUtil.stopProgressDialog();
                        } catch (JSONException e) {
                            CommonUtil.stopProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonUtil.stopProgressDialog();
                        CommonUtil.toast(getApplicationContext(),"服务器错误,请稍后重试");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers map comes whole from CommonUtil.getCookie, using the application
                // context.
                Map<String, String> headers = CommonUtil.getCookie(getApplication());
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, which lets them show toasts and
        // finish the activity directly.
        queue.add(request);
    }
}
