/*
 * Shows a chosen membership recharge package and pays for it with WeChat or Alipay. onCreate reads
 * the VipRecharge package and a background index from the intent, then fills the views from them.
 * Tapping a payment row sets pay_type and redraws the two selection marks. Tapping the recharge
 * button sends a GET with pay_type and the package id. On a "200" reply it hands the returned data
 * to PPayUtils together with a MyPaymentInterface callback, which calls
 * FreshoneApplication.closeAllActivity on success or shows a toast on failure.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.VipRecharge;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员充值-支付界面
 * 
 */
public class RechargePaymentActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton title_left;// 返回
	private TextView title_name;// 标题
	private Button ib_echarge;// 充值
	private LinearLayout layout_wx, layout_zfb;

	/**
	 * onClick always sets wx_bool and zfb_bool as opposites, and only UIupdet reads them; the
	 * initial true/false pair matches the default pay_type.
	 */
	private boolean wx_bool = true;// 微信选中
	private boolean zfb_bool = false;// 支付宝选中
	private ImageView item_select, item_select1;
	private TextView reach_rmb, remarks, yonghu, txt_offeringDesc;
	private String url = "";
	private LinearLayout layout_bg;
	/**
	 * Indexed by code from the intent, so code must be 0, 1 or 2 or initUI throws when it sets the
	 * background.
	 */
	private int[] bg_imags = { R.drawable.chongzhi2, R.drawable.chongzhi1,
			R.drawable.chongzhi3 };
	private int code = 0;
	private VipRecharge vipRecharge;
	private RequestQueue queue;
	/**
	 * Sent as the pay_type query parameter and passed on to PPayUtils; onClick switches it between
	 * "wxapp_pay" and "ali_pay".
	 */
	private String pay_type = "wxapp_pay";// 微信支付宝标识

	private PPayUtils mPPayUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_recharge_payment);
		// Registers this activity with FreshoneApplication, the same class whose closeAllActivity
		// runs after a successful payment.
		FreshoneApplication.addActivity(this);

		// Both extras are read before initUI, which dereferences vipRecharge for every text it
		// shows; code defaults to 0, the first background, when the extra is absent.
		vipRecharge = (VipRecharge) getIntent().getSerializableExtra(
				"vipRecharge");
		code = getIntent().getIntExtra("code", 0);
		init();
		initUI();
	}

	// 初始化界面
	private void initUI() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name
				.setText(getResources().getString(R.string.title_vip_recharge_payment));

		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		ib_echarge = (Button) findViewById(R.id.ib_echarge);
		ib_echarge.setOnClickListener(this);// 点击充值
		layout_wx = (LinearLayout) findViewById(R.id.layout_wx);
		layout_zfb = (LinearLayout) findViewById(R.id.layout_zfb);
		layout_wx.setOnClickListener(this);
		layout_zfb.setOnClickListener(this);

		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(getResources()
				.getDrawable(bg_imags[code]));

		item_select = (ImageView) findViewById(R.id.item_select);
		item_select1 = (ImageView) findViewById(R.id.item_select1);

		reach_rmb = (TextView) findViewById(R.id.reach_rmb);// 充值金额
		reach_rmb.setText(vipRecharge.getName());

		remarks = (TextView) findViewById(R.id.remark);// 充值简介
		String remark = vipRecharge.getRemark();
		// Remarks longer than three characters are split after the second character, so "ABCDE"
		// becomes "AB", a line break and "CDE"; shorter or empty remarks are shown unchanged, and
		// a null remark prints as "null" through the string concatenation below.
		if ((remark != null && !remark.equals(""))
				&& vipRecharge.getRemark().length() > 3) {
			remark = vipRecharge.getRemark().substring(0, 2);
			remark += "\n";
			remark += vipRecharge.getRemark().substring(2, vipRecharge.getRemark().length());
		}
		remarks.setText("" + remark);

		yonghu = (TextView) findViewById(R.id.yonghu);
		txt_offeringDesc = (TextView) findViewById(R.id.txt_offeringDesc);

		// Must not be null, since equals is called on it directly; an empty value hides both the
		// label and the description text.
		String str_offeringDesc = vipRecharge.getOfferingDesc();
		if (str_offeringDesc.equals("")) {
			yonghu.setVisibility(View.GONE);
			txt_offeringDesc.setVisibility(View.GONE);

		} else {
			yonghu.setVisibility(View.VISIBLE);
			txt_offeringDesc.setVisibility(View.VISIBLE);
			txt_offeringDesc.setText(str_offeringDesc);// 使用说明
		}

	}

	private void init() {
		queue = Volley.newRequestQueue(this);
		mPPayUtils = new PPayUtils(RechargePaymentActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng analytics can time visits to this page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Constants.getURL encodes pay_type, pay_use "charge" and the package id onto the base URL. A
	 * progress dialog stays up until a reply or an error arrives.
	 */
	private void getconsume_qrcode_card() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_type", pay_type);
		params.put("pay_use", "charge");
		params.put("code", vipRecharge.getId());
		url = Constants.getURL(
				"http://t.shop-server.example/uapi/v1/echarge.htm?mid=YOUR_MID", params);
		CommonUtil.startProgressDialog(this);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("response", response);
							JSONObject jsonObject = new JSONObject(response);
							String data = jsonObject.optString("data");
							// Only code "200" starts payment, using the data string as the payment
							// payload; any other code shows that data string as the error message.
							if (jsonObject.optString("code").equals("200")) {
								mPPayUtils.getCommon_pay(data, pay_type,
										new MyPaymentInterface());
							} else {
								CommonUtil.toast(
										RechargePaymentActivity.this
												.getApplicationContext(), data);
							}
							CommonUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network or server errors close the dialog and show a generic retry
						// message instead of the server's text.
						CommonUtil.stopProgressDialog();
						CommonUtil.toast(
								RechargePaymentActivity.this
										.getApplicationContext(), "服务器错误,请稍后重试");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> localHashMap = new HashMap<String, String>();

				localHashMap.put("Cookie", SharedPreferencesUtils.getParam(
						RechargePaymentActivity.this.getApplicationContext(),
						"cookie", "").toString());
				return localHashMap;
			}
		};
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.ib_echarge:// 点击充值
			// Only sends the server request; payment itself begins once the reply arrives in
			// getconsume_qrcode_card.
			getconsume_qrcode_card();

			break;
		case R.id.layout_wx:// 微信支付
			pay_type = "wxapp_pay";
			wx_bool = true;
			zfb_bool = false;
			UIupdet();
			break;
		case R.id.layout_zfb:// 支付宝
			pay_type = "ali_pay";
			wx_bool = false;
			zfb_bool = true;
			UIupdet();
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws both selection marks from the two flags, using the filled drawable for the chosen
	 * method and the empty one for the other.
	 */
	private void UIupdet() {
		if (wx_bool) {
			item_select.setImageDrawable(getResources().getDrawable(
					R.drawable.yuanxuanzhong));
		} else {
			item_select.setImageDrawable(getResources().getDrawable(
					R.drawable.yuanweixuanzhong));
		}

		if (zfb_bool) {
			item_select1.setImageDrawable(getResources().getDrawable(
					R.drawable.yuanxuanzhong));
		} else {
			item_select1.setImageDrawable(getResources().getDrawable(
					R.drawable.yuanweixuanzhong));
		}
	}

	/**
	 * 支付结果监听
	 * 
	 */
	private class MyPaymentInterface implements
			PaymentUtils.PaymentInterface {

		@Override
		public void paymentSuccess() {
			ib_echarge.setOnClickListener(RechargePaymentActivity.this);
			// The activity list built by addActivity in onCreate includes this screen, so it
			// closes along with the rest after payment succeeds.
			FreshoneApplication.closeAllActivity();
		}

		@Override
		public void paymentFail() {
			ib_echarge.setOnClickListener(RechargePaymentActivity.this);
			// Failure leaves the screen open, so the user can pick another method and tap recharge
			// again.
			CommonUtil.toast(getApplicationContext(), "支付失败");
		}
	}
}
