/*
 * Sends the store tasting-goods requests through the private get helper, which adds the
 * CommonUtil.getCookie headers and hands each reply's code and data strings to a per-call Result.
 * The constructor used decides which listener exists: the list constructor sets IPTastingGoods and
 * the detail constructor sets IEvaluate. Each result checks its listener for null, so a call whose
 * listener was not supplied does nothing visible, apart from the failure toast in
 * StoreForetasteEvaluate. getTastingGoodsEvaluates makes no request; it merges an already fetched
 * reply into one display list.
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
import com.google.gson.Gson;
import com.torrano.freshone.beans.TastingGoods;
import com.torrano.freshone.ens.StoreForetasteCheckEvaluates;
import com.torrano.freshone.ens.TastingGoodsEvaluate;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tasting goods of a store and their evaluations: the list (IPTastingGoods) and, on the
 * detail page, evaluating (IEvaluate).
 */
public class PTastingGoods {
    /**
     * Base address that is joined with each endpoint path and then with MID to form the URLs.
     */
    private static final String HOST = "https://api.shop.example";
    private static final String MID = "?mid=81617aZ6Ix";
    private Activity mContext;
    private RequestQueue queue;
    private IPTastingGoods mIPTastingGoods;
    /**
     * Null when the IPTastingGoods constructor was used; mIPTastingGoods is null in the opposite
     * case.
     */
    private IEvaluate mIEvaluate;

    public PTastingGoods(Activity mContext, IPTastingGoods mIPTastingGoods) {
        this.mContext = mContext;
        this.mIPTastingGoods = mIPTastingGoods;
        queue = Volley.newRequestQueue(mContext);
    }

    public PTastingGoods(Activity mContext, IEvaluate mIEvaluate) {
        this.mContext = mContext;
        this.mIEvaluate = mIEvaluate;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * 试吃商品列表 of a store, paged; goods_id (sent only when not empty) narrows it to one item.
     */
    public void getStore_foretaste_list(String store_id, String goods_id, String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        // A null or empty goods_id leaves the parameter out of the request.
        if (goods_id != null && !goods_id.equals("")) {
            params.put("goods_id", goods_id);
        }
        params.put("page", page);
        params.put("size", size);
        String url = Constants.getURL(HOST + "/api/v1/merchant/store_foretaste_list.htm" + MID, params);
        get(url, new Result() {
            @Override
            public void onResult(String code, String data) {
                // code is never null, because optString returns an empty string for a missing
                // field.
                if (code.equals("200") && mIPTastingGoods != null) {
                    TastingGoods tastingGoods = new Gson().fromJson(data, TastingGoods.class);
                    // A reply without dataList produces no callback, so the page keeps its current
                    // list.
                    if (tastingGoods != null && tastingGoods.getDataList() != null) {
                        mIPTastingGoods.getStoreForetasteList(tastingGoods);
                    }
                }
            }
        });
    }

    /** 试吃评价列表 of one goods item, paged. */
    public void Store_foretaste_check_evaluate(String goods_id, String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("page", page);
        params.put("size", size);
        String url = Constants.getURL(HOST + "/uapi/v1/store_foretaste/check_evaluate.htm" + MID, params);
        get(url, new Result() {
            @Override
            public void onResult(String code, String data) {
                if (code.equals("200") && mIPTastingGoods != null) {
                    StoreForetasteCheckEvaluates evaluates = new Gson().fromJson(data, StoreForetasteCheckEvaluates.class);
                    if (evaluates != null) {
                        mIPTastingGoods.StoreForetasteCheckEvaluate(evaluates);
                    }
                }
            }
        });
    }

    /** 点赞 (type "agree") or takes it back ("unagree") on one evaluation. */
    public void Store_foretaste_agree_evaluate(String evaluate_id, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("evaluate_id", evaluate_id);
        params.put("type", type);
        String url = Constants.getURL(HOST + "/uapi/v1/store_foretaste/agree_evaluate.htm" + MID, params);
        get(url, new Result() {
            @Override
            public void onResult(String code, String data) {
                // The reply's data is not read; only success is reported.
                if (code.equals("200") && mIPTastingGoods != null) {
                    mIPTastingGoods.StoreForetasteAgreeEvaluate();
                }
            }
        });
    }

    /** 评价 a tasting item: type "praise" (liked) or "unpraise", with the text content. */
    public void StoreForetasteEvaluate(String goods_id, String content, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("content", content);
        params.put("type", type);
        String url = Constants.getURLencode(HOST + "/uapi/v1/store_foretaste/evaluate.htm" + MID, params);
        get(url, new Result() {
            @Override
            public void onResult(String code, String data) {
                // A failure is toasted with the server's data text even when no IEvaluate was
                // supplied.
                if (code.equals("200")) {
                    if (mIEvaluate != null) {
                        mIEvaluate.StoreForetasteEvaluate();
                    }
                } else {
                    CommonUtil.toast(mContext, data);
                }
            }
        });
    }

    /** 今日能否评价 the item: the reply's data and code ("200" = may evaluate). */
    public void Store_customer_service(String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        String url = Constants.getURL(HOST + "/uapi/v1/store_foretaste/check_can_evaluate.htm" + MID, params);
        get(url, new Result() {
            @Override
            public void onResult(String code, String data) {
                if (mIEvaluate != null) {
                    // Forwarded whatever the code is, in data, code order; IEvaluate decides what
                    // a non-200 code means.
                    mIEvaluate.StoreCustomerService(data, code);
                }
            }
        });
    }

    /**
     * The hot evaluations (isHot "Y") followed by the latest ones (isHot "N"); an evaluation in
     * dataList keeps the isHot the server gave it (the hot ones lead dataList).
     */
    public List<TastingGoodsEvaluate> getTastingGoodsEvaluates(StoreForetasteCheckEvaluates evaluates) {
        List<TastingGoodsEvaluate> list = new ArrayList<>();
        // A null reply gives an empty list rather than null.
        if (evaluates == null) {
            return list;
        }
        if (evaluates.getHotList() != null) {
            for (TastingGoodsEvaluate e : evaluates.getHotList()) {
                // Hot entries are forced to Y, which changes the objects passed in. Nothing is
                // deduplicated: hotList [A] with dataList [A2 marked Y, B unmarked] gives A (Y),
                // A2 (Y), B (N).
                e.setIsHot("Y");
                list.add(e);
            }
        }
        if (evaluates.getDataList() != null) {
            for (TastingGoodsEvaluate e : evaluates.getDataList()) {
                // Any value other than Y, including null, becomes N.
                if (!"Y".equals(e.getIsHot())) {
                    e.setIsHot("N");
                }
                list.add(e);
            }
        }
        return list;
    }

    private interface Result {
        /**
         * Receives the envelope's code and data as strings, each empty when missing.
         */
        void onResult(String code, String data);
    }

    /** A GET with the session cookie; the envelope's code and data go to result. */
    private void get(String url, final Result result) {
        Log.e("url", url);
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON is only logged by the catch, and result is never
                    // called.
                    result.onResult(jsonObject.optString("code"), jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped, so neither the Result nor any listener is called.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request from this presenter carries the same cookie headers.
                return CommonUtil.getCookie(mContext);
            }
        });
    }
}
