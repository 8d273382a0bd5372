/*
 * Loads the user's delivery addresses from the server with Volley, sending the cookie headers from
 * CommonUtil. The addresses are kept in a static list that every instance and the static helpers
 * share. getListAddress replaces that list on a 200 reply and then hands it to the IListAddress
 * callback. The static helpers answer from whatever the list holds at that moment: the last
 * successful load, or an empty list before any load.
 */
package com.torrano.freshone.presenter;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.utils.AddressConstants;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAddress {
	private Context mContext;
	/**
	 * Each instance creates its own request queue in init.
	 */
	private RequestQueue queue;
	/**
	 * Shared by all instances and the static checks; it is filled only by getListAddress.
	 */
	public static List<Address> addresses = new ArrayList<>();// 所有的收货地址
	public static Address address = new Address();// 地址

	public PAddress(Context mContext) {
		super();
		this.mContext = mContext;
		init();
	}

	private void init() {
		queue = Volley.newRequestQueue(mContext);
	}

	// 获取全部地址
	public void getListAddress(IListAddress mIListAddress) {
		String address_url = "https://api.fruitshop.example/uapi/v1/address.htm?mid=YOUR_MID";
		queue.add(new StringRequest(Method.GET, address_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if (code.equals("200")) {
						String data = jsonObject.optString("data");
						JSONArray array = new JSONArray(data);
						// Cleared only after the code is 200 and the data parses as an array, so a
						// failed reply keeps the earlier addresses.
						addresses.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							Address address = new Gson().fromJson(object.toString(), Address.class);
							addresses.add(address);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called even after a non-200 code or a parse error, with whatever list is held
				// then; network errors call back the same way.
				mIListAddress.getListAddress(addresses);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				mIListAddress.getListAddress(addresses);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return CommonUtil.getCookie(mContext);
			}
		});

	}

	public interface IListAddress {
		public void getListAddress(List<Address> addresses);
	}

	/**
	 * 是否有地址
	 * 
	 * @return true 有地址 false 没有地址
	 */
	public static boolean ISaddressNoNull() {
		// Also writes the result to AddressConstants.EXISTENCE, so calling this refreshes that
		// shared flag for other readers.
		if (PAddress.addresses.size() > 0) {
			AddressConstants.EXISTENCE = true;
		} else {
			AddressConstants.EXISTENCE = false;
		}
		return AddressConstants.EXISTENCE;
	}
	
	/**
	 * 判断是否有默认地址
	 * 
	 * @return
	 */
	public static boolean ISDefaultAddress() {
		// Becomes true at the first address whose getDefaultAddress equals "1", and an empty list
		// gives false. An entry with no value in that field throws NullPointerException on equals.
		boolean is = false;
		int num = addresses.size();
		for (int i = 0; i < num; i++) {
			String defaultAddress = addresses.get(i).getDefaultAddress();
			if (defaultAddress.equals("1")) {
				is = true;
				break;
			} else {
				is = false;
			}
		}
		return is;
	}
	
	public static Address getAddress(){
		// Returns the first address in server order, not necessarily the default one, or null when
		// the list is empty.
		return addresses.size() > 0 ? addresses.get(0):null;
	}

}
