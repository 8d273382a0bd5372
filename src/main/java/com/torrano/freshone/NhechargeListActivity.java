package com.torrano.freshone;

import android.os.Bundle;

/**
 * 充值记录: the recharge records that HistoryNhechargeActivity lists (nhcard_echarge_list), under
 * the menu's title.
 */
public class NhechargeListActivity extends HistoryNhechargeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and layout are the parent's, and only the title differs. It is set after
        // super.onCreate, which assigns titleName.
        titleName.setText(getResources().getString(R.string.title_nhecharge_list));
    }
}
