/*
 * Shows the coupons that apply to the cart lines passed in and lets the user pick one. onCreate
 * binds the coupons list to CouponAdapter and then asks POrderSubmission for the applicable
 * coupons. The answer arrives in MyIOrderSubmission.applicable_coupons, which refills that same
 * list. The caller tells a picked coupon from no coupon by whether the result carries data.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.CouponAdapter;
import com.torrano.freshone.ens.Coupon;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.interfaces.IOrderSubmission;
import com.torrano.freshone.presenter.POrderSubmission;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon picker of the order screen (request 12): lists the coupons that apply to the cart lines
 * in extra "data" and returns result 13 with the chosen "coupon", or result 13 without data for
 * "不使用优惠券" (no coupon).
 */
public class CouponSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One result code serves both a pick and the no-coupon choice; the back button sets no result,
     * so the caller receives RESULT_CANCELED.
     */
    public static final int RESULT_COUPON = 13;

    private ImageButton title_left;
    private TextView title_name;
    private TextView ib_no_coupon;
    private TextView layout_null_coupon;
    private ListView list_coupon;
    private CouponAdapter adapter;
    /**
     * The adapter holds this same list, so item-click positions index straight into it; it must
     * only be changed in place.
     */
    private List<Coupon> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_name = (TextView) findViewById(R.id.title_name);
        ib_no_coupon = (TextView) findViewById(R.id.ib_no_coupon);
        layout_null_coupon = (TextView) findViewById(R.id.layout_null_coupon);
        list_coupon = (ListView) findViewById(R.id.list_coupon);
        title_name.setText(getResources().getString(R.string.title_coupon));
        title_left.setOnClickListener(this);
        ib_no_coupon.setOnClickListener(this);
        adapter = new CouponAdapter(this, coupons);
        list_coupon.setAdapter(adapter);
        list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The coupon is stored as a Serializable or Parcelable extra, and the caller reads
                // it under the key "coupon".
                data.putExtra("coupon", coupons.get(position));
                setResult(RESULT_COUPON, data);
                finish();
            }
        });
        @SuppressWarnings("unchecked")
        List<SpingData> daat = (List<SpingData>) getIntent().getSerializableExtra("data");
        // With no cart lines there is nothing to check, so no request is sent and the empty view
        // shows at once.
        if (daat != null && !daat.isEmpty()) {
            new POrderSubmission(this, new MyIOrderSubmission()).getapplicable_coupons(daat);
        } else {
            layout_null_coupon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ib_no_coupon:
                // Null data under the same result code is what marks the no-coupon choice.
                setResult(RESULT_COUPON, null);
                finish();
                break;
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

    private class MyIOrderSubmission implements IOrderSubmission {

        /**
         * This screen does not use the payment callbacks of IOrderSubmission.
         */
        @Override
        public void nh_card_pay(String code, String type) {
        }

        @Override
        public void freshone_account_pay(String code, String type) {
        }

        @Override
        public void applicable_coupons(List<Coupon> mCoupons) {
            // The list is replaced rather than appended to, so a repeated answer does not
            // duplicate entries; an empty answer shows the empty view.
            coupons.clear();
            coupons.addAll(mCoupons);
            layout_null_coupon.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
