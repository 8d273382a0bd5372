/*
 * Shows a paid order from Intent extras and lets the user cancel it with a reason. Unlike the
 * unpaid screen, the status text is taken as is from the "start" extra. The cancel button opens a
 * CustomDialog. Confirming copies the checked radio text and an optional note into fields, and
 * http_order_detail sends them with the order number. A reply code of "200" or "11001" closes the
 * dialog, opens the order list, sets MainActivity.TEB_NUM to 4 and closes the registered
 * activities. Every other exit goes through onBackPressed, which sets TEB_NUM to 1.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.OrderSubmissionAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.Datyayinfo;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.OnMeasureListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener{

	private OnMeasureListView listview;
	private Address address;
	private List<SpingData> daat = new ArrayList<SpingData>();
	private OrderSubmissionAdapter adapter;
	private TextView tv_co_nbr;
	private TextView freight_fee_coupon_fee;
	private TextView tv_orese_data;
	private ScrollView home_sv;
	private TextView tv_orese_yu_data;
	private TextView tv_orese_num;
	private TextView total_fee;
	private TextView tv_stert;
	private TextView tv_orese_address;
	private TextView tv_orese_name;
	private Datyayinfo datyayinfo;
	private TextView ib_fins;
	private TextView ib_submit_order;
	private ImageButton title_left;
	private TextView title_name;
	private String order_detail_url = "";
	private RequestQueue queue;
	/**
	 * Set only when the confirm button finds a checked radio button. While it is empty, the cancel
	 * request is not sent.
	 */
	private String cancel_reason_select = "";
	/**
	 * The most recent dialog; it is dismissed on a successful cancel, by its close button and in
	 * onDestroy.
	 */
	CustomDialog dialog1;
	/**
	 * Free-text note from the dialog, sent even when empty.
	 */
	private String cancel_reason_mark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		FreshoneApplication.addActivity(this);
		datyayinfo = (Datyayinfo) getIntent().getSerializableExtra("datyayinfo");
		daat = (List<SpingData>) getIntent().getSerializableExtra("data");
		address = (Address) getIntent().getSerializableExtra("address");
		queue = Volley.newRequestQueue(this);
		findViewById();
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

	/**
	 * Sends the cancel request for this order, with the selected reason and the note as query
	 * parameters.
	 */
	private void http_order_detail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", datyayinfo.getCo_nbr());
		params.put("cancel_reason_select", cancel_reason_select);
		params.put("cancel_reason_mark", cancel_reason_mark);
		order_detail_url = Constants.getURL("https://t.shop.example/uapi/v1/cancel_order_ext.htm?mid=81617aZ6Ix", params);
		StringRequest stringRequest = new StringRequest(Method.GET, order_detail_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject object;
						try {
							object = new JSONObject(response);
							String code = object.optString("code");
							String data = object.optString("data");
							// "200" and "11001" both count as a finished cancel. Any other code
							// shows the server's "data" text and leaves the dialog open.
							if (code.equals("200") || code.equals("11001")) {
								if (dialog1 != null) {
									dialog1.dismiss();
								}
								startActivity(
										new Intent(getApplicationContext(), MyOrderoneActivity.class));
								// Here TEB_NUM is set to 4, while the back path sets it to 1.
								MainActivity.TEB_NUM = 4;
								FreshoneApplication.closeAllActivity();
							} else {
								CommonUtil.toast(getApplicationContext(), data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A network or HTTP failure only shows a toast, and the dialog stays open
						// for a retry.
						CommonUtil.toast(getApplicationContext(), "网络异常，请稍后重试！");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Builds the Cookie header from the stored "cookie" preference, which is empty
				// when nothing is stored.
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie",
						SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
				return localHashMap;
			}
		};
		queue.add(stringRequest);
	}
	
	private void findViewById() {

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_order_submission));

		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		tv_co_nbr = (TextView) findViewById(R.id.tv_co_nbr);
		freight_fee_coupon_fee = (TextView) findViewById(R.id.freight_fee_coupon_fee);

		tv_orese_data = (TextView) findViewById(R.id.tv_orese_data);
		tv_stert = (TextView) findViewById(R.id.tv_stert);
		tv_orese_address = (TextView) findViewById(R.id.tv_orese_address);
		tv_orese_name = (TextView) findViewById(R.id.tv_orese_name);
		tv_orese_yu_data = (TextView) findViewById(R.id.tv_orese_yu_data);
		tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
		total_fee = (TextView) findViewById(R.id.total_fee);

		tv_co_nbr.setText("订单编号：" + datyayinfo.getCo_nbr());
		tv_orese_data.setText("下单时间：" + datyayinfo.getGmt_create());
		// Kept as locals here because this screen only displays the fees and never forwards them.
		String freight_fee = getIntent().getStringExtra("freight_fee");
		String coupon_fee = getIntent().getStringExtra("coupon_fee");
		// The same coupon rule as the unpaid screen: "", "0.0" and "0.00" show freight only.
		if (coupon_fee != null && !coupon_fee.equals("") && !coupon_fee.equals("0.0") && !coupon_fee.equals("0.00")) {
			freight_fee_coupon_fee.setText("（运费¥" + freight_fee + "，优惠券抵扣¥" + coupon_fee + "）");
		} else {
			freight_fee_coupon_fee.setText("（运费¥" + freight_fee + "）");
		}
		// The caller must supply a "start" extra, because calling toString on a missing value
		// throws.
		String start = getIntent().getStringExtra("start").toString();
		tv_stert.setText("" + start);
		tv_orese_address.setText("配送地址:" + address.getAddress());
		tv_orese_name.setText("收货人:" + address.getContacts() + "  (" + address.getPhone() + ")");
		tv_orese_yu_data.setText("预计送达时间:");
		tv_orese_num.setText("共" + daat.size() + "件商品，实付金额：");
		// Cents to yuan, e.g. "990" shows as "￥9.9".
		Double double1 = Double.valueOf(datyayinfo.getTotal_fee()) / 100;
		total_fee.setText("￥" + double1 + "");

		ib_submit_order = (TextView) findViewById(R.id.ib_submit_order);
		ib_submit_order.setOnClickListener(this);

		ib_fins = (TextView) findViewById(R.id.ib_fins);
		ib_fins.setOnClickListener(this);
		listview = (OnMeasureListView) findViewById(R.id.order_sub);
		adapter = new OrderSubmissionAdapter(this, daat);
		listview.setAdapter(adapter);

		home_sv = (ScrollView) findViewById(R.id.home_sv);
		home_sv.smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.ib_fins:
			onBackPressed();
			break;
		case R.id.ib_submit_order://取消订单
			showDialog();
			break;
		default:
			break;
		}
	}

	public void showDialog() {
		// A new dialog is built on every tap, and dialog1 always points to the latest one.
		dialog1 = new CustomDialog(this, R.layout.layout_cancel_order_ext, R.style.Theme_dialog);
		if (dialog1 != null) {
			dialog1.show();
		}
		final RadioGroup cancel_order_ext_rg = (RadioGroup)  dialog1.findViewById(R.id.cancel_order_ext_rg);
		// Any check only changes the confirm button's background and does not enable or disable
		// it.
		cancel_order_ext_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TextView ib_next = (TextView) dialog1.findViewById(R.id.ib_next);
				ib_next.setBackgroundResource(R.drawable.shape_but_bg);
			}
		});
		dialog1.findViewById(R.id.ib_next).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EditText cancel_order_ext_rg_contetn = (EditText) dialog1
						.findViewById(R.id.cancel_order_ext_rg_contetn);
				cancel_reason_mark = cancel_order_ext_rg_contetn.getText().toString();
				// Every child of the group is cast to RadioButton. If more than one is checked,
				// the last checked one sets the reason.
				for (int i = 0; i < cancel_order_ext_rg.getChildCount(); i++) {
					RadioButton radioButton = (RadioButton) cancel_order_ext_rg.getChildAt(i);
					if (radioButton.isChecked()) {
						cancel_reason_select = radioButton.getText().toString();
					}
				}
				if (cancel_reason_select.equals("")) {
					CommonUtil.toast(getApplicationContext(), "请选择取消的理由！");
					return;
				}else {
					OrderSuccessActivity.this.http_order_detail();
				}
			}
		});

		dialog1.findViewById(R.id.del).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still open so it does not outlive the activity's window.
		if (dialog1!=null) {
			dialog1.dismiss();
		}
	}
	@Override
	public void onBackPressed() {
		// Calls super first, so the default back handling runs, then sets TEB_NUM to 1 and closes
		// the registered activities.
		super.onBackPressed();
		MainActivity.TEB_NUM = 1;
		FreshoneApplication.closeAllActivity();
	}
}
