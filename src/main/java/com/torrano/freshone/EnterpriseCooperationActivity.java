/*
 * Shows a fixed note about store franchising, group buying and holiday purchasing, with two ways
 * to get in touch: a dial button and a button to the message form. All behaviour is in onClick,
 * and nothing is loaded from the network.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;

/**
 * 企业合作, the third tile of the contact screen: a short note, the hotline, and the message form
 * of PhoneMeDataActivity (its "stert" 3, which no other screen opens).
 */
public class EnterpriseCooperationActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton title_left;
	private TextView title_name;
	private TextView content;
	private TextView ib_phone;
	private TextView ib_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_cooperation);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("企业合作");
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		content = (TextView) findViewById(R.id.content);
		content.setText("门店加盟、企业团购、节日福利采购等合作，欢迎来电或留言，我们会尽快与您联系。");
		ib_phone = (TextView) findViewById(R.id.ib_phone);
		ib_phone.setOnClickListener(this);
		ib_message = (TextView) findViewById(R.id.ib_message);
		ib_message.setOnClickListener(this);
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
		case R.id.ib_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed; the user places the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000")));
			break;
		case R.id.ib_message:
			Intent intent = new Intent(this, PhoneMeDataActivity.class);
			// PhoneMeDataActivity chooses which form to show from the "stert" value.
			intent.putExtra("stert", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
