/*
 * Binds each line item of an order's evaluation view: product picture, name, unit price, quantity,
 * and a pair of satisfied and dissatisfied buttons. getView reuses rows through a ViewHolder
 * stored as the row's tag. It then styles the two buttons from two string flags on the item,
 * getIsclisc and getIs_q. Each button carries its row position as a tag and shares one of two
 * click listeners that the owning screen installs through the setters, so the listener reads the
 * tag to learn which item was tapped. Rows pick up the listeners only when getView binds them, so
 * the setters should run before the list is drawn.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.MyOrderInfoDataoneEvaluate;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class MyOrderInfoDataoneEvaluateAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; count and items are read from it live, so a caller
     * that changes it must call notifyDataSetChanged for the list to redraw.
     */
    private List<MyOrderInfoDataoneEvaluate> myOrderInfoDataoneEvaluates;
    private Activity activity;

    public MyOrderInfoDataoneEvaluateAdapter(Activity activity, List<MyOrderInfoDataoneEvaluate> myOrderInfoDataoneEvaluates) {
        this.activity = activity;
        this.myOrderInfoDataoneEvaluates = myOrderInfoDataoneEvaluates;
    }

    @Override
    public int getCount() {
        return myOrderInfoDataoneEvaluates.size();
    }

    @Override
    public MyOrderInfoDataoneEvaluate getItem(int position) {
        return myOrderInfoDataoneEvaluates.get(position);
    }

    /**
     * The position doubles as the id, so an id names a slot in the list rather than a particular
     * item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled convertView
        // already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied and the list assigns default ones.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_order_info_dataone_evaluate, null);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_iamg);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.num_contrnt = (TextView) convertView.findViewById(R.id.num_contrnt);
            holder.item_satisfied = (TextView) convertView.findViewById(R.id.item_satisfied);
            holder.item_dissatisfied = (TextView) convertView.findViewById(R.id.item_dissatisfied);
            holder.view = (View) convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }
        // Reading the holder back from the tag covers both new and recycled rows with one code
        // path.
        holder = (ViewHolder) convertView.getTag();
        MyOrderInfoDataoneEvaluate myorderinfo = getItem(position);

        // Only the last row hides its divider; with five items, position 4 hides it and positions
        // 0 to 3 show it. Both branches set visibility because a recycled row may have come from
        // either kind of position.
        if (position == getCount() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // A fixed suffix is appended to the stored picture URL before it is parsed and handed to
        // the image view.
        holder.item_iamg.setImageURI(Uri.parse(myorderinfo.getGoods_pic() + "@1e_150w_150h_1c"));
        holder.item_name.setText(myorderinfo.getGoods_name());
        // The stored price is divided by 100 and then by the quantity to give a per-unit price:
        // price 2500 with quantity 2 gives dc 25.0 and dcs 12.5, formatted by
        // CommonUtil.getdoubleToString.
        Double dc = Double.valueOf(myorderinfo.getPrice()) / 100;
        // This is Double division, so a quantity of zero yields Infinity, or NaN when the price is
        // also zero, rather than an exception.
        Double dcs = dc / Double.valueOf(myorderinfo.getGoods_num());
        holder.item_price.setText("￥ " + CommonUtil.getdoubleToString(dcs));
        holder.num_contrnt.setText("X " + myorderinfo.getGoods_num());
        holder.num_contrnt.setVisibility(View.VISIBLE);
        holder.item_price.setVisibility(View.VISIBLE);

        // With an empty Isclisc only the chosen button is shown. Is_q "" makes both INVISIBLE,
        // keeping their space, while "1" or "2" shows just that button with the filled
        // shape_but_bg_lv_d5 background and txt_fff text and removes the other with GONE.
        if (myorderinfo.getIsclisc().equals("")) {
            Log.e("sss", "ssss");
            if (myorderinfo.getIs_q().equals("")) {
                holder.item_satisfied.setVisibility(View.INVISIBLE);
                holder.item_dissatisfied.setVisibility(View.INVISIBLE);
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.green));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.green));
            } else if (myorderinfo.getIs_q().equals("1")) {
                holder.item_satisfied.setVisibility(View.VISIBLE);
                holder.item_dissatisfied.setVisibility(View.GONE);
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_but_bg_lv_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.txt_fff));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.green));
            } else if (myorderinfo.getIs_q().equals("2")) {
                holder.item_satisfied.setVisibility(View.GONE);
                holder.item_dissatisfied.setVisibility(View.VISIBLE);
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_but_bg_lv_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.green));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.txt_fff));
            }
        } else if (myorderinfo.getIsclisc().equals("1")) {
            Log.e("sss", "sssssssss");
            holder.item_satisfied.setVisibility(View.VISIBLE);
            holder.item_dissatisfied.setVisibility(View.VISIBLE);
            if (myorderinfo.getIs_q().equals("")) {
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.green));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.green));
            } else if (myorderinfo.getIs_q().equals("1")) {
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_but_bg_lv_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.txt_fff));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.green));
            } else if (myorderinfo.getIs_q().equals("2")) {
                holder.item_satisfied.setBackgroundResource(R.drawable.shape_bg_fff_d5);
                holder.item_dissatisfied.setBackgroundResource(R.drawable.shape_but_bg_lv_d5);
                holder.item_satisfied.setTextColor(activity.getResources().getColor(R.color.green));
                holder.item_dissatisfied.setTextColor(activity.getResources().getColor(R.color.txt_fff));
            }
        }


        // The tags are rewritten on every bind, so a recycled button reports its current row to
        // the shared listener rather than the row it was first created for.
        holder.item_satisfied.setTag(position);
        holder.item_satisfied.setOnClickListener(satisfiedClickListener);
        holder.item_dissatisfied.setTag(position);
        holder.item_dissatisfied.setOnClickListener(dissatisfiedClickListener);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs once per row instead of on
     * every bind.
     */
    class ViewHolder {
        SimpleDraweeView item_iamg;//商品图片
        TextView item_name;//商品名称
        TextView item_price;//商品价格
        TextView num_contrnt;//商品数量
        TextView item_satisfied, item_dissatisfied;//满意和不满
        View view;//分割线
    }

    /**
     * One listener shared by every satisfied button; while it is null, bound buttons are given no
     * handler.
     */
    private View.OnClickListener satisfiedClickListener;

    public void setSatisfiedClickListener(View.OnClickListener satisfiedClickListener) {
        this.satisfiedClickListener = satisfiedClickListener;
    }

    /**
     * Shared by every dissatisfied button in the same way as the satisfied listener.
     */
    private View.OnClickListener dissatisfiedClickListener;

    public void setDissatisfiedClickListener(View.OnClickListener dissatisfiedClickListener) {
        this.dissatisfiedClickListener = dissatisfiedClickListener;
    }
}
