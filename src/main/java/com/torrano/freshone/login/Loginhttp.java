/*
 * Performs the token login on behalf of a caller and reports the result through an ILoginHttp
 * callback, plus a static error dialog. The constructor keeps the context and listener and creates
 * its own Volley queue. ISLogandRegist2 derives the token again through LoginUtils.gitToken, saves
 * the Cookie on code 200 and calls onSuccess, and otherwise calls onFailure. Unlike LoginUtils'
 * login it performs no token-length check and starts no follow-up requests.
 */
package com.torrano.freshone.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.torrano.freshone.R;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.interfaces.ILoginHttp;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.JsonObjectPostRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog1;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Loginhttp {

    /**
     * Receives exactly one of onSuccess or onFailure per request, whether the server answers or
     * the network fails.
     */
    private ILoginHttp mILoginHttp;
    private Context mContext;
    private RequestQueue queue;

    public Loginhttp(Context mContext, ILoginHttp mILoginHttp) {
        this.mContext = mContext;
        this.mILoginHttp = mILoginHttp;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * 登录
     */
    public void ISLogandRegist2() {
        Map<String, String> params = new HashMap<String, String>();
        // gitToken needs an Activity, so mContext must be one; any other Context throws
        // ClassCastException here.
        params.put("token", LoginUtils.gitToken((Activity) mContext));
        String url = "https://t.freshshop.example/api/v1/app/login_token.htm?mid=YOUR_MID";
        url = Constants.getURLencode(url, params);
        JsonObjectPostRequest mJsonObjectPostRequest = new JsonObjectPostRequest(
                Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String code = response.optString("code");
                        if (code.equals("200")) {
                            Log.e("response登录", code);
                            String Cookie = response.optString("Cookie");
                            SharedPreferencesUtils
                                    .setParam(
                                            mContext.getApplicationContext(),
                                            SharedPreferencesUtilsConstants.COOKIE,
                                            Cookie);
                            // The Cookie is saved before onSuccess runs, so the listener can rely
                            // on it being in preferences.
                            mILoginHttp.onSuccess();
                        } else {

                            CommonUtil.toast(mContext, "登录失败，请稍后重试");
                            mILoginHttp.onFailure();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors report failure without the toast shown for non-200 codes.
                mILoginHttp.onFailure();
            }
        }, null);
        queue.add(mJsonObjectPostRequest);
    }

    /**
     * 错误时 dialog
     *
     * @param mActivity
     */
    public static void showDiaLog(Activity mActivity) {
        // The only button dismisses the dialog and calls FreshoneApplication.closeAllActivity1;
        // the dialog offers no retry.
        final CustomDialog1 dialog1 = new CustomDialog1(mActivity,
                R.layout.layout_custom_dialog, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView mContentView = (TextView) dialog1
                .findViewById(R.id.layout_dialog_content);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setText("系统繁忙，请稍后重试！\ncode=100050");
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                FreshoneApplication.closeAllActivity1();
            }

        });
    }
}
