package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

/**
 * 会员卡办理 (线上建卡): the online member card is opened by its first recharge, so this is the
 * recharge screen with a note on the card. A user who already has the online account (pref
 * freshOneAccount = "1", set by MeFragment from me.htm) goes straight to its pay code,
 * OnlineCardBasicInformationCodeActivity.
 */
public class OnlineCardBasicInformationActivity extends VipRechargeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() does not stop onCreate, so super.onCreate still runs. The parent's isFinishing
        // check then skips the recharge-list request.
        if (SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "").toString().equals("1")) {
            startActivity(new Intent(this, OnlineCardBasicInformationCodeActivity.class));
            finish();
        }
        // This must come before title_name is used, because the parent assigns it there.
        super.onCreate(savedInstanceState);
        title_name.setText(getResources().getString(R.string.title_online_card));
        findViewById(R.id.txt_online_card).setVisibility(View.VISIBLE);
    }
}
