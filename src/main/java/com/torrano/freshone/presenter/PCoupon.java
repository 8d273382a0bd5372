/*
 * Fetches the member's coupon list and invite code with Volley GET requests that carry the headers
 * from CommonUtil.getCookie, and reports the results through the ICoupon callback. The coupon
 * reply's data array is converted element by element into Coupon objects with Gson. The
 * invite-code reply is passed on as its raw code and data strings. Each presenter owns a request
 * queue, created from its Activity in the constructor.
 */
package com.torrano.freshone.presenter;

import android.app.Activity;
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
import com.torrano.freshone.interfaces.ICoupon;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's coupons and invite code, for CouponActivity.
 */
public class PCoupon {
    private Activity mContext;
    private RequestQueue queue;
    private ICoupon mICoupon;

    public PCoupon(Activity mContext, ICoupon mICoupon) {
        this.mContext = mContext;
        this.mICoupon = mICoupon;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * 优惠券列表. A 200 reply gives its coupons; any other reply gives an empty list.
     */
    public void http_coupons() {
        String coupons_url = "https://t.shop.example/uapi/v1/coupons.htm?mid=81617aZ6Ix";
        queue.add(new StringRequest(Request.Method.GET, coupons_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("coupons", response);
                // Filled in place, so a JSON error part-way through still delivers the coupons
                // parsed before it.
                List<Coupon> coupons = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        // optString returns the array as JSON text, which is then parsed again
                        // into a JSONArray.
                        JSONArray array = new JSONArray(jsonObject.optString("data"));
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into text for Gson to read.
                            coupons.add(gson.fromJson(array.getJSONObject(i).toString(), Coupon.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse failure too, unlike the network error path, which only
                // shows a toast and leaves ICoupon uncalled.
                mICoupon.getCouponsList(coupons);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(mContext, "服务器错误，请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request in this presenter sends the same cookie headers.
                return CommonUtil.getCookie(mContext);
            }
        });
    }

    /**
     * 邀请码: the reply's code and data (the invite code when the code is "200").
     */
    public void get_invite_code() {
        String invite_url = "https://t.shop.example/uapi/v1/get_invite_code.htm?mid=81617aZ6Ix";
        queue.add(new StringRequest(Request.Method.GET, invite_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("invite_code", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string for a missing field. A reply that is not
                    // JSON throws before this call, so ICoupon hears nothing.
                    mICoupon.getInvite_Code(jsonObject.optString("code"), jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The coupon list is loaded after the invite code either way.
                mICoupon.getInvite_Code("", "");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        });
    }
}
