/*
 * Shows a paged list of orders open for after-sales service, fetched by POST from a remote
 * endpoint and parsed with Gson into a list that the adapter shares. The first load, pull-down
 * refresh and onResult calls replace the rows, while reaching the bottom of the list appends the
 * next page. The integer code passed to http_order_list selects between these: -1 appends and any
 * other value clears first. Two shared flags gate paging: isdi blocks a new page load until one
 * second after the previous response, and isnull records whether the last page returned rows.
 * Tapping a row opens one of three detail activities, chosen by the order's type and status.
 */
package com.torrano.freshone.store;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.MyOrderInfoDataoneActivity;
import com.torrano.freshone.MyOrderInfoDataoneEvaluateActivity;
import com.torrano.freshone.MyOrderInfoDataoneLineActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.CustomerServiceAdapter;
import com.torrano.freshone.ens.OrderListData;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.interfaces.ResultInterface;
import com.torrano.freshone.store.utils.ResultInterfaceUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultInterface and registers itself in onCreate, so outside code can trigger a
 * reload through onResult.
 */
public class CustomerServiceFragment extends Fragment implements View.OnClickListener , ResultInterface{

	// 常用变量

	private TextView title_name;
	private TextView contnet;
	private ImageButton title_left;

	private RequestQueue queue;
	/**
	 * onScroll keeps this value and mtotalItemCount current. They are equal when the last row is
	 * on screen; for example, first 5 plus 5 visible gives 10, which matches a total of 10.
	 */
	private int lastVisibleItem;
	private int mtotalItemCount;
	private PullToRefreshListView myorder_list;
	private RelativeLayout layout_null_sping;
	/**
	 * The adapter holds this same list instance. Clearing or adding to it and then calling
	 * notifyDataSetChanged updates the screen, and row clicks index into it.
	 */
	private List<OrderListx> orderList = new ArrayList<>();
	private OrderListData myOrders;
	private CustomerServiceAdapter adapter;
	private String order_list_url = "";
	/**
	 * Tracks the last page number requested for appending. It starts at 1 because the first load
	 * asks for page 1.
	 */
	private int page = 1;
	private int my_scrollState;
	/**
	 * True while a page load may start. It is cleared when one starts and restored one second
	 * after a response or error, or at once on a JSON parse error.
	 */
	private boolean isdi=true;
	/**
	 * Becomes false after a response with no rows. The next bottom-of-list event then only sets it
	 * back to true instead of loading.
	 */
	private boolean isnull=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		// The queue must exist before http_order_list runs, so it is created here rather than in
		// onViewCreated.
		queue = Volley.newRequestQueue(getActivity());
		
		ResultInterfaceUtils.setmResultInterface(this);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_myorder, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("售后");
		contnet = (TextView) view.findViewById(R.id.contnet);
		contnet.setText("48小时内的订单支持售后");
		title_left = (ImageButton) view.findViewById(R.id.title_left);
		title_left.setVisibility(View.INVISIBLE);
		layout_null_sping = (RelativeLayout) view.findViewById(R.id.layout_null_sping);
		myorder_list = (PullToRefreshListView) view.findViewById(R.id.myorder_list);
		// Only pull-down refresh is enabled; the scroll listener below handles loading more rows.
		myorder_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		myorder_list.setOnRefreshListener(new MyOnRefreshListener());
		adapter = new CustomerServiceAdapter(getActivity(), orderList);
		myorder_list.setAdapter(adapter);
		adapter.setItem_layoutListener(new item_layoutListener());

		myorder_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load the next page once the bottom of the list is reached
				if (mtotalItemCount == lastVisibleItem
						&& my_scrollState == SCROLL_STATE_IDLE) {
					if(isnull){
						// The list must be non-empty because the request's sdate comes from its
						// last row.
						if(isdi&&orderList.size()>0){
							isdi=false;
							// page is advanced before the request and rolled back on a network
							// failure, so the next attempt asks for the same page.
							page++;
							Map<String, String> params = new HashMap<>();
							params.put("status", "A");
							params.put("page", "" + page);
							params.put("size", "10");
							// sdate carries the creation time of the last loaded order, formatted
							// through CommonUtil.
							params.put("sdate", CommonUtil.timeStamp2Date1(
									orderList.get(orderList.size() - 1).getGmt_create(), ""));
							// Code -1 marks an append, which keeps the existing rows and rolls
							// page back if the request fails.
							http_order_list(params, -1);
							
							
						}
					}else{
						isnull=true;
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleItem = firstVisibleItem + visibleItemCount;
				mtotalItemCount = totalItemCount;
			}
		});
		
		Map<String, String> params = new HashMap<>();
		params.put("status", "A");
		params.put("page", "1");
		params.put("size", "10");
		// Code 12 is an ordinary replace-load of page 1.
		http_order_list(params, 12);
		
	}

	/**
	 * The request parameters are encoded into the URL by Constants.getURL; the request sends no
	 * body fields. For any code other than -1, the list is cleared once the response parses as
	 * JSON, even when the response code isn't 200.
	 */
	private void http_order_list(final Map<String, String> params,final int code) {
		// Each handled response path and the error path close this dialog and end the refresh
		// indicator.
		CommonUtil.startProgressDialog(getActivity());
		order_list_url = Constants.getURL("https://api.shop.example/uapi/v1/store_customer_service.htm?mid=81617aZ6Ix", params);
		Log.e("order_list_url",order_list_url);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, order_list_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("response", "获取所有订单列表"
								+ response);

						try {
							JSONObject jsonObject = new JSONObject(response);
							if(code!=-1){
								orderList.clear();
							}
							if (jsonObject.optString("code").equals("200")) {
								String data = jsonObject.optString("data");
								Gson gson = new Gson();
								myOrders = new OrderListData();
								myOrders = gson.fromJson(data, OrderListData.class);
								orderList.addAll(myOrders.getOrderList());
								// When a page comes back empty, the adapter receives the current
								// row count.
								if(myOrders.getOrderList().size()<1){
									adapter.setitems_position(orderList.size());
								}
								adapter.notifyDataSetChanged();
								if(myOrders.getOrderList().size()>0){
									isnull=true;
								}else{
									isnull=false;
								}
							}
								// This runs for every parsed response, success or not, and spaces
								// successive page loads at least one second apart.
								new Thread(){
									public void run() {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										isdi=true;
									};
								}.start();
							// The empty placeholder replaces the list whenever no rows remain.
							int size=orderList.size();
							if(size>0){
								layout_null_sping.setVisibility(View.GONE);					
							}else{					
								layout_null_sping.setVisibility(View.VISIBLE);
							}
							myorder_list.onRefreshComplete();
							CommonUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							isdi=true;
							myorder_list.onRefreshComplete();
							CommonUtil.stopProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(code==-1){
							// Undoes the increment made before the request. For example, a failed
							// request for page 3 sets page back to 2, so the next attempt asks for
							// page 3 again.
							page--;
						}
						new Thread(){
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								isdi=true;
							};
						}.start();
						myorder_list.onRefreshComplete();
						CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
						CommonUtil.stopProgressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				// Sends the saved cookie string, or an empty one if none is stored.
				localHashMap.put(
						"Cookie",
						SharedPreferencesUtils.getParam(getActivity(), "cookie", "").toString());
				return localHashMap;
			}
		};
		// Uses a 20-second timeout with two retries. A backoff multiplier of 1.0 keeps each
		// attempt at 20 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1.0f));
		queue.add(stringRequest);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume for analytics page tracking.
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden&&isVip()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		if (isVip()) {
		}
	}

	private boolean isVip() {
		// Returns true only when the stored value is exactly "vip".
		return SharedPreferencesUtils.getParam(getActivity(),SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip");
	}
	

	private class item_layoutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Reads the row position from the view's Integer tag and uses it as an index into
			// orderList.
			int pos = (Integer) v.getTag();

			OrderListx orderLists = orderList.get(pos);

			// The type check comes first, so an accountDetail_ order opens the line view whatever
			// its status.
			if (orderLists.getOrder_detail_type().contains("accountDetail_")) {
				Intent intent = new Intent(
						getActivity(),
						MyOrderInfoDataoneLineActivity.class);
				intent.putExtra("orderLists", orderLists);
				if(orderLists.getStatus().equals("consume")){
					// Request code 500 is used to start every detail screen for a result, except
					// non-consume accountDetail_ orders.
					startActivityForResult(intent, 500);
				}else{
					startActivity(intent);
				}

			} else if (orderLists.getStatus().equals("C")
					|| orderLists.getStatus().equals("ALED")) {
				Intent intent = new Intent(
						getActivity(),
						MyOrderInfoDataoneEvaluateActivity.class);
				intent.putExtra("orderLists", orderLists);
				startActivityForResult(intent, 500);
			} else {
				Intent intent = new Intent(
						getActivity(),
						MyOrderInfoDataoneActivity.class);
				intent.putExtra("orderLists", orderLists);
				startActivityForResult(intent, 500);
			}

		}

	}

	@Override
	public void onClick(View v) {

	}


	// listview刷新操作
	private class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			String label = DateUtils.formatDateTime(
					getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
			Map<String, String> params = new HashMap<>();
			params.put("status", "A");
			params.put("size", "10");
			// Sends no page parameter. page is reset to 1 afterwards, so the next append asks for
			// page 2.
			http_order_list(params, -2);
			page=1;

		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}

	}

	@Override
	public void onResult(boolean isRefresh) {
		// A true flag reloads page 1 and replaces the rows, the same way the initial load does.
		if(isRefresh){
			Map<String, String> params = new HashMap<>();
			params.put("status", "A");
			params.put("page", "1");
			params.put("size", "10");
			http_order_list(params, 12);
		}
		
	}
}
