/*
 * Sends string requests through Volley and turns the JSON reply into callbacks. Each instance owns
 * its own RequestQueue, but the callback interface and the loading flag are static. As a result,
 * whichever interface was set last receives every instance's results, and the one flag governs
 * every progress dialog. A reply succeeds only when its code field is the string 200; its data
 * then goes to onResponse with the request URL as the tag. Any other code shows data as a toast
 * and does not call the interface.
 */
package com.torrano.freshone.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHttpUtils {
	private RequestQueue requestQueue;
	private Activity mContext;
	private static VolleyHttpUtilsInterface volleyHttpUtilsInterfaces;

	/**
	 * Read both when a request starts and again in each callback, to decide whether to show and
	 * then stop the progress dialog.
	 */
	private static boolean islodingt=false;
	public static void setIsLoding(boolean isloding)
	{
		islodingt=isloding;
	}
	public static void setVolleyHttpUtilsInterface(
			VolleyHttpUtilsInterface volleyHttpUtilsInterface) {
		volleyHttpUtilsInterfaces = volleyHttpUtilsInterface;
	}

	public VolleyHttpUtils(Activity activity) {
		this.mContext = activity;
		init();
	}

	private void init() {
		requestQueue = Volley.newRequestQueue(mContext);

	}

	public void HTTP_StringRequest(int Type, String Url,
			Map<String, String> Params, String Tag) {
		// 回调中的标识为请求地址
		final String Tag1 = Url;
		if(islodingt)
			CommonUtil.startProgressDialog(mContext);
		// A null map becomes empty, so the URL encoder always receives a map.
		if (null == Params) {
			Params = new HashMap<String, String>();
		}
		String url = Constants.getURLencode(Url, Params);
		Log.e("request", "request:" + url);
		StringRequest stringRequest = new StringRequest(Type, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("response", response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// optString returns an empty string for a missing key, so a reply
							// without a code goes to the toast branch.
							String code= jsonObject.optString("code");
							String data= jsonObject.optString("data");
							if (code.equals("200")) {
								volleyHttpUtilsInterfaces.onResponse(data, Tag1);
								if(islodingt)
									CommonUtil.stopProgressDialog();
							}else {
								CommonUtil.toast(mContext, data);
								if(islodingt)
									CommonUtil.stopProgressDialog();
							}
							
						} catch (JSONException e) {
							// On invalid JSON the error callback runs and the progress dialog is
							// closed.
							e.printStackTrace();
							volleyHttpUtilsInterfaces.onErrorResponse(new VolleyError(e));
							if(islodingt)
								CommonUtil.stopProgressDialog();
						}
						
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("error", String.valueOf(error.getMessage()));
						volleyHttpUtilsInterfaces.onErrorResponse(error);
						if(islodingt)
							CommonUtil.stopProgressDialog();

						
						
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();

				if (SharedPreferencesUtils.getParam(
						mContext, SharedPreferencesUtilsConstants.COOKIE, "")
						.toString().equals("")) {

				}
				// Sends the saved cookie, or an empty Cookie header when none is stored, with
				// every request.
				localHashMap
						.put("Cookie",
								SharedPreferencesUtils
										.getParam(
												mContext,
												SharedPreferencesUtilsConstants.COOKIE,
												"").toString());
				
				// Built from the app name, Android release, SDK level and device model.
				localHashMap.put("User-Agent", " xgyhapp na_xgyhapp xgyh_android_version/"
								+   CommonUtil.getAppName(mContext)
								+ " xgyh_android_build/20000000 Android"
								+ android.os.Build.VERSION.RELEASE + " SDK"
								+ android.os.Build.VERSION.SDK + android.os.Build.MODEL
								);
				
				return localHashMap;
			}
		};

		// 20000 ms initial timeout and 2 retries, so up to three attempts before the error
		// listener runs.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				2,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(stringRequest);

	}
 

}
