/*
 * Shows a contact menu in which tile views open a detail screen or a cooperation screen, and the
 * three row layouts and the phone image all open one confirm-and-dial dialog. onCreate binds every
 * clickable view to this activity as the single listener, and onClick routes by view id. The
 * detail screen learns which tile was tapped from an integer extra named "stert". Analytics
 * session timing is reported through MobclickAgent in onResume and onPause.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.view.CustomDialog;

public class PhoneMeActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_name;
	private ImageButton title_left;// 返回

	private LinearLayout layout_1;
	private LinearLayout layout_2;
	private LinearLayout layout_3;

	private RelativeLayout ic_tel_layout_1;
	private RelativeLayout ic_tel_layout_2;
	private RelativeLayout ic_tel_layout_3;
	private RelativeLayout ic_tel_layout_4;
	private ImageView imag_phone_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_me);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getResources().getString(R.string.title_phone_me));// 标题
		title_left = (ImageButton) findViewById(R.id.title_left);

		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) findViewById(R.id.layout_3);

		// All clicks return to onClick in this activity, so a new clickable view needs both a
		// setOnClickListener call here and a matching case in the switch there.
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		title_left.setOnClickListener(this);

		ic_tel_layout_1 = (RelativeLayout) findViewById(R.id.ic_tel_layout_1);
		ic_tel_layout_2 = (RelativeLayout) findViewById(R.id.ic_tel_layout_2);
		ic_tel_layout_3 = (RelativeLayout) findViewById(R.id.ic_tel_layout_3);
		ic_tel_layout_4 = (RelativeLayout) findViewById(R.id.ic_tel_layout_4);

		ic_tel_layout_1.setOnClickListener(this);
		ic_tel_layout_2.setOnClickListener(this);
		ic_tel_layout_3.setOnClickListener(this);
		ic_tel_layout_4.setOnClickListener(this);

		imag_phone_tel = (ImageView) findViewById(R.id.imag_phone_tel);
		imag_phone_tel.setOnClickListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call below, so the analytics library can measure
		// how long this screen was in front.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ic_tel_layout_1:
		case R.id.ic_tel_layout_2:
		case R.id.ic_tel_layout_4:
			// Tiles 1, 2 and 4 share the detail screen, and the if chain below tags the intent
			// with the tile number; tapping tile 2, for example, sends stert=2, which
			// PhoneMeDataActivity uses to pick its header, labels and submit endpoint.
			intent = new Intent(PhoneMeActivity.this, PhoneMeDataActivity.class);
			if (v.getId() == R.id.ic_tel_layout_1)
				intent.putExtra("stert", 1);
			else if (v.getId() == R.id.ic_tel_layout_2)
				intent.putExtra("stert", 2);
			else if (v.getId() == R.id.ic_tel_layout_3)
				intent.putExtra("stert", 3);
			else if (v.getId() == R.id.ic_tel_layout_4)
				intent.putExtra("stert", 4);
			startActivity(intent);
			break;
		// Tile 3 opens the cooperation screen and passes no extra.
		case R.id.ic_tel_layout_3:
			intent = new Intent(PhoneMeActivity.this, EnterpriseCooperationActivity.class);
			startActivity(intent);
			break;

		case R.id.title_left:
			finish();
			break;
		case R.id.layout_1:
		case R.id.layout_2:
		case R.id.layout_3:
		case R.id.imag_phone_tel:
			// Every contact row and the phone icon open the same dialog with the same title.
			actionPhone("联系客服");
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the dialog before looking up its child views, then wires the buttons so that cancel
	 * only dismisses it and dial starts a call to a fixed number before dismissing it; name
	 * becomes the dialog title.
	 */
	private void actionPhone(String name) {
		final CustomDialog dialog1 = new CustomDialog(PhoneMeActivity.this, R.layout.layout_dialog, R.style.Theme_dialog);
		dialog1.show();

		TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
		TextView dialog_title = (TextView) dialog1.findViewById(R.id.dialog_title);
		dialog_title.setText(name);

		dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		dialog_dial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:4000-000-000");
				// The CALL action places the call directly instead of opening the dialer, so it
				// depends on the app holding the phone-call permission.
				Intent intent = new Intent("android.intent.action.CALL", uri);
				startActivity(intent);
				dialog1.dismiss();
			}
		});
	}

}
