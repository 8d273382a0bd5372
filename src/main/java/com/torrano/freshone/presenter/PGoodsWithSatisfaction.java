/*
 * Requests one page of a goods item's satisfaction and evaluations with a Volley GET carrying the
 * CommonUtil.getCookie headers, and forwards the reply's code and data strings to
 * IGoodsWithSatisfaction. A network error, or a reply that is not JSON, produces no callback.
 */
package com.torrano.freshone.presenter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrano.freshone.interfaces.IGoodsWithSatisfaction;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The satisfaction and evaluations of one goods item (goods detail page). The reply's code and
 * data go to the caller, which parses data as GoodsWithSatisfaction.
 */
public class PGoodsWithSatisfaction {
    private FragmentActivity mContext;
    private RequestQueue queue;
    private IGoodsWithSatisfaction mIGoodsWithSatisfaction;

    public PGoodsWithSatisfaction(FragmentActivity mContext, IGoodsWithSatisfaction mIGoodsWithSatisfaction) {
        this.mContext = mContext;
        this.mIGoodsWithSatisfaction = mIGoodsWithSatisfaction;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * page and pageSize are passed through as strings; pageSize goes out as the size parameter.
     */
    public void getDatainfo(String goods_id, String page, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("page", page);
        params.put("size", pageSize);
        // The three parameters are handed to Constants.getURL along with the base address, which
        // already holds the mid query.
        String url = Constants.getURL("https://api.shop.example/api/v1/goods_with_satisfaction.htm?mid=81617aZ6Ix", params);
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("goods_with_satisfaction", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString turns a missing code or data into an empty string, so the callback
                    // never receives null.
                    mIGoodsWithSatisfaction.getDatainfo(jsonObject.optString("code"), jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the caller keeps whatever it was showing before.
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
}
