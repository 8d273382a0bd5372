/*
 * Fetches the signed-in user's profile with Volley and cookie headers, parses its data object into
 * Me_data with Gson, and hands it to the IDataInfo callback. The instance methods
 * IS_freshOneAccount and IS_vip read that stored result, so they need a successful getmeinfo reply
 * first. The static IS_vip reads a saved preference instead.
 */
package com.torrano.freshone.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.ens.Me_data;
import com.torrano.freshone.interfaces.IDataInfo;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PDataInfo {
	private Context mContext;
	private RequestQueue queue;
	private IDataInfo mIDataInfo;
	/**
	 * Null until a 200 reply arrives, and the instance checks below dereference it.
	 */
	private Me_data mMe_data;

	public PDataInfo(Context mContext, IDataInfo mIDataInfo) {
		this.mContext = mContext;
		this.mIDataInfo = mIDataInfo;
		this.queue = Volley.newRequestQueue(mContext);
	}
	
	public void getmeinfo() {
		String url = "https://api.fruitshop.example/uapi/v1/me.htm?mid=YOUR_MID";
		queue.add(new StringRequest(Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("response", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					// Non-200 codes, parse errors and network failures all leave the callback
					// uncalled and mMe_data unchanged.
					if (code.equals("200")) {
						String data = jsonObject.optString("data");
						mMe_data = new Gson().fromJson(data, Me_data.class);
						mIDataInfo.getDataInfo(mMe_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return CommonUtil.getCookie(mContext);
			}});
	}

	/**
	 * 是否是 vip
	 * 
	 * @param activity
	 * @return false 非vip true 是vip
	 */
	public static boolean IS_vip(Activity activity) {
		// Reads the "type_Vip" preference with an empty default, so no saved value means not VIP;
		// only the exact, case-sensitive text "vip" counts.
		String type_Vip = SharedPreferencesUtils.getParam(activity, "type_Vip", "").toString();
		if (type_Vip.equals("vip")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 是否有fresh_one账户
	 * @return true 有 false 没有
	 */
	public boolean IS_freshOneAccount(){
		boolean is = true;
		// Tests only for null, so an account object that is present counts whatever its contents.
		if (mMe_data.getFreshOneAccount() == null) {
			is = false;
		} else {
			is = true;
		}
		return is;
	}
	
	/**
	 * 是否是 vip
	 * 
	 * @return false 非vip true 是vip
	 */
	public boolean IS_vip() {
		// Compares case-sensitively, and a null type throws NullPointerException.
		if (mMe_data.getType().equals("vip")) {
			return true;
		} else {
			return false;
		}
	}

}
