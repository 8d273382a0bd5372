/*
 * Shows the VIP rights page with a title taken from the "name" intent extra, or a default string
 * when the extra is missing or empty. When the stored VIP type is "vip", the button row is hidden.
 * Otherwise its two buttons open the VIP binding screen and the online card creation screen.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

/**
 * VIP权益
 *
 */
public class VIPrightsActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_name;
	private ImageButton title_left;
	private TextView ib_next;
	/**
	 * Holds the ib_next and ib_fins buttons; it is hidden as a whole for VIP users.
	 */
	private LinearLayout layout_ib_button;
	private TextView ib_fins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_rights);

		FreshoneApplication.addActivity(this);

		this.title_name = (TextView) findViewById(R.id.title_name);
		String name = getIntent().getStringExtra("name");
		if (name != null && !name.equals("")) {
			this.title_name.setText(name);
		} else {
			this.title_name.setText(getResources().getString(
					R.string.title_rights_and_interests));
		}

		this.title_left = (ImageButton) findViewById(R.id.title_left);
		this.title_left.setOnClickListener(this);
		this.ib_next = (TextView) findViewById(R.id.ib_next);
		this.ib_fins = (TextView) findViewById(R.id.ib_fins);
		this.ib_next.setOnClickListener(this);
		this.ib_fins.setOnClickListener(this);

		this.layout_ib_button = (LinearLayout) findViewById(R.id.layout_ib_button);
		// A user with no stored VIP type reads as the default, which is not "vip", so the buttons
		// show.
		String vip_type = SharedPreferencesUtils.getParam(this,
				SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
		if (vip_type.equals("vip")) {
			layout_ib_button.setVisibility(View.GONE);
		} else {
			layout_ib_button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// One intent variable serves both navigation cases; title_left only finishes the activity.
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.ib_next:
			intent = new Intent(VIPrightsActivity.this, BindVIPActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_fins:
			intent = new Intent(VIPrightsActivity.this,
					OnlineCardBasicInformationActivity.class);// 线上建卡
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void onPause() {
		// The analytics pause and resume calls are paired with the activity lifecycle.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
