package com.torrano.freshone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.StoreMainActivity;
import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.store.fragment.TastingGoodsDatainfoBottomFragment;
import com.torrano.freshone.store.fragment.TastingGoodsDatainfoTopFragment;

/**
 * Details of one tasting goods: the top fragment (gallery, counts, evaluate button) and, in its
 * layout_bottom area, the bottom fragment (the evaluations). Both read the extras "mDataList" and
 * "position" from this activity's intent; the bottom one also reads "storeData", which the caller
 * does not send, so the current store of the shell is added here.
 */
public class TastingGoodsDatainfoActivity extends FragmentActivity implements View.OnClickListener {

	private ImageButton title_left;
	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasting_goods_datainfo);
		// storeData must be in the intent before the fragments read it. The store of
		// StoreMainActivity is preferred, and the main shell's store is the fallback.
		if (getIntent().getSerializableExtra("storeData") == null) {
			getIntent().putExtra("storeData",
					StoreMainActivity.storeData != null ? StoreMainActivity.storeData : MainActivity.storeData);
		}
		// The caller must send mDataList, because the title reads its goods name.
		DataList mDataList = (DataList) getIntent().getSerializableExtra("mDataList");

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(mDataList.getGoods().getGoods_name());
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		// Fragments are added only on a fresh start. After recreation the fragment manager
		// restores both, and adding them again would show each one twice.
		if (savedInstanceState == null) {
			// One transaction, top first: the bottom fragment's container, layout_bottom, is in the
			// top fragment's view, which is created before the bottom fragment is placed.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tasting_top, new TastingGoodsDatainfoTopFragment())
					.add(R.id.layout_bottom, new TastingGoodsDatainfoBottomFragment())
					.commit();
		}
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
		default:
			break;
		}
	}
}
