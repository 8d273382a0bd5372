/*
 * Lists coupons, each row showing amount, expiry, remark, use restrictions and a type label.
 * Status codes N or U use the coupon_3 background with faffcc amount text. C uses coupon_0 and D,
 * F or V use coupon_1, both with txt_fff text. Rows are recycled through a ViewHolder kept in the
 * view's tag, and each bind derives the label from limit type and minimum cost.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Coupon;

import java.util.List;

/**
 * 优惠券的 适配器
 */
public class CouponAdapter extends BaseAdapter {
    Activity activity;
    List<Coupon> coupons;//优惠券列表

    public CouponAdapter(Activity activity, List<Coupon> coupons){
        this.activity=activity;
        this.coupons=coupons;
    }
    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder gvHolder;
        if(convertView==null){
            gvHolder=new ViewHolder();
            View v=activity.getLayoutInflater().inflate(R.layout.item_coupon,null);
            gvHolder.reach_rmb= (TextView) v.findViewById(R.id.reach_rmb);//金额
            gvHolder.reach_rmb_ic= (TextView) v.findViewById(R.id.reach_rmb_ic);//金额符号
            gvHolder.end_time= (TextView) v.findViewById(R.id.end_time);//有效期
            gvHolder.remark= (TextView) v.findViewById(R.id.remark);//备注
            gvHolder.coupon_type= (TextView) v.findViewById(R.id.coupon_type);//类型
            gvHolder.restrictions_msg= (TextView) v.findViewById(R.id.restrictions_msg);//使用范围
            gvHolder.layout_bg= (LinearLayout) v.findViewById(R.id.layout_bg);//背景图片
            convertView=v;
            convertView.setTag(gvHolder);
        }else{
            gvHolder=(ViewHolder)convertView.getTag();
        }
        Coupon cate= getItem(position);
        // Integer division drops the remainder: "1550" shows as 15 and "99" as 0. A non-integer
        // string makes Integer.valueOf throw.
        int d1 = Integer.valueOf(cate.getReach_rmb());
        d1=d1/100;
        gvHolder.reach_rmb.setText(d1+"");
        gvHolder.end_time.setText("有效期至"+cate.getEnd_time());
        gvHolder.remark.setText(cate.getRemark());
        // Each comparison calls equals on getStatus, so a null status throws. A code outside N, U,
        // C, D, F, V changes neither background nor colors, so a recycled row keeps the previous
        // row's look.
        if (cate.getStatus().equals("N") || cate.getStatus().equals("U")){
            //未使用的优惠券
            gvHolder.layout_bg.setBackgroundDrawable(activity.getResources()
                    .getDrawable(R.drawable.coupon_3));
            gvHolder.reach_rmb.setTextColor(activity.getResources().getColor(R.color.faffcc));
            gvHolder.reach_rmb_ic.setTextColor(activity.getResources().getColor(R.color.faffcc));

        }else if (cate.getStatus().equals("C")){
            //已使用的优惠券
            gvHolder.reach_rmb.setTextColor(activity.getResources().getColor(R.color.txt_fff));
            gvHolder.reach_rmb_ic.setTextColor(activity.getResources().getColor(R.color.txt_fff));
            gvHolder.layout_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_0));
        }else if(cate.getStatus().equals("D") ||
                cate.getStatus().equals("F")||cate.getStatus().equals("V")){
            //已过期的优惠券
            gvHolder.layout_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coupon_1));
            gvHolder.reach_rmb.setTextColor(activity.getResources().getColor(R.color.txt_fff));
            gvHolder.reach_rmb_ic.setTextColor(activity.getResources().getColor(R.color.txt_fff));
        }
        // An empty message shows the default text. Otherwise both full-width and ASCII exclamation
        // marks are stripped.
        if (cate.getRestrictions_msg().equals("")){
            gvHolder.restrictions_msg.setText("特价商品除外");
        }else {
            gvHolder.restrictions_msg.setText(cate.getRestrictions_msg()
                    .replaceAll("\\！", "").replaceAll("\\!", ""));
        }
        //单品卷 all & min_cost 为0的和，无任何值的时候，都是代金卷
        if (cate.getLimit_type().equals("goods")){
            gvHolder.coupon_type.setText("单品券");
        }else if(cate.getLimit_type().equals("all") &&
                !cate.getMin_cost().equals("0")&&!cate.getMin_cost().equals("")){
            gvHolder.coupon_type.setText("满减券");
        }else {
            gvHolder.coupon_type.setText("代金券");
        }
        return convertView;
    }
    /**
     * Filled once on inflation so later binds skip findViewById.
     */
    class ViewHolder {
        private TextView reach_rmb;//金额
        private TextView reach_rmb_ic;//金额符号
        private TextView end_time;//有效期
        private TextView remark;//备注
        private TextView coupon_type;//类型
        private TextView restrictions_msg;//使用范围
        private LinearLayout layout_bg;//背景图片
    }
}
