/*
 * Runs two store-evaluation requests as Volley GETs with the CommonUtil.getCookie headers and
 * reports to IPStoreHome. The daily check forwards the raw data and code without interpreting
 * them. The submission shows a progress dialog for the whole request, toasts the outcome, and
 * calls IPStoreHome only when the code is 200.
 */
package com.torrano.freshone.store.presenter;

import android.app.Activity;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's daily evaluation of a store (store home page).
 */
public class PStoreHome {
    private Activity mContext;
    private RequestQueue queue;
    private IPStoreHome mIPStoreHome;

    public PStoreHome(Activity mContext, IPStoreHome mIPStoreHome) {
        this.mContext = mContext;
        this.mIPStoreHome = mIPStoreHome;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * 今日是否已评价门店: code "200" with data [{evaluate{gmtModify, content, remark}}] when the
     * member has evaluated the store today.
     */
    public void getCheckOwnerDayStoreEvaluate(String store_id) {
        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        String url = Constants.getURL("https://api.shop.example/uapi/v1/evaluate/check_owner_day_store_evaluate.htm?mid=81617aZ6Ix", params);
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("check_owner_day", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Arguments go in data, code order here, the reverse of the code, data order
                    // used elsewhere in these presenters.
                    mIPStoreHome.getCheckownerDayStoreEvaluate(jsonObject.optString("data"), jsonObject.optString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed check produces no callback, so the page keeps its previous evaluation
            // state.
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
     * 评价门店: remark is the rating ("3.5"), content the text.
     */
    public void setStoreEvaluate(String store_id, String remark, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("remark", remark);
        params.put("content", content);
        // Built with Constants.getURLencode, since remark and content travel in the query string
        // of a GET.
        String url = Constants.getURLencode("https://api.shop.example/uapi/v1/evaluate/store_evaluate.htm?mid=81617aZ6Ix", params);
        // Started before the request is queued; both listeners stop it.
        CommonUtil.startProgressDialog(mContext);
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("store_evaluate", response);
                // Stopped before parsing, so a reply that is not JSON still closes the dialog.
                CommonUtil.stopProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        CommonUtil.toast(mContext, "评价成功");
                        mIPStoreHome.setStoreevaluate();
                    } else {
                        // On any other code, the server's data text is shown as the message and
                        // IPStoreHome is not called.
                        CommonUtil.toast(mContext, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.stopProgressDialog();
                // Network errors only show a toast; IPStoreHome is not told.
                CommonUtil.toast(mContext, "服务器错误，请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        });
    }
}
