/*
 * Searches for nearby community places through the placeCheck endpoint, adding only the non-empty
 * query, region and coordinates to the URL through Constants.getURLencode. On a reply it rebuilds
 * its instance list from the data array. It then sorts a copy by distance from
 * CommonUtil.getLngDistance and passes the code and the sorted list to the IAddressDistrict
 * callback given at construction. Each instance owns its own request queue and reuses its list
 * across calls.
 */
package com.torrano.freshone.presenter;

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
import com.torrano.freshone.ens.AddressDistrict;
import com.torrano.freshone.interfaces.IAddressDistrict;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAddressDistrict {
	private Context mContext;
	private RequestQueue queue;
	/**
	 * Cleared at the start of every parsed reply, before the code check, so a non-200 answer
	 * leaves it empty.
	 */
	private List<AddressDistrict> mAddressDistrict= new ArrayList<AddressDistrict>();
	private IAddressDistrict mIAddressDistrict;
	
	public PAddressDistrict(Context context,IAddressDistrict sAddressDistrict) {
		mContext = context;
		mIAddressDistrict = sAddressDistrict;
		queue = Volley.newRequestQueue(context);
		
	}
	/**
	 * 
	 * @param queryStr 文本框中的查询信息
	 * @param region 城市名称
	 * @param lat 纬度
	 * @param lng 经度
	 */
	public void placeCheck(String queryStr,String region,String lat,String lng) {
		String address_url = "https://api.fruitshop.example/api/placeCheck.htm?mid=YOUR_MID";
		Map<String, String> params = new HashMap<String, String>();
		// Every argument must be non-null, since equals is called on each one; an empty string
		// leaves that parameter out of the request.
		if (!queryStr.equals("")) {
			params.put("queryStr", queryStr);
		}
		if (!region.equals("")) {
			params.put("region", region);
		}
		if (!lat.equals("")) {
			params.put("lat", lat);
		}
		if (!lng.equals("")) {
			params.put("lng", lng);
		}
		address_url = Constants.getURLencode(address_url, params);
		queue.add(new StringRequest(Method.GET, address_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("response(获取周围社区信息)", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String data = jsonObject.optString("data");
					mAddressDistrict.clear();
					if (code.equals("200")) {
						JSONArray dataArray = new JSONArray(data);
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataobBject = dataArray.getJSONObject(i);
							AddressDistrict addressDistrict = new Gson().fromJson(
									dataobBject.toString(), AddressDistrict.class);
							mAddressDistrict.add(addressDistrict);
						}
					}
					// The callback gets the code even when it is not 200; a parse error skips it. A
					// network error hands back an empty code.
					mIAddressDistrict.getAddressDistrict(code,getmAddressDistrict(mContext,mAddressDistrict));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Passes the list as the last parsed reply left it, in server order, not a sorted
				// copy.
				mIAddressDistrict.getAddressDistrict("", mAddressDistrict);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return CommonUtil.getCookie(mContext);
			}
		});

	}
	/**
	 * Sorts an array copy and returns a fixed-size list view of it. The callback's list cannot
	 * grow or shrink, and mAddressDistrict itself keeps server order.
	 */
	private List<AddressDistrict> getmAddressDistrict(final Context context,List<AddressDistrict> mAddress){
		//对列表按距离进行排序
		AddressDistrict[] temp = mAddress.toArray(new AddressDistrict[]{});
		Arrays.sort(temp, new Comparator<AddressDistrict>() {
			@Override
			public int compare(AddressDistrict lhs, AddressDistrict rhs) {
				// Entries lacking coordinates sort after those that have them.
				boolean lhsOk = hasLocation(lhs);
				boolean rhsOk = hasLocation(rhs);
				int key = 0;
				if (lhsOk != rhsOk) {
					key = lhsOk ? -1 : 1;
				} else if (lhsOk) {
					double userMyJinDu = CommonUtil
							.getLngDistance(context,
									lhs.getLocation().getLat(), lhs
											.getLocation().getLng());
					double otherJinDu = CommonUtil
							.getLngDistance(context,
									rhs.getLocation().getLat(), rhs
											.getLocation().getLng());
					// The difference is scaled by 1000 and cut toward zero. Example: distances
					// 1.2345 and 1.2341 give (int)0.4 = 0, so gaps under 0.001 compare as equal,
					// and Arrays.sort, being stable for objects, keeps their server order.
					key = (int)(userMyJinDu*1000 - otherJinDu*1000);
				}
				return key;
			}
		});
		return Arrays.asList(temp);
	}

	/**
	 * An empty latitude or longitude string counts as having no location, the same as a null entry
	 * or null location.
	 */
	private static boolean hasLocation(AddressDistrict d) {
		return d != null && d.getLocation() != null && !d.getLocation().getLat().equals("")
				&& !d.getLocation().getLng().equals("");
	}

}
