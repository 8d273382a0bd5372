/*
 * Lets a user bind a physical store card in two steps: first request an SMS verification code for
 * a card number and phone, then submit the card number, phone and code. Both steps send GET
 * requests through one Volley queue, with the parameters in the query string and a cookie header.
 * A reply with code 200 moves the flow on. A reply with 402 goes to mLoginhttp.ISLogandRegist2,
 * whose MyILoginhttp callback resends the last step. Any other reply toasts its "data" text. The
 * cached input strings and IS_GET_CODE are the shared state that picks what is resent, and
 * TimeCounts locks the code button for 60 s after a code request succeeds.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.interfaces.ILoginHttp;
import com.torrano.freshone.login.Loginhttp;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindVIPActivity extends BaseActivity implements View.OnClickListener {
    private EditText vip_num;
    private EditText ac_tel;
    private EditText code;
    private TextView get_code;

    private TextView ib_bind;
    private TextView ib_cls;
    private TextView ib_bind_un;
    private RequestQueue queue;
    private TextView title_name;
    private ImageButton title_left;
    /**
     * Holds the most recently built request URL; getbind_weixin_pre and getbind_weixin_fin both
     * overwrite it.
     */
    private String bind_weixin_pre_url = "";
    /**
     * Values read from the inputs on the last click; a resend from MyILoginhttp.onSuccess uses
     * these, not whatever the fields contain by then.
     */
    private String str_vip_num = "";
    private String str_ac_tel = "";
    private String str_code = "";

    /**
     * One countdown shared by every code request; it is created once in onCreate and started only
     * after a 200 reply.
     */
    private TimeCounts tiem;

    /**
     * Handles the 402 reply, reporting back through MyILoginhttp.
     */
    private Loginhttp mLoginhttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        FreshoneApplication.addActivity(this);
        FreshoneApplication.addActivity1(this);
        queue = Volley.newRequestQueue(this);
        mLoginhttp = new Loginhttp(this, new MyILoginhttp());

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_me_vip));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        vip_num = (EditText) findViewById(R.id.vip_num);
        ac_tel = (EditText) findViewById(R.id.ac_tel);
        code = (EditText) findViewById(R.id.code);
        get_code = (TextView) findViewById(R.id.get_code);

        ib_bind = (TextView) findViewById(R.id.ib_bind);
        ib_cls = (TextView) findViewById(R.id.ib_cls);
        ib_bind_un = (TextView) findViewById(R.id.ib_bind_un);
        ib_bind_un.setOnClickListener(this);
        get_code.setOnClickListener(this);
        ib_bind.setOnClickListener(this);
        ib_cls.setOnClickListener(this);
        // 60000 ms total with 1000 ms ticks, so the code button counts down whole seconds and
        // unlocks after one minute.
        tiem = new TimeCounts(60000, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.get_code:
                // Set before validation, so a later login resend through MyILoginhttp repeats the
                // code request.
                IS_GET_CODE = true;
                str_vip_num = vip_num.getText().toString().trim();
                str_ac_tel = ac_tel.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast; the
                // phone must also pass CommonUtil.isphone before any request is sent.
                if (str_vip_num.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请输入您的实体卡号");
                } else if (str_ac_tel.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请输入您的手机号");
                } else if (!CommonUtil.isphone(str_ac_tel)) {
                    CommonUtil.toast(getApplicationContext(), "请输入正确的手机号码");
                } else {
                    getbind_weixin_pre(str_vip_num, str_ac_tel);
                }
                break;
            //门店卡绑定
            case R.id.ib_bind:
                // Marks the bind request as the one to resend after a 402 login round trip.
                IS_GET_CODE = false;
                str_vip_num = vip_num.getText().toString().trim();
                str_ac_tel = ac_tel.getText().toString().trim();
                str_code = code.getText().toString().trim();
                // Unlike the code step, this branch only checks that each of the three inputs is
                // non-empty.
                if (str_vip_num.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请输入您的实体卡号");
                } else if (str_ac_tel.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请输入您的手机号");
                } else if (str_code.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请输入您的手机验证码 ");
                } else {
                    getbind_weixin_fin(str_vip_num, str_ac_tel, str_code);
                }
                break;
            case R.id.ib_cls:
                finish();
                break;
            case R.id.ib_bind_un://获取门店卡
                // GetVIPActivity opens on top without finishing this screen, so going back returns
                // here.
                Intent intent = new Intent(this, GetVIPActivity.class);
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
     * Requests a verification code, with send_msg_type fixed at "1"; Constants.getURL puts the
     * parameters into the URL, and the cookie stored under SharedPreferencesUtilsConstants.COOKIE
     * (empty if unset) becomes the Cookie header.
     */
    private void getbind_weixin_pre(String print_num, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("print_num", print_num);
        params.put("phone", phone);
        params.put("send_msg_type", "1");
        bind_weixin_pre_url = Constants.getURL("https://api.shop.example/uapi/v1/nhmem/bind_weixin_pre.htm?mid=YOUR_MID", params);
        StringRequest request = new StringRequest(Request.Method.GET,
                bind_weixin_pre_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    // optString gives an empty string for a missing key, so a reply without "code"
                    // reaches the last branch and toasts "data", which may be empty; malformed
                    // JSON is only logged.
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.optString("data");
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // Start the countdown and block taps until TimeCounts.onFinish makes the
                        // button clickable again.
                        tiem.start();
                        get_code.setClickable(false);
                    } else if (code.equals("402")) {
                        // After a successful login here, MyILoginhttp.onSuccess sends the code
                        // request again with the cached inputs.
                        mLoginhttp.ISLogandRegist2();
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtilsConstants.COOKIE, "").toString());
                return headers;
            }
        };
        // 20 s first timeout and up to two retries; with multiplier 1 Volley adds the current
        // timeout on each retry, so the three attempts wait 20 s, 40 s and 80 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1f));
        queue.add(request);
    }

    /**
     * Finishes binding by sending the card number, phone and the received code as check_value; its
     * headers come from CommonUtil.getCookie, and its URL is stored in the same
     * bind_weixin_pre_url field.
     */
    private void getbind_weixin_fin(String print_num, String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("print_num", print_num);
        params.put("phone", phone);
        params.put("check_value", code);
        bind_weixin_pre_url = Constants.getURL("https://api.shop.example/uapi/v1/nhmem/bind_weixin_fin_card.htm?mid=YOUR_MID", params);
        StringRequest request = new StringRequest(Request.Method.GET,
                bind_weixin_pre_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.optString("data");
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // The success toast comes before "data" is parsed, so a data string that
                        // is not a JSON object still shows it and then ends in the logged
                        // JSONException.
                        CommonUtil.toast(getApplicationContext(), "绑定成功");
                        JSONObject jsondata = new JSONObject(data);

                        String card_storage = jsondata
                                .optString("card_storage");
                        String card_printed_num = jsondata
                                .optString("card_printed_num");

                        // When this preference is "1" it is reset to empty before
                        // FreshoneApplication.closeAllActivity, so a later bind takes the
                        // card_storage route instead.
                        String str = SharedPreferencesUtils.getParam(
                                BindVIPActivity.this,
                                "HomeGruopWebViewActivity_TYPE", "").toString();

                        Intent intent = new Intent();
                        if (str.equals("1")) {
                            SharedPreferencesUtils.setParam(
                                    BindVIPActivity.this,
                                    "HomeGruopWebViewActivity_TYPE", "");
                            FreshoneApplication.closeAllActivity();
                        } else {
                            // Only the exact value ELECTRONIC_CARD opens
                            // ConsumeQrcodeCardActivity; any other or missing value opens
                            // ActivationQrcodeCardActivity with the printed card number as an
                            // extra, and this screen stays open either way.
                            if (card_storage.equals("ELECTRONIC_CARD")) {
                                intent = new Intent(BindVIPActivity.this,
                                        ConsumeQrcodeCardActivity.class);
                                BindVIPActivity.this.startActivity(intent);
                            } else {
                                intent = new Intent(BindVIPActivity.this,
                                        ActivationQrcodeCardActivity.class);
                                intent.putExtra("card_printed_num",
                                        card_printed_num);
                                BindVIPActivity.this.startActivity(intent);
                            }
                        }
                    } else if (code.equals("402")) {
                        mLoginhttp.ISLogandRegist2();
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(getApplicationContext());
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1f));
        queue.add(request);
    }

    /**
     * Drives the code button's label: each tick shows the seconds left, and finishing restores the
     * original text and clickability; as an inner class it reaches get_code directly.
     */
    class TimeCounts extends CountDownTimer {

        public TimeCounts(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            get_code.setText("获取验证码");
            get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 59400 ms left shows "59".
            get_code.setText(millisUntilFinished / 1000 + "");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call below so the analytics agent sees when this
        // screen is hidden and shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * True for the code step and false for the bind step; only MyILoginhttp.onSuccess reads it, to
     * choose which request to resend.
     */
    private boolean IS_GET_CODE = true;

    private class MyILoginhttp implements ILoginHttp {

        @Override
        public void onSuccess() {
            if (IS_GET_CODE) {
                getbind_weixin_pre(str_vip_num, str_ac_tel);
            } else {
                getbind_weixin_fin(str_vip_num, str_ac_tel, str_code);
            }
        }

        @Override
        public void onFailure() {
            // On login failure a dialog from Loginhttp.showDiaLog is shown over this screen and
            // nothing is resent.
            Loginhttp.showDiaLog(BindVIPActivity.this);
        }
    }
}
