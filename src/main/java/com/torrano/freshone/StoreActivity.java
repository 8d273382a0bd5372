/*
 * Loads the store list from API_STORES once, in onCreate, and shows it through StoreAdapter, which
 * shares the datas list. The request carries the saved GPS coordinates. A response with code "200"
 * replaces datas; any other code shows the server's message. The empty view is updated after every
 * answer, including failures, so it reflects whatever datas holds.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.StoreAdapter;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店查询: the stores, nearest first from the saved location; a tap opens the store details.
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton title_left;
	private TextView title_name;
	private ListView store_list;
	private TextView layout_null;
	private StoreAdapter adapter;
	/**
	 * Shared with the adapter; it is only changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<StoreData> datas = new ArrayList<StoreData>();
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		queue = Volley.newRequestQueue(this);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("门店查询");
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		layout_null = (TextView) findViewById(R.id.layout_null);
		store_list = (ListView) findViewById(R.id.store_list);
		adapter = new StoreAdapter(this, datas);
		store_list.setAdapter(adapter);
		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreActivity.this, StoreDataInfoActivity.class);
				// StoreData is passed as an intent extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("data", datas.get(position));
				startActivity(intent);
			}
		});
		getStores();
	}

	private void getStores() {
		Map<String, String> params = new HashMap<String, String>();
		// When no position is saved, getParam returns the given default and both parameters are
		// still sent.
		params.put("lat", SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.GPS_LAT, "").toString());
		params.put("lng", SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.GPS_LNG, "").toString());
		String url = Constants.getURL(Constants.API_STORES, params);
		CommonUtil.startProgressDialog(this);
		queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed before parsing, so a malformed body cannot leave it
				// showing.
				CommonUtil.stopProgressDialog();
				try {
					JSONObject obj = new JSONObject(response);
					String data = obj.optString("data");
					// data is read before the code check because it holds either the store array
					// or, for other codes, the message shown in the toast.
					if (obj.optString("code").equals("200")) {
						JSONArray array = new JSONArray(data);
						// The list is cleared only after the array has parsed, so a data string
						// that is not an array leaves the previous list intact.
						datas.clear();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							datas.add(gson.fromJson(array.getJSONObject(i).toString(), StoreData.class));
						}
						adapter.notifyDataSetChanged();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success, a server error code and a parse failure alike.
				layout_null.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.stopProgressDialog();
				CommonUtil.toast(getApplicationContext(), "服务器繁忙，请稍后重试！");
				// A network failure keeps any earlier list; the empty view shows only when nothing
				// was loaded.
				layout_null.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
