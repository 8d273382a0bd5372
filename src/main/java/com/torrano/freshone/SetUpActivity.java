/*
 * Settings screen showing the app version, a customer-service call option and a manual update
 * check. Tapping the version text calls data_version, which fetches the current and minimum
 * versions from the server. When CommonUtil.VersionComparison returns nonzero, it stores the
 * download URL in the static UpdateManager.DOWNLOAD_APK_URL and shows the upgrade dialog;
 * otherwise it reports that the app is already up to date. Tapping the phone row opens a confirm
 * dialog whose dial button places a call.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.ens.UpdateInfo;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.UpdateManager;
import com.torrano.freshone.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 * 
 * 
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton title_left;
	private ImageView title_right;
	private TextView ib_phone, ib_code;
	private TextView title_name;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		// The queue is only created here, so it must exist before any tap can reach data_version.
		queue = Volley.newRequestQueue(this);
		initView();
	}

	private void initView() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.main_tab_me));
		title_left = (ImageButton) findViewById(R.id.title_left);

		title_right = (ImageView) findViewById(R.id.title_right);
		// INVISIBLE rather than GONE keeps the title bar's layout space for the hidden view.
		title_right.setVisibility(View.INVISIBLE);

		ib_phone = (TextView) findViewById(R.id.ib_phone);
		ib_code = (TextView) findViewById(R.id.ib_code);
		ib_code.setText("  " + CommonUtil.getVersionName(this));// 获取软件版本号

		title_left.setOnClickListener(this);
		ib_phone.setOnClickListener(this);
		ib_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.ib_phone:// 拨打电话
			actionPhone();
			break;
		case R.id.ib_code:// 检查更新
			data_version();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests version data for type "android" with no cookie header; a failed request of any kind
	 * only produces a toast.
	 */
	public void data_version() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		String url = Constants.getURL(
				"http://t.shop-server.example/api/data_version.htm?mid=YOUR_MID", params);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("response", "response:" + response);
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.optString("code");
							String data = jsonObject.optString("data");
							if (code.equals("200")) {
								// The data field must itself hold a JSON object; if it does not,
								// the JSONException is caught and printed, and nothing is shown to
								// the user.
								JSONObject jsonObject2 = new JSONObject(data);
								String current_version = jsonObject2
										.optString("current_version");
								String min_version = jsonObject2
										.optString("min_version");
								// The comparison runs before the emptiness check below, so
								// VersionComparison receives the raw strings even when one of them
								// is empty.
								int sizs = CommonUtil.VersionComparison(
										SetUpActivity.this, current_version,
										min_version);
								// If either version string is empty, neither the dialog nor the
								// toast appears.
								if (!current_version.equals("")
										&& !min_version.equals("")) {
									Log.e("code", current_version + ":"
											+ min_version);
									if (sizs != 0) {
										UpdateManager updateManager = new UpdateManager(
												SetUpActivity.this);
										UpdateInfo update = new UpdateInfo();
										update.setVersioncode(current_version);
										// DOWNLOAD_APK_URL is static, so it is set on the class
										// before showUpgradeDialog runs and is shared with every
										// UpdateManager instance.
										UpdateManager.DOWNLOAD_APK_URL = jsonObject2
												.optString("download_url");
										updateManager.showUpgradeDialog(update);
									} else {
										CommonUtil.toast(
												SetUpActivity.this
														.getApplicationContext(),
												"已经是最新版本了！");
									}
								}
							} else {
								// For any non-200 code, the data string is shown as the message.
								CommonUtil
										.toast(SetUpActivity.this
												.getApplicationContext(), data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CommonUtil.toast(
								SetUpActivity.this.getApplicationContext(),
								"服务器请求错误，请稍后再试！");
					}
				});
		queue.add(request);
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

	private void actionPhone() {
		// Cancel only dismisses the dialog; dial places the call and then dismisses it.
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.layout_dialog3, R.style.Theme_dialog);
		dialog.show();
		TextView dialog_cancel = (TextView) dialog
				.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog.findViewById(R.id.dialog_dial);
		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog_dial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:4000-000-000");
				// ACTION_CALL dials immediately, without the dialer's confirm step, and on Android
				// it requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

}
