/*
 * Shows one order passed in through the intent and lets the user act on it by status: pay, cancel,
 * confirm receipt or follow shipping traces. onCreate turns each order detail into a SpingData
 * row, builds the payment choices in data(), binds and fills views in the no-argument
 * findViewById, then showView toggles the payment, info and bottom-button panels by status code.
 * User actions go through onClick to dialogs and to Volley GET requests that send the stored
 * cookie as a header. A successful cancel, card payment, receipt confirmation or online payment
 * closes the screen. The cates list is shared by the payment grid adapter, its item listener and
 * the pay button.
 */
package com.torrano.freshone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.MyOrderInfoDataAdapter;
import com.torrano.freshone.adapter.OrderShippinglistAdapter;
import com.torrano.freshone.adapter.PaymentAdapter;
import com.torrano.freshone.ens.Goods;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.ens.OrderShipping;
import com.torrano.freshone.ens.Payment;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.ens.Traces;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.store.utils.ResultInterfaceUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.CustomDigitalClock;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.OnMeasureListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderInfoDataoneActivity extends BaseActivity implements View.OnClickListener {
	private OnMeasureListView listview;
	private MyOrderInfoDataAdapter adapter;
	private TextView tv_co_nbr, tv_orese_data, tv_stert, tv_orese_address, tv_orese_name, tv_orese_yu_data,
			tv_orese_num, total_fee, ib_submit_order_1;
	private TextView ib_submit_order;
	private TextView title_name;
	private ImageButton title_left;
	private OrderListx orderLists;
	
	private PaymentAdapter pay_adapter;
	private OnMeasureGridView payment_gv;
	/**
	 * Overwritten in onCreate. It becomes true only when the stored "type_Vip" preference equals
	 * "vip". It decides which payment choices data() builds.
	 */
	private boolean type_Vip = true;
	private RequestQueue queue;
	private PPayUtils mPPayUtils;
	private TextView orderShipping_txt;
	private OrderShippinglistAdapter orderShipping_adapter;
	private LinearLayout layout_orderShippinglist;
	private OrderShipping orderShipping = new OrderShipping();
	private List<Traces> traces = new ArrayList<Traces>();
	private OnMeasureListView orderShippinglist;
	private CustomDigitalClock djs; // 倒计时
	private TextView ib_submit_order_ts, ib_content, ib_received_order;
	private LinearLayout layout_no_payment, layout_payment, ib_layout_bootm;
	/**
	 * One row per order detail, built in onCreate before the list adapter is created. Its size is
	 * the item count shown in tv_orese_num.
	 */
	private List<SpingData> daat = new ArrayList<SpingData>(); // 商品详情
	/**
	 * Payment choices backing the grid. Exactly one entry has select "1" after data() runs and
	 * after each grid click.
	 */
	private List<Payment> cates = new ArrayList<Payment>();
	/**
	 * data_name, data_id and imags are parallel arrays read at the same index. Index 0 is WeChat,
	 * 1 is Alipay and 2 is the card option.
	 */
	private String[] data_name = { "微信支付", "支付宝支付","鲜果卡支付" };
	private String[] data_id =  { "wxapp_pay", "ali_pay", "nh_card" };
	private int[] imags = { R.drawable.wx, R.drawable.zhifubao, R.drawable.huiyuanka };
	/**
	 * Default channel id. onClick overwrites it with the id of the selected entry in cates.
	 */
	private String str_payment="wxapp_pay";
	private String pingxx_url = "";

	private ScrollView home_sv;
	private TextView freight_fee_coupon_fee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_info_data);
		queue = Volley.newRequestQueue(this);
		mPPayUtils = new PPayUtils(this);
		// The order must arrive as a serializable extra under "orderLists". Nearly every later
		// step dereferences it.
		orderLists = (OrderListx) getIntent().getSerializableExtra("orderLists");
		if (SharedPreferencesUtils.getParam(this, "type_Vip", "-1").toString().equals("vip")) {
			type_Vip = true;
		} else {
			type_Vip = false;
		}
		// Copies goods and order-detail fields into one SpingData per detail, in order, so the
		// adapter rows follow the order's detail list.
		for (int i = 0; i < orderLists.getOrder_details().size(); i++) {
			SpingData spingData = new SpingData();
			spingData.setCan_buy(orderLists.getOrder_details().get(i).getGoods().getCan_group());
			spingData.setDiscount_price(orderLists.getOrder_details().get(i).getGoods().getDiscount());
			spingData.setGoods_id(orderLists.getOrder_details().get(i).getGoods().getGoods_id());
			spingData.setGoods_name(orderLists.getOrder_details().get(i).getGoods().getGoods_name());
			spingData.setGoods_num(orderLists.getOrder_details().get(i).getOrder_detail().getAmount());
			spingData.setGoods_pic(orderLists.getOrder_details().get(i).getGoods().getImage_url());
			spingData.setGoods_send_type(orderLists.getOrder_details().get(i).getGoods().getGoods_send_type());
			// For "order_foretaste_order" the price comes from the goods' current price times 100.
			// For example, "12.5" becomes 1250.0 and is stored as "1250.0". An empty current price
			// leaves the price unset. Other order types copy the detail fee string unchanged.
			if (orderLists.getOrder_detail_type().equals("order_foretaste_order")) {
				if (!orderLists.getOrder_details().get(i).getGoods().getCurrent_price().equals("")) {
					Double double1 = (Double.valueOf(orderLists.getOrder_details().get(i).getGoods()
							.getCurrent_price())) * 100;
					spingData.setPrice(double1 + "");
				}
			} else {
				spingData.setPrice(orderLists.getOrder_details().get(i).getOrder_detail().getFee());
			}
			spingData.setTo_uom(orderLists.getOrder_details().get(i).getOrder_detail().getToUom());
			spingData.setIsCatty(orderLists.getOrder_details().get(i).getOrder_detail().getIsWeightPro());
			daat.add(spingData);
		}
		// data() must run before findViewById, because the payment adapter is built over cates
		// there. findViewById must run before showView, which uses the panels it binds.
		data();
		findViewById();
		// A null grouper status becomes "" so the equals checks in showView don't need a null
		// guard.
		String Grouper_status = "";
		if (orderLists.getGrouper_status() != null) {
			Grouper_status = orderLists.getGrouper_status();
		}
		showView(orderLists.getStatus(), Grouper_status);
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
	 * 是否显示微信支付，以及是否为查看状态
	 */
	private void showView(String status, String Grouper_status) {
		// Each status code sets the three panels and the ib_content message. Only "W" shows the
		// payment panel and bottom buttons. "H" hides all three panels.
		if (status.equals("W")) {
			// 未支付
			layout_payment.setVisibility(View.VISIBLE);
			layout_no_payment.setVisibility(View.GONE);
			ib_layout_bootm.setVisibility(View.VISIBLE);
		} else if (status.equals("S")) {
			// 已付款
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			// Within paid orders, "N" and "C" are group-buy states. Any other grouper status,
			// including "", is a normal paid order and also shows the cancel button
			// ib_submit_order_ts.
			if (Grouper_status.equals("N")) {
				ib_content.setText("团购已付款，等待满团");
			} else if (Grouper_status.equals("C")) {
				ib_content.setText("团购成功");
			} else {
				ib_content.setText("您的订单已确认\n工作人员在抓紧为您配置商品");
				ib_submit_order_ts.setVisibility(View.VISIBLE);

			}
		} else if (status.equals("E")) {
			// 已过期
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单已过期\n请从新选购您需要的商品");

		} else if (status.equals("H")) {
			// 配送中（允许查看物流）
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.GONE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单商品正在配送中，请耐心等待");

		} else if (status.equals("C")) {
			// 已收货
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单商品已签收");

		} else if (status.equals("D")) {
			// 已取消
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单商品已取消");

		} else if (status.equals("B1") || status.equals("B3")) {
			// 退款中
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单正在退款处理中");

		} else if (status.equals("B2") || status.equals("B4")) {
			// 已退款
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单退款成功");

		} else if (status.equals("B5")) {
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("您的订单已过期\n请从新选购您需要的商品");

		} else {
			// Unrecognised status codes fall back to the info panel with an empty message.
			layout_payment.setVisibility(View.GONE);
			layout_no_payment.setVisibility(View.VISIBLE);
			ib_layout_bootm.setVisibility(View.GONE);
			ib_content.setText("");
		}
	}

	/**
	 * Overloads the Activity method with no arguments. Calls inside it that pass an id still
	 * resolve to the framework's findViewById(int). Besides binding views, it fills every order
	 * field and starts the shipping request for status "H".
	 */
	@SuppressLint("SimpleDateFormat")
	private void findViewById() {

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_order_inte_data));
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		orderShipping_txt = (TextView) findViewById(R.id.orderShipping_txt);
		tv_co_nbr = (TextView) findViewById(R.id.tv_co_nbr);
		tv_orese_data = (TextView) findViewById(R.id.tv_orese_data);
		tv_stert = (TextView) findViewById(R.id.tv_stert);
		tv_orese_address = (TextView) findViewById(R.id.tv_orese_address);
		tv_orese_name = (TextView) findViewById(R.id.tv_orese_name);
		tv_orese_yu_data = (TextView) findViewById(R.id.tv_orese_yu_data);
		tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
		total_fee = (TextView) findViewById(R.id.total_fee);
		select_order = (TextView) findViewById(R.id.select_order);
		ib_submit_order_ts = (TextView) findViewById(R.id.ib_submit_order_ts);
		ib_submit_order_ts.setOnClickListener(this);
		freight_fee_coupon_fee = (TextView) findViewById(R.id.freight_fee_coupon_fee);
		home_sv = (ScrollView) findViewById(R.id.home_sv);
		
		home_sv.smoothScrollTo(0, 0);
		ib_received_order = (TextView) findViewById(R.id.ib_received_order);
		ib_received_order.setOnClickListener(this);

		ib_content = (TextView) findViewById(R.id.ib_content);
		layout_payment = (LinearLayout) findViewById(R.id.layout_payment);
		layout_no_payment = (LinearLayout) findViewById(R.id.layout_no_payment);
		ib_layout_bootm = (LinearLayout) findViewById(R.id.ib_layout_bootm);
		layout_orderShippinglist = (LinearLayout) findViewById(R.id.layout_orderShippinglist);
		orderShippinglist = (OnMeasureListView) findViewById(R.id.orderShippinglist);
		// traces becomes the list owned by the empty OrderShipping and is handed to the adapter.
		// order_shipping later clears and refills this same list instance, so the adapter sees the
		// new traces even though orderShipping is replaced.
		traces = orderShipping.getTraces();
		orderShipping_adapter = new OrderShippinglistAdapter(this, traces);
		orderShippinglist.setAdapter(orderShipping_adapter);

		// 初始化计时器
		djs = (CustomDigitalClock) findViewById(R.id.djs);
		// Only unpaid orders show a countdown. The expiry timestamp is formatted to a "yyyy-MM-dd
		// HH:mm:ss" string and parsed back to epoch millis. The end time, now plus (expiry minus
		// now), lands on the expiry apart from the few milliseconds between the two clock reads. A
		// parse failure leaves the clock visible but without an end time.
		if (orderLists.getStatus().equals("W")) {
			long now = System.currentTimeMillis();
			long order_gmt_expire = 0;
			try {
				order_gmt_expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(CommonUtil.timeStamp2Date(orderLists.getGmt_expire(), "")).getTime();
				djs.setEndTime(System.currentTimeMillis() + (order_gmt_expire - now));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			djs.setVisibility(View.GONE);
		}
		// Delivering orders fetch traces asynchronously, show the trace list and hide the info
		// panel.
		if (orderLists.getStatus().equals("H")) {
			order_shipping();
			layout_orderShippinglist.setVisibility(View.VISIBLE);
			layout_no_payment.setVisibility(View.GONE);
			

		}
		String Order_detail_type = orderLists.getOrder_detail_type();
		// Account-detail order types show the store name as the order label. Other types are
		// mapped to a label by CommonUtil.
		if (Order_detail_type.contains("accountDetail_")) {
			select_order.setText(orderLists.getMerchant_store().getStore_name());
		} else {
			select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
		}
		// A non-null grouper status marks a group-buy order and takes priority over the foretaste
		// check. Both pickup branches read the goods of the first order detail, so they need at
		// least one detail.
		if (orderLists.getGrouper_status() != null) {
			Log.e("Y", orderLists.getStatus() + orderLists.getGrouper_status());
			Map<String, String> map = CommonUtil.getorder_type_end(orderLists.getStatus(),
					orderLists.getGrouper_status(), false);
			tv_stert.setText(map.get("order_type"));
			tv_orese_address.setText("收获方式：活动成功后凭二维码到店自提");
			Goods goods = orderLists.getOrder_details().get(0).getGoods();
			if (goods.getIs_limit_take_time().equals("Y")) {
				tv_orese_yu_data.setVisibility(View.VISIBLE);
				// The pickup window text reads start as yyyy.MM.dd, a dash, then end as MM.dd. It
				// appears only when the goods have is_limit_take_time "Y".
				String data = CommonUtil.timeStamp2Date(goods.getLimit_take_start_time(), "yyyy.MM.dd");
				data += "-";
				data += CommonUtil.timeStamp2Date(goods.getLimit_take_end_time(), "MM.dd");
				tv_orese_yu_data.setText("自提时间：" + data);
			}
			if (orderLists.getMerchant_store() != null) {
				tv_orese_name.setText("自提地点：" + orderLists.getMerchant_store().getStore_name());
			}
		}  else if (orderLists.getOrder_detail_type().equals("order_foretaste_order")) {
			Map<String, String> map = CommonUtil.getorder_type_end(orderLists.getStatus(), "", true);
			tv_stert.setText(map.get("order_type"));
			tv_orese_address.setText("收获方式：活动成功后凭二维码到店自提");
			Goods goods = orderLists.getOrder_details().get(0).getGoods();
			if (goods.getIs_limit_take_time().equals("Y")) {
				tv_orese_yu_data.setVisibility(View.VISIBLE);
				String data = CommonUtil.timeStamp2Date(goods.getLimit_take_start_time(), "yyyy.MM.dd");
				data += "-";
				data += CommonUtil.timeStamp2Date(goods.getLimit_take_end_time(), "MM.dd");
				tv_orese_yu_data.setText("自提时间：" + data);
			}
			if (orderLists.getMerchant_store() != null) {
				tv_orese_name.setText("自提地点：" + orderLists.getMerchant_store().getStore_name());
			}
		} else {
			Map<String, String> map = CommonUtil.getorder_type_end(orderLists.getStatus(), "", false);
			tv_stert.setText(map.get("order_type"));
			tv_orese_address.setText("配送地址：" + orderLists.getAddress());
			tv_orese_name.setText("收货人：" + orderLists.getLink_man() + "  (" + orderLists.getLink_tel() + ")");
			tv_orese_yu_data.setText("预计送达时间：");
		}
		// The badge colour is chosen from the displayed status text, not the status code. Orange
		// is for "待支付" and "团购成功", green is for the listed in-progress or finished labels, and
		// grey is for anything else.
		final String order_type = tv_stert.getText().toString().trim();
		if (order_type.equals("待支付") || order_type.equals("团购成功")) {
			tv_stert.setBackgroundResource(R.drawable.shape_order_type_orange);
		} else if (order_type.equals("配送中") || order_type.equals("已签收") || order_type.equals("待发货")
				|| order_type.equals("已申请") || order_type.equals("进行中") || order_type.equals("已消费") 
				|| order_type.equals("存款")) {
			tv_stert.setBackgroundResource(R.drawable.shape_order_type_green);
		} else {
			tv_stert.setBackgroundResource(R.drawable.shape_order_type_grey);
		}
		// Fees are divided by 100 for display. An empty freight fee counts as 0. For example,
		// freight "500" shows "（运费¥5.0）". A coupon fee that is null, empty or "0" is left out;
		// otherwise "300" adds "，优惠券抵扣¥3.0".
		if (orderLists.getCoupon_fee() == null || orderLists.getCoupon_fee().equals("")||orderLists.getCoupon_fee().equals("0")) {
			freight_fee_coupon_fee.setText("（运费¥"
					+ (Double.valueOf(orderLists.getFreight_fee().equals("") ? "0" : orderLists.getFreight_fee()) / 100)
					+ "）");
		} else {
			freight_fee_coupon_fee
					.setText("（运费¥"
							+ (Double.valueOf(orderLists.getFreight_fee().equals("") ? "0" : orderLists.getFreight_fee()) / 100)
							+ "，优惠券抵扣¥" + (Double.valueOf(orderLists.getCoupon_fee()) / 100) + "）");
		}
		tv_co_nbr.setText("订单编号：" + orderLists.getCo_nbr());
		tv_orese_data.setText("下单时间：" + CommonUtil.timeStamp2Date(orderLists.getGmt_create(), ""));
		tv_orese_num.setText("共" + daat.size() + "件商品，实付金额：");
		// The total is also divided by 100. For example, "1990" becomes 19.9 before CommonUtil
		// formats it.
		Double double1 = Double.valueOf(orderLists.getTotal_fee()) / 100;
		total_fee.setText("￥" + CommonUtil.getdoubleToString(double1));
		ib_submit_order_1 = (TextView) findViewById(R.id.ib_submit_order_1);
		ib_submit_order = (TextView) findViewById(R.id.ib_submit_order);
		ib_submit_order_1.setOnClickListener(this);
		ib_submit_order.setOnClickListener(this);
		listview = (OnMeasureListView) findViewById(R.id.order_sub);
		adapter = new MyOrderInfoDataAdapter(this, daat, orderLists);
		listview.setAdapter(adapter);

		payment_gv = (OnMeasureGridView) findViewById(R.id.payment_gv);
		pay_adapter = new PaymentAdapter(this, cates);
		payment_gv.setAdapter(pay_adapter);
		// Grid taps go to Paymentlistener, which keeps a single selection in cates.
		payment_gv.setOnItemClickListener(new Paymentlistener());

	}

	/**
	 * 除被点击的支付条目之外，所有子项都设置为不选择状态。
	 */
	private class Paymentlistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Clears every entry and then marks the tapped position, so exactly one choice stays
			// selected. notifyDataSetChanged redraws the grid from the updated flags.
			for (int i = 0; i < cates.size(); i++) {
				cates.get(i).setSelect("0");
			}
			cates.get(arg2).setSelect("1");
			pay_adapter.notifyDataSetChanged();

		}

	}
	/**
	 * VIP users get only the card option, already selected. Everyone else gets WeChat (selected)
	 * and Alipay (unselected). Each call appends to cates, so it runs once, from onCreate.
	 */
	private void data() {

		if (type_Vip) { // true是vip，false不是vip
			Payment payment = new Payment();
			payment.setPay_id(data_id[2]);
			payment.setPay_name(data_name[2]);
			payment.setIamg(imags[2]);
			payment.setSelect("1");
			cates.add(payment);
		} else {
			Payment payment = new Payment();
			payment.setPay_id(data_id[0]);
			payment.setPay_name(data_name[0]);
			payment.setIamg(imags[0]);
			payment.setSelect("1");
			cates.add(payment);

			Payment payment1 = new Payment();
			payment1.setPay_id(data_id[1]);
			payment1.setPay_name(data_name[1]);
			payment1.setIamg(imags[1]);
			payment1.setSelect("0");
			cates.add(payment1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.ib_received_order://确认收货
			received_order_dialog();
			break;
		case R.id.ib_submit_order_ts:// 取消订单
			showDialog();
			break;
		case R.id.ib_submit_order_1:// 取消订单
			showDialog();
			break;
		// Scans all choices and keeps the id of the last entry marked "1". The card id is paid
		// through nh_card_pay; any other id goes to the online payment helper.
		case R.id.ib_submit_order:// 去支付
			for (int i = 0; i < cates.size(); i++) {
				if (cates.get(i).getSelect().equals("1")) {
					str_payment = cates.get(i).getPay_id();
				}
			}
			if (str_payment.equals("")) {
				CommonUtil.toast(getApplicationContext(), "请选择支付方式");
			} else {
				if (str_payment.equals("nh_card")) {
					nh_card_pay(orderLists.getCo_nbr());
				} else {
					httpingxx(str_payment);
					
				}
			}

			break;
		default:
			break;

		}
	}
	private String cancel_order_url = "";
	private String cancel_reason_select = "";
	private String cancel_reason_mark = "";
	private TextView select_order;
	CustomDialog dialog1;

	/**
	 * Builds a new cancel dialog and stores it in dialog1 so the inner listeners can look up its
	 * views. Choosing any reason restyles the next button. Pressing next reads the free-text
	 * remark and the checked reason, then sends the cancel request only if a reason text was
	 * found.
	 */
	public void showDialog() {
		dialog1 = new CustomDialog(MyOrderInfoDataoneActivity.this ,R.layout.layout_cancel_order_ext, R.style.Theme_dialog);
		if (dialog1!=null) {
			dialog1.show();
		}
		final RadioGroup cancel_order_ext_rg = (RadioGroup) dialog1.findViewById(R.id.cancel_order_ext_rg);
		cancel_order_ext_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TextView ib_next = (TextView) dialog1.findViewById(R.id.ib_next);
				ib_next.setBackgroundResource(R.drawable.shape_but_bg);
			}
		});
		dialog1.findViewById(R.id.ib_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText cancel_order_ext_rg_contetn = (EditText) dialog1.findViewById(R.id.cancel_order_ext_rg_contetn);
				cancel_reason_mark = cancel_order_ext_rg_contetn.getText().toString();
				// Assumes every child of the radio group is a RadioButton. The cast would fail on
				// any other child view.
				for (int i = 0; i < cancel_order_ext_rg.getChildCount(); i++) {
					RadioButton rb = (RadioButton) cancel_order_ext_rg.getChildAt(i);
					if (rb.isChecked()) {
						cancel_reason_select = rb.getText().toString();
					}
				}
				if (cancel_reason_select.equals("")) {
					CommonUtil.toast(getApplicationContext(), "请选择取消的理由！");
				} else {
					http_order_detail();
				}
			}
		});
	}

	/**
	 * Sends the order number, chosen reason and remark as query parameters built by
	 * Constants.getURL. The request is queued and answered on the response listener.
	 */
	private void http_order_detail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", orderLists.getCo_nbr());
		params.put("cancel_reason_select", cancel_reason_select);
		params.put("cancel_reason_mark", cancel_reason_mark);
		 cancel_order_url = Constants.getURL("https://t.freshshop.example/uapi/v1/cancel_order_ext.htm?mid=81617aZ6Ix", params);
		queue.add(new StringRequest(Request.Method.GET, cancel_order_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String code = object.optString("code");
					String data = object.optString("data");
					// Codes "200" and "11001" are both treated as a completed cancel. The shared
					// result callback is told true, if one is registered, and result code 500 is
					// returned to the caller before closing. Other codes show the server's data
					// text.
					if (code.equals("200") || code.equals("11001")) {
						if (ResultInterfaceUtils.mResultInterface != null) {
							ResultInterfaceUtils.mResultInterface.onResult(true);
						}
						setResult(500, new Intent());
						finish();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			// Each request reads the "cookie" preference when headers are built, defaulting to "",
			// and sends it as the Cookie header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie",
						SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "")
								.toString());
				return localHashMap;
			}
		});
	}
	
	private void received_order_dialog() {
		// Uses a local dialog, separate from the dialog1 field, so the two button listeners
		// capture this instance. Confirm sends the receipt request and then dismisses.
		CustomDialog dialog1 = new CustomDialog(MyOrderInfoDataoneActivity.this, R.layout.layout_dialog1,	R.style.Theme_dialog);
		dialog1.show();
		TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
		TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
		layout_dialog_content.setText("请收到货后，再确认收货！否则您可能钱货两空！");
		 dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog_dial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				received_order();
				dialog1.dismiss();
			}
		});
	}
	
	/**
	 * Pays the order from the card balance. On "200" it closes the screen; any other code shows
	 * the server's data text. Both outcomes stop the shared progress dialog.
	 */
	private void nh_card_pay(String co_nbr) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", co_nbr);
		String nh_card_pay_url = Constants.getURL("https://t.freshshop.example/uapi/v1/nh_card_pay.htm?mid=81617aZ6Ix", params);
		queue.add(new StringRequest(Request.Method.GET, nh_card_pay_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("LOg",response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if (code.equals("200")) {
						MyOrderInfoDataoneActivity.this.finish();
						CommonUtil.stopProgressDialog();
					} else {
						CommonUtil.stopProgressDialog();
						CommonUtil.toast(getApplicationContext(), ""+jsonObject.optString("data"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie",
						SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "")
								.toString());
				return localHashMap;
			}
		});
	}
	
	
	/**
	 * Confirms receipt of the order. On "200" it shows a toast and closes; otherwise it shows the
	 * server's data text. Network errors show a generic retry message.
	 */
	private void received_order() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", orderLists.getCo_nbr());
		String url = Constants.getURL("https://t.freshshop.example/uapi/v1/received_order.htm?mid=81617aZ6Ix", params);
		queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String data = jsonObject.optString("data");
					if (code.equals("200")) {
						CommonUtil.toast(getApplicationContext(), "订单已收获！");
						MyOrderInfoDataoneActivity.this.finish();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie",
						SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "")
								.toString());
				return localHashMap;
			}
		});
	}
	
	
	/**
	 * Loads the courier name, tracking number and trace list for a delivering order and refreshes
	 * the trace list in place.
	 */
	private void order_shipping() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("co_nbr", orderLists.getCo_nbr());
		String url = Constants.getURL("https://t.freshshop.example/uapi/v1/order_shipping.htm?mid=81617aZ6Ix", params);
		queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("response", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String data = jsonObject.optString("data");
					if (code.equals("200")) {
						// The list is cleared only on success, so a failed response keeps whatever
						// traces were already shown.
						traces.clear();
						Gson gson = new Gson();
						orderShipping = gson.fromJson(data, OrderShipping.class);
						orderShipping_txt.setText(orderShipping.getShipper() + "  " + orderShipping.getTracking_number());
						traces.addAll(orderShipping.getTraces());
						// The confirm-receipt button appears only once at least one trace is
						// returned.
						if (traces.size()>0) {
							ib_received_order.setVisibility(View.VISIBLE);
						}
						orderShipping_adapter.notifyDataSetChanged();
					} else {
						CommonUtil.toast(getApplicationContext(), data);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie",
						SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "")
								.toString());
				return localHashMap;
			}
		});
	}

	/**
	 * Pairs a payment channel id with an integer amount.
	 */
	class PaymentRequest {
		String channel;
		int amount;

		public PaymentRequest(String channel, int amount) {
			super();
			this.channel = channel;
			this.amount = amount;
		}

	}

	/**
	 * 发起在线支付
	 */
	private void httpingxx(String pay_type) {
		/** 参数一：订单号  参数二：支付类型  参数三：支付结果回调 **/
		mPPayUtils.getCommon_pay(orderLists.getCo_nbr(),pay_type, new MyPaymentInterface());
	}
	/**
	 * Result callback for the online payment helper. Success restores the pay button's listener
	 * and closes the screen. Failure only restores the listener, so the user can pick a channel
	 * and try again.
	 */
	private class MyPaymentInterface implements PaymentUtils.PaymentInterface{
		@Override
		public void paymentSuccess() {
			ib_submit_order.setOnClickListener(MyOrderInfoDataoneActivity.this);
			MyOrderInfoDataoneActivity.this.finish();
		}

		@Override
		public void paymentFail() {
			ib_submit_order.setOnClickListener(MyOrderInfoDataoneActivity.this);
		}
	}
}
