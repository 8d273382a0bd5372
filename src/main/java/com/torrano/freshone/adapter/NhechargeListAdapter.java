/*
 * Shows a list of payment records, one row per OrderLists, with branch name, amount, a payment
 * type slot and creation time. Rows are reused through a ViewHolder kept in the view tag, and each
 * field is rewritten on every bind, blank when its source value is missing, so recycled rows never
 * show stale text.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.OrderLists;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NhechargeListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with its argument, so a null argument
     * leaves the field null.
     */
    private List<OrderLists> orderList = new ArrayList<>();
    private Activity activity;

    public NhechargeListAdapter(Activity activity, List<OrderLists> orderList) {
        this.activity = activity;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public OrderLists getItem(int position) {
        return orderList.get(position);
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_nhecharge_list, null);
            holder.branch_name = (TextView) convertView.findViewById(R.id.branch_name);
            holder.total_fee = (TextView) convertView.findViewById(R.id.total_fee);
            holder.pay_type = (TextView) convertView.findViewById(R.id.pay_type);
            holder.gmt_pay_time = (TextView) convertView.findViewById(R.id.gmt_pay_time);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        OrderLists orderLists = getItem(position);
        holder.branch_name.setText(orderLists.getBranch_name());
        Double s = 0.00;
        // A null or empty fee gives blank text and skips the parse below.
        if (orderLists.getTotal_fee() == null || orderLists.getTotal_fee().equals("")) {
            holder.total_fee.setText("");
        } else {
            // The fee is divided by 100 and printed with Double's default formatting: "1050" shows
            // ￥10.5 and "1000" shows ￥10.0.
            Double d = Double.valueOf(orderLists.getTotal_fee());
            d = d / 100;
            holder.total_fee.setText("￥" + d);
        }
        if (orderLists.getPay_type() == null || orderLists.getPay_type().equals("")) {
            holder.pay_type.setText("");
        } else {
            // Any non-empty pay type shows the same fixed bracket text; the type value itself is
            // not displayed.
            holder.pay_type.setText("（）");
        }

        // Formats the creation time with a year.month.day hour:minute:second pattern.
        holder.gmt_pay_time.setText(CommonUtil.timeStamp2Date(orderLists.getGmt_create(), "yyyy.MM.dd HH:mm:ss"));

        return convertView;
    }

    class ViewHolder {
        private TextView branch_name;
        private TextView total_fee;
        private TextView pay_type;
        private TextView gmt_pay_time;
    }
}
