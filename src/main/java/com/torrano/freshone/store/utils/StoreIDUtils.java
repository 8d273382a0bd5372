/*
 * Fetches store data over HTTP with Volley and uses it either to join the store's Wi-Fi or to look
 * up a store by the current access point's MAC address. getStoreDataInfo reads the SSID and
 * password from a 200 response and switches Wi-Fi on if needed. One second later it adds the
 * network, and four seconds after that it starts the polling runnable. The runnable, its counters
 * and its handler belong to each instance, while the IWifi callback is a static field shared by
 * all instances and must be set through setmIWifi before the runnable or the failure dialog calls
 * it. The context must be an Activity, because the progress dialog and the failure dialog both
 * cast it.
 */
package com.torrano.freshone.store.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.interfaces.ICustomDialogUtils;
import com.torrano.freshone.interfaces.IWifi;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.CustomDialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreIDUtils {

	private Context mContext;

	private RequestQueue queue;
	
	public static IWifi mIWifi;

	private String ssid = "";

	private String psw = "";

	/**
	 * Set once the target SSID is seen; after that the runnable still gets reposted but does
	 * nothing.
	 */
	private boolean is_remove = false;

	/**
	 * Counts runnable runs and is not reset here, so it keeps counting across calls on the same
	 * instance.
	 */
	private int num = 0;

	private Handler handler = new Handler();

	public StoreIDUtils(Context mContext) {
		this.mContext = mContext;
		queue = Volley.newRequestQueue(mContext);
	}

	public void getStoreDataInfo(String url) {
		Log.e("url", url);
		CommonUtil.startProgressDialog((Activity) mContext);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

		new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("response(门店Wifi)", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);

					String data = jsonObject.optString("data");
					String code = jsonObject.optString("code");
					// Any other code skips every Wi-Fi step below.
					if (code.equals("200")) {

						StoreData mStoreData = new Gson().fromJson(data, StoreData.class);

						ssid = mStoreData.getWifi_ssid();
						psw = mStoreData.getWifi_secret();
						
						// 连接wifi
						final WifiAdmin wifiAdmin = new WifiAdmin(mContext);
						wifiAdmin.startScan();
						wifiAdmin.getWifiList();
						if (!wifiAdmin.IsWifi()) {// 如果wifi没打开
							wifiAdmin.openWifi();
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// 传递数据进行连接

								wifiAdmin.addNetwork(wifiAdmin
										.CreateWifiInfo(ssid, psw, 3));
								// Posted on the instance handler, so the runnable's own
								// removeCallbacks and reposts act on the same queue.
								handler.postDelayed(runnable, 4000);
							}
						}, 1000); // 延时1秒后运行run方法里面的东西

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.stopProgressDialog();
				CommonUtil.toast(mContext, "服务器错误，请稍后重试");
			}
		});
		queue.add(stringRequest);

	}

	/**
	 * Each run increments num. Starting from 0, the first run, about five seconds after the
	 * response, checks the connected SSID once. The second run, four seconds later with num at 2,
	 * gives up and shows the failure dialog.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (is_remove == false) {
				num++;
				if (num == 2) {
					handler.removeCallbacks(runnable);
					CustomDialogUtils.showCustomDialogWhf((Activity) mContext,
							"链接Wifi失败", 17, new ICustomDialogUtils() {
								@Override
								public void dialog_dial() {
									mIWifi.getdata();
								}
							});
					CommonUtil.stopProgressDialog();
					HomeFragment.showview.disinHandler();
				} else {
					final WifiAdmin wifiAdmin = new WifiAdmin(mContext);
					wifiAdmin.startScan();
					wifiAdmin.getWifiList();
					
					Log.e("ssid", wifiAdmin.getConnectWifiSsid());
					// Double quotes are stripped so that a quoted SSID still matches the plain
					// ssid sent by the server.
					String connect_ssid = wifiAdmin.getConnectWifiSsid()
							.replaceAll("\"", "");
					if (connect_ssid.equals(ssid)) {
						
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						CommonUtil.stopProgressDialog();
						is_remove = true;
						CommonUtil.restartApplication(mContext);
						mIWifi.getdata();
					}
					// Reposts even after a match; is_remove then makes every later run a no-op.
					handler.postDelayed(this, 4000);
				}
			}
		}
	};

	/**
	 * 检查wifi mac地址是否存在
	 * */
	public void Check_wifi(final IStoreIDUtils mIStoreIDUtils) {

		WifiAdmin wifiAdmin = new WifiAdmin(mContext);

		Map<String, String> paramsx = new HashMap<String, String>();
		String wifi_mac = wifiAdmin.getBSSID(); // 获取当前wifi mac 地址
		paramsx.put("wifi_mac", wifi_mac);

		String uriAPI = "http://t.shop-api.example/api/v1/merchant/check_wifi_mac.htm?mid=YOUR_MERCHANT_ID";

		// The map holding wifi_mac is passed to Constants.getURL, and its result becomes the
		// request URL.
		uriAPI = Constants.getURL(uriAPI, paramsx);

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				uriAPI, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("response", response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);

							String data = jsonObject.optString("data");
							String code = jsonObject.optString("code");
							// A 200 code hands the parsed StoreData to the callback and any other
							// code hands it null. A JSON error or a network failure never reaches
							// the callback; a network failure only shows a toast.
							if (code.equals("200")) {
								if (mIStoreIDUtils != null) {

									StoreData mStoreData = new Gson().fromJson(
											data, StoreData.class);
									mIStoreIDUtils.getMStoreData(mStoreData);
								}

							} else {
								if (mIStoreIDUtils != null) {
									mIStoreIDUtils.getMStoreData(null);
								}
								System.out.println("Error Response" + data);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.toast(mContext, "服务器错误，请稍后重试");
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Callback for Check_wifi, which receives null when the server returns a code other than 200.
	 */
	public interface IStoreIDUtils {

		public void getMStoreData(StoreData mStoreData);

	}

	public static IWifi getmIWifi() {
		return mIWifi;
	}

	public static void setmIWifi(IWifi mIWifi) {
		StoreIDUtils.mIWifi = mIWifi;
	}

}
