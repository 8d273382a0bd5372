/*
 * Shows the user's coupons and invite code, and offers to share an invite link. onCreate inflates
 * the layout, binds the views, then init builds the presenters and list adapter and requests the
 * invite code. The invite code callback sets the visibility of layoutHode and only then requests
 * the coupon list, and the coupon callback reads that visibility to decide whether to show the
 * empty placeholder. The coupons list is shared between the adapter and the callbacks, which
 * refill it in place and notify the adapter.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.CouponAdapter;
import com.torrano.freshone.ens.Coupon;
import com.torrano.freshone.interfaces.IAppshare;
import com.torrano.freshone.interfaces.ICoupon;
import com.torrano.freshone.presenter.PCoupon;
import com.torrano.freshone.presenter.PWXfins;
import com.torrano.freshone.utils.CustomDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
   @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;
    @Bind(R.id.item_address)
    TextView itemAddress;
    @Bind(R.id.layout_yq)
    TextView layoutYq;
    @Bind(R.id.invite_code)
    TextView inviteCode;
    @Bind(R.id.layout_hode)
    LinearLayout layoutHode;
    @Bind(R.id.ib_next)
    TextView ibNext;
    @Bind(R.id.layout_null_sping)
    RelativeLayout layoutNullSping;
    @Bind(R.id.list_aoupon)
    ListView listAoupon;
    private PCoupon mPCoupon;
    private PWXfins mPWXfins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Binding must follow setContentView so the ids resolve, and precede init, which uses
        // titleName and listAoupon.
        ButterKnife.bind(this);
        init();

    }

    private CouponAdapter adapter;
    /**
     * This same list instance is handed to CouponAdapter, so it is cleared and refilled rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();

    private void init() {
        mPWXfins = new PWXfins(this);
        mPCoupon = new PCoupon(this, new MyICoupon());
        titleName.setText(getResources().getString(R.string.title_coupon));
        adapter = new CouponAdapter(this, coupons);
        listAoupon.setAdapter(adapter);
        listAoupon.setOnItemClickListener(new MyCouponOnItemClickListener());
        // Only the invite code is requested here; the coupon request is started from
        // getInvite_Code once that reply arrives.
        mPCoupon.get_invite_code();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics library's onPause here pairs with onResume below to mark when the screen
        // is in use.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.title_left, R.id.layout_yq, R.id.ib_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ib_next:
                finish();
                break;

            // The share link carries whatever text inviteCode currently shows, which is the server
            // data on success or the fixed fallback text otherwise.
            case R.id.layout_yq:
                String img_url = "http://img.fruitshop.example/spup/220330212/201509211922190420.jpg";
                String webpageUrl = "http://share.fruitshop.example/ms_81617aZ6Ix/invitecoupon.html" + "?inviteCode=" + inviteCode.getText().toString();
                String title = "甜橙优选给您发优惠券啦";
                String description = "甜橙优选，优质水果同城聚惠团购，大家一起来拼单把~";
                String share = "img_txt";
                String isDesc = "false";
                mPWXfins.showPOP(webpageUrl, title, description, img_url, share, isDesc);
                // The share callback is registered through the class rather than mPWXfins, after
                // showPOP, and MyIAddshare leaves both outcomes empty.
                PWXfins.setmIAppshare(new MyIAddshare());
                break;
        }

    }

    private class MyIAddshare implements IAppshare {

        @Override
        public void success() {

        }

        @Override
        public void failure() {

        }
    }

    private class MyCouponOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A dialog opens only when the tapped coupon's restrictions message is not an empty
            // string.
            if (!coupons.get(position).getRestrictions_msg().equals("")) {
                CustomDialogUtils.showCustomDialog(CouponActivity.this, coupons.get(position).getRestrictions_msg(), 17);
            }
        }
    }

    private class MyICoupon implements ICoupon {

        @Override
        public void getCouponsList(List<Coupon> mCoupons) {
            coupons.clear();
            coupons.addAll(mCoupons);
            int size = coupons.size();
            // The placeholder shows only when there are no coupons and the invite block is hidden;
            // with zero coupons after a "200" code, layoutHode is VISIBLE, so the placeholder
            // stays GONE.
            if (size==0&&layoutHode.getVisibility()==View.GONE){
                layoutNullSping.setVisibility(View.VISIBLE);
            } else {
                layoutNullSping.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void getInvite_Code(String code, String data) {
            // Only the status string "200" counts as success; any other code shows a fixed text
            // and hides layoutHode.
            if (code.equals("200")) {
                inviteCode.setText(data);
                layoutHode.setVisibility(View.VISIBLE);

            } else {
                inviteCode.setText("您还不是会员");
                layoutHode.setVisibility(View.GONE);
            }
            // The coupon list is requested on both branches, after layoutHode visibility is set,
            // since getCouponsList reads it.
            mPCoupon.http_coupons();
        }
    }
}
