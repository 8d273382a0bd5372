/*
 * A static help page on getting a store card, with two actions. Back closes the page, and the
 * online card button opens OnlineCardBasicInformationActivity. That screen forwards users who
 * already have the online account to their pay code.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;

/**
 * 获取门店卡, from the bind screen: how to get a store card (at a store's till), or open an online
 * member card instead.
 */
public class GetVIPActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_vip);
        // The views are locals because nothing reads them after onCreate.
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_get_vip));
        ImageButton title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        findViewById(R.id.ib_online_card).setOnClickListener(this);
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
            case R.id.ib_online_card:
                // This page stays on the back stack, so leaving the online card screen returns
                // here.
                startActivity(new Intent(this, OnlineCardBasicInformationActivity.class));
                break;
            default:
                break;
        }
    }
}
