/*
 * Shows the account's payment QR code and card balance. onCreate first creates a Volley queue and
 * reads the screen width, then binds views, then posts one request that carries the saved cookie.
 * On success, the JSON reply becomes a QR bitmap and a balance in yuan. The order of those steps
 * matters because initUI sizes the code image from the width that init reads. The refresh area
 * repeats the same request, the two recharge buttons open other screens, and the back button
 * closes this one.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.QrcodeUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCardBasicInformationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private RequestQueue queue;
	private String consume_qrcode_card_url = "";

	private ImageButton title_left;
	private TextView title_name;
	private ImageView imag_code,imag_code1;
	private TextView card_balance,txt_stas_id,ib_Nhecharge,ib_vipRecharge;
	private LinearLayout layout_ib_refresh;
	/**
	 * Screen width in pixels, set in init before initUI runs. For example, a width of 1080 gives
	 * the QR image a starting box of 360 by 360.
	 */
	int width1 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_cardbasic_information_code);

		init();
		initUI();
		getconsume_qrcode_card();
	}

	private void init() {
		queue = Volley.newRequestQueue(this);//开启一个网络请求队列
		
		WindowManager wm1 = this.getWindowManager();
		width1 = wm1.getDefaultDisplay().getWidth();//得到手机屏幕宽度
		
		
	}
	public void onPause() {
		super.onPause();
		// onPause and onResume report this screen's session to the MobclickAgent analytics library
		// in matching pairs.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private void initUI() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_me_vip_c));
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		ib_Nhecharge = (TextView) findViewById(R.id.ib_Nhecharge);
		ib_Nhecharge.setOnClickListener(this);
		imag_code = (ImageView) findViewById(R.id.imag_code);
		imag_code1 = (ImageView) findViewById(R.id.imag_code1);
		ViewGroup.LayoutParams para1 = imag_code.getLayoutParams();  
		// This one-third-of-screen size only applies until the first successful reply, which
		// resizes the image to match imag_code1.
		para1.height = width1 / 3;  
		para1.width = width1 / 3;  
		imag_code.setLayoutParams(para1); 
		card_balance = (TextView) findViewById(R.id.card_balance);
		txt_stas_id = (TextView) findViewById(R.id.txt_stas_id);
		ib_vipRecharge = (TextView) findViewById(R.id.ib_vipRecharge);
		ib_vipRecharge.setOnClickListener(this);
		layout_ib_refresh = (LinearLayout) findViewById(R.id.layout_ib_refresh);
		layout_ib_refresh.setOnClickListener(this);

	}
	//获取二维数据
	private void getconsume_qrcode_card() {
		// The address is assigned again on every call, so a refresh sends exactly the same request
		// as the first load.
		consume_qrcode_card_url = "https://api.freshshop.example/foa/account_find.htm?mid=81617aZ6Ix";
		// The dialog opened here is closed either by the response listener or by the error
		// listener below.
		CommonUtil.startProgressDialog(OnlineCardBasicInformationCodeActivity.this);
		StringRequest stringRequest = new StringRequest(Method.POST,
				consume_qrcode_card_url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						Log.e("response", response);
												
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);					
							String data = jsonObject.optString("data");
							// optString turns a numeric 200 into the text "200", so both forms
							// pass. Any other code shows the raw data field as a toast.
							if (jsonObject.optString("code").equals("200")) {
								ViewGroup.LayoutParams para1 = imag_code.getLayoutParams();  
								// imag_code becomes a square as wide as imag_code1's measured
								// width, replacing the starting size set in initUI.
								para1.height = imag_code1.getWidth();  
								para1.width = imag_code1.getWidth();  
								imag_code.setLayoutParams(para1); 
								//获取生成二维码
								JSONObject jsonObject2 = new JSONObject(data);
								String qrdata = jsonObject2.optString("foaQrcode");
								// The bitmap is drawn at imag_code1's width on both sides. A null
								// result leaves whatever image was shown before.
								Bitmap bitmap = QrcodeUtils.createQRImage(qrdata, imag_code1.getWidth(), imag_code1.getWidth(), "sd");
								if (bitmap != null) {
									imag_code.setImageBitmap(bitmap);
								}
								//获取卡内余额
								String card_obg = jsonObject2.optString("freshOneAccount");
								JSONObject jsonObject3 = new JSONObject(card_obg);
								String card_balance_str = jsonObject3.optString("avaRMB");
								//将接口返回的分层换算为元
								Double card_balance_dob = Double.valueOf(card_balance_str);
								card_balance_str = CommonUtil.getdoubleToString(card_balance_dob/100);
								card_balance.setText("卡内余额 ￥"+card_balance_str);
							} else {
								CommonUtil.toast(getApplicationContext(), data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} finally {
							// This runs on every path, so the progress dialog always closes.
							CommonUtil.stopProgressDialog();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// This handles network and HTTP failures, which never reach the response
						// listener, so the dialog has to be closed here as well.
						CommonUtil.stopProgressDialog();
						CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
					}
				}) {
			// Volley asks for headers when it sends the request. The stored "cookie" preference is
			// sent, or an empty value if none was saved.
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				// 请求包含cookie
				localHashMap
						.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
				return localHashMap;
			}
		};
		queue.add(stringRequest);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// A refresh runs the whole request again and opens a new progress dialog each time.
		case R.id.layout_ib_refresh:
			getconsume_qrcode_card();
			break;
		case R.id.ib_Nhecharge:
			//我就要充值
			Intent myintent = new Intent(OnlineCardBasicInformationCodeActivity.this, NhechargeListActivity.class);
			startActivity(myintent);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.ib_vipRecharge:
			Intent intent = new Intent(OnlineCardBasicInformationCodeActivity.this,VipRechargeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
