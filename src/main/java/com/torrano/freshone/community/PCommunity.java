/*
 * Fetches the community list with a Volley GET request that carries cookie headers from
 * CommonUtil.getCookie, and reports the result through an ICommunity callback. The response is a
 * JSON envelope: its "code" picks the branch, and its "data" holds either the list or a message.
 * On code "200", each array element is turned into a Community with Gson and collected into one
 * reused list. The callback then receives getDataInfo(list) followed by encode(count). Every other
 * code, and any network error, ends in encode(0).
 */
package com.torrano.freshone.community;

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
import com.torrano.freshone.ens.Community;
import com.torrano.freshone.interfaces.ICommunity;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCommunity {

    private Context mContext;

    private RequestQueue queue;
    /**
     * The same list instance is refilled on each successful response, so the callback always
     * receives this one object rather than a fresh copy.
     */
    private List<Community> mCommunitys = new ArrayList<>();

    private ICommunity mICommunity;

    public PCommunity(Context mContext, ICommunity mICommunity){
        this.mContext = mContext;
        this.mICommunity = mICommunity;

        // One request queue is created per instance, from the context given here.
        queue = Volley.newRequestQueue(mContext);
    }

    public void getDataInfo(){

        String address_url = "https://t.freshshop.example/uapi/v1/community/community_list.htm?mid=81617aZ6Ix";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, address_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives "" for a missing key and turns a numeric code into text, so
                    // a numeric 200 still matches "200" below.
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");

                    if(code.equals("200")){
                        // The list is cleared only after "data" parses as an array, so a bad array
                        // keeps the previous contents.
                        JSONArray array = new JSONArray(data);
                        mCommunitys.clear();
                        for(int i=0;i<array.length();i++){
                            JSONObject object = array.getJSONObject(i);
                            Community community = new Gson().fromJson(object.toString(), Community.class);
                            mCommunitys.add(community);
                        }

                        // Order matters for callers: the list arrives first, then its size, so a
                        // response with three elements ends with encode(3).
                        mICommunity.getDataInfo(mCommunitys);
                        mICommunity.encode(mCommunitys.size());
                    }else if(code.equals("10041")){
                        // Code 10041 reports zero items without showing any message.
                        mICommunity.encode(0);
                    }else {
                        CommonUtil.toast(mContext, data);
                        mICommunity.encode(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, network or HTTP status, shows a fixed message and reports zero
                // items.
                CommonUtil.toast(mContext, "服务器繁忙，请稍后重试！");
                mICommunity.encode(0);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(mContext);
            }
        };

        queue.add(stringRequest);
    }
}
