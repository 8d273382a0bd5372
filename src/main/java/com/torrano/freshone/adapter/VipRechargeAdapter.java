/*
 * Binds the membership recharge options to rows showing each option's name and remark. Remarks
 * longer than three characters get a line break after their second character. Row backgrounds
 * cycle through three drawables by position, and an extra bottom view shows only on the last row.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.VipRecharge;

import java.util.List;

public class VipRechargeAdapter extends BaseAdapter {
    Activity activity;
    List<VipRecharge> recharges;

    public VipRechargeAdapter(Activity activity, List<VipRecharge> recharges) {
        this.activity = activity;
        this.recharges = recharges;
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public VipRecharge getItem(int position) {
        return recharges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_vip_recharge, null);
            holder.reach_rmb = (TextView) convertView.findViewById(R.id.reach_rmb);
            holder.item_buttom = convertView.findViewById(R.id.item_buttom);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipRecharge recharge = getItem(position);
        holder.reach_rmb.setText(recharge.getName());
        String remark = recharge.getRemark();
        // break longer remarks after the first two characters
        if (remark != null && !remark.equals("") && recharge.getRemark().length() > 3) {
            remark = recharge.getRemark().substring(0, 2);
            remark += "\n";
            remark += recharge.getRemark().substring(2, recharge.getRemark().length());
        }
        // String concatenation turns a null remark into the text "null".
        holder.remark.setText("" + remark);
        // Positions 0, 1 and 2 get chongzhi2, chongzhi1 and chongzhi3, and the cycle repeats every
        // three rows.
        if (position % 3 == 0) {
            holder.layout_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chongzhi2));
        } else if (position % 3 == 2) {
            holder.layout_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chongzhi3));
        } else if (position % 3 == 1) {
            holder.layout_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chongzhi1));
        }
        // Each bind sets the visibility either way, so a recycled row never keeps the bottom view
        // from an earlier last position.
        if(position==(getCount()-1)){
            holder.item_buttom.setVisibility(View.VISIBLE);
        }else{
            holder.item_buttom.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView reach_rmb;
        private TextView remark;
        private TextView end_time;
        private View item_buttom;
        private LinearLayout layout_bg;
    }
}
