/*
 * Sends order-related GET requests through a Volley queue owned by each instance and reports
 * results to an IOrderSubmission callback. Every request takes its headers from
 * CommonUtil.getCookie. Each response is parsed as a JSON object with "code" and "data" fields. A
 * response that fails to parse is only printed, so the callback is not invoked.
 */
package com.torrano.freshone.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.ens.Coupon;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.interfaces.IOrderSubmission;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POrderSubmission {
    private Context mContext;
    private RequestQueue queue;
    private IOrderSubmission mIOrderSubmission;
    public static final int CODE_FREIGHT_REQUESTCODE = 103;
    public static final int CODE_FREIGHT_RESULTCODE = 104;


    /**
     * The queue is created once here, so every request from this presenter shares it.
     */
    public POrderSubmission(Context mContext, IOrderSubmission mIOrderSubmission) {
        this.mContext = mContext;
        this.mIOrderSubmission = mIOrderSubmission;
        queue = Volley.newRequestQueue(mContext);
    }

    public void getDataInfo() {
    }


    /**
     * Adds co_nbr to the account-pay URL through Constants.getURL. The raw code and data strings
     * go to the callback unchecked.
     */
    public void freshone_account_pay(String co_nbr) {
        Map<String, String> params = new HashMap<>();
        params.put("co_nbr", co_nbr);
        String nh_card_pay_url = Constants.getURL("http://t.shop.example/uapi/v1/freshone_account_pay.htm?mid=MID_PLACEHOLDER", params);
        queue.add(new StringRequest(Request.Method.GET, nh_card_pay_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LOg", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    // No success check happens here, so the callback also receives non-success
                    // codes and must interpret them itself.
                    mIOrderSubmission.freshone_account_pay(code, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error produces no callback and no message for this request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Sends the headers returned by CommonUtil.getCookie with the request; the coupon and
            // card-pay requests below do the same.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        });
    }


    /**
     * Concatenates one goods_id/order_sum pair per item. Items (id 5, qty 2) and (id 7, qty 1)
     * give "&goods_id=5&order_sum=2&goods_id=7&order_sum=1", and an empty list gives "".
     */
    private String getapplicable_coupons_data(List<SpingData> daat) {
        String data = "";
        for (int i = 0; i < daat.size(); i++)
            data += "&goods_id=" + daat.get(i).getGoods_id() + "&order_sum=" + daat.get(i).getGoods_num();
        return data;
    }


    public void getapplicable_coupons(List<SpingData> daat) {
        // The base URL already has a query string, so each "&"-prefixed pair extends it.
        String coupons_url = "http://t.shop.example/uapi/v1/applicable_coupons.htm?mid=MID_PLACEHOLDER" + getapplicable_coupons_data(daat);
        Log.e("coupons_url", coupons_url);
        queue.add(new StringRequest(Request.Method.GET, coupons_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("coupon", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "200" leads to applicable_coupons. Any other code ends silently.
                    if (jsonObject.optString("code").equals("200")) {
                        String data = jsonObject.optString("data");
                        // "data" is read back as a string and parsed again as an array. Each
                        // element is mapped to a Coupon with Gson, keeping the server's order.
                        JSONArray array = new JSONArray(data);
                        List<Coupon> coupons = new ArrayList<>();
                        coupons.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Gson gson = new Gson();
                            coupons.add(gson.fromJson(object.toString(), Coupon.class));
                        }
                        mIOrderSubmission.applicable_coupons(coupons);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        });
    }


    /**
     * Same flow as freshone_account_pay but against the https card-pay endpoint. Here a network
     * error is handled and reported instead of ignored.
     */
    public void nh_card_pay(String co_nbr) {
        Map<String, String> params = new HashMap<>();
        params.put("co_nbr", co_nbr);
        String nh_card_pay_url = Constants.getURL("https://t.shop.example/uapi/v1/nh_card_pay.htm?mid=MID_PLACEHOLDER", params);
        queue.add(new StringRequest(Request.Method.GET, nh_card_pay_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LOg", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    mIOrderSubmission.nh_card_pay(code, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the shared progress dialog and shows a payment-failed toast, so the
                // caller gets no callback for this case.
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(mContext, "支付失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        });
    }


}
