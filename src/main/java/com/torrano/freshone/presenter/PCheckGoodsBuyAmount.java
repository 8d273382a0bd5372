/*
 * Asks the server how many of each given goods item has been bought, building the query by hand
 * with one goods_id parameter per id. A 200 reply replaces the instance list with the parsed
 * entries. The callback passed at construction then receives the code and that list; for any other
 * code it receives the list left from the previous call. Network errors produce no callback.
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
import com.torrano.freshone.ens.CheckGoodsBuyAmount;
import com.torrano.freshone.interfaces.ICheckGoodsBuyAmount;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCheckGoodsBuyAmount {
	private Context mContext;
	private RequestQueue queue;
	private List<CheckGoodsBuyAmount> mCheckGoodsBuyAmount = new ArrayList<>();
	private ICheckGoodsBuyAmount mICheckGoodsBuyAmount;

	public PCheckGoodsBuyAmount(Context context, ICheckGoodsBuyAmount mICheckGoodsBuyAmount) {
		mContext = context;
		this.mICheckGoodsBuyAmount = mICheckGoodsBuyAmount;
		queue = Volley.newRequestQueue(context);

	}

	public void placeCheck(List<String> goods_id) {
		String address_url = "https://api.fruitshop.example/uapi/v1/check_goods_buy_amount.htm?mid=YOUR_MID";
		int size = goods_id.size();
		StringBuilder data_sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			// Ids are appended as given. Example: ids a and b add "&goods_id=a&goods_id=b" after
			// the existing mid parameter. An empty list sends the base URL unchanged.
			data_sb.append("&goods_id=" + goods_id.get(i));
		}
		address_url = address_url + data_sb.toString();
		Log.e("url", address_url);
		queue.add(new StringRequest(Method.GET, address_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("response(查询商品已买数量接口)", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					// optString gives an empty string when data is missing; that only fails in the
					// JSONArray constructor below, which runs only for code 200.
					String data = jsonObject.optString("data");
					if (code.equals("200")) {
						JSONArray dataArray = new JSONArray(data);
						// Each answer replaces the earlier one, so a reload gives current amounts.
						mCheckGoodsBuyAmount.clear();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataobBject = dataArray.getJSONObject(i);
							CheckGoodsBuyAmount addressDistrict = new Gson()
									.fromJson(dataobBject.toString(), CheckGoodsBuyAmount.class);
							mCheckGoodsBuyAmount.add(addressDistrict);
						}
					}
					// Runs for any parsed code, so callers must check it; a malformed body throws
					// before this line and skips the callback.
					mICheckGoodsBuyAmount.checkGoodsBuyAmount(code, mCheckGoodsBuyAmount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Failures are dropped without a callback, so a caller waiting for checkGoodsBuyAmount
			// receives nothing.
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
