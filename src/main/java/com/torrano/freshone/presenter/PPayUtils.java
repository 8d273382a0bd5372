/*
 * Asks the server to sign a payment for an order number and payment type, then passes the signed
 * data to PaymentUtils.alipay or PaymentUtils.wxpay. The constructor builds one Volley queue from
 * the given Context, and each getCommon_pay call adds a POST to it. Results reach the caller
 * through its PaymentInterface. Malformed JSON and network errors both call paymentFail.
 */
package com.torrano.freshone.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PaymentUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PPayUtils {
    private Context mContext;
    private RequestQueue queue;
    public static final String PAY_WXAPP = "wxapp_pay";
    public static final String PAY_ALI = "ali_pay";


    public PPayUtils(Context mContext) {
        this.mContext = mContext;
        init();
    }


    private void init() {
        queue = Volley.newRequestQueue(mContext);
    }


    /**
     * Any pay_type other than PAY_ALI takes the wxpay branch, so an unknown type is not rejected
     * here.
     */
    public void getCommon_pay(final String coNbr, final String pay_type, final PaymentUtils.PaymentInterface mPaymentInterface) {
        Map<String, String> params = new HashMap<>();
        params.put("co_nbr", coNbr);
        params.put("pay_type", pay_type);
        // co_nbr and pay_type travel in the URL built by Constants.getURL, since getParams is not
        // overridden.
        String url = Constants.getURL("https://t.shop.example/common_pay/sign.htm?mid=MID_PLACEHOLDER", params);
        queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                JSONObject obg;

                try {
                    obg = new JSONObject(response);
                    String code = obg.optString("code");
                    // getString throws JSONException when "data" is absent, which ends in
                    // paymentFail. With any code other than "200" the data text is only toasted
                    // and paymentFail is not called.
                    String data = obg.getString("data");
                    if (code.equals("200")) {
                        JSONObject data_obg = new JSONObject(data);
                        // The callback is set on PaymentUtils before either pay call starts.
                        PaymentUtils.setmPaymentInterface(mPaymentInterface);
                        // Needs the constructor's Context to be an Activity. Otherwise the cast
                        // throws ClassCastException, which the catch below does not handle.
                        if (PAY_ALI.equals(pay_type))
                            PaymentUtils.alipay((Activity) mContext, data_obg.toString());
                        else {
                            // The order number is added to the signed fields, so wxpay receives it
                            // along with the server's data.
                            data_obg.put("coNbr", coNbr);
                            PaymentUtils.wxpay(mContext, data_obg.toString());
                        }
                    } else
                        CommonUtil.toast(mContext, data);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mPaymentInterface.paymentFail();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPaymentInterface.paymentFail();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the headers CommonUtil.getCookie returns for this Context.
                return CommonUtil.getCookie(mContext);
            }
        });
    }


}
