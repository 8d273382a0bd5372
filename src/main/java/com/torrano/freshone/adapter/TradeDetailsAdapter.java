/*
 * Lists the trade detail lines of an order, each showing a name and an amount. The stored amount
 * is divided by 100 and formatted by CommonUtil.getdoubleToString behind a yuan sign, so a value
 * of 1250 is shown as the formatted form of 12.5. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrano.freshone.MyOrderInfoDataoneLineActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class TradeDetailsAdapter extends BaseAdapter {
    private Activity activity;
    private List<MyOrderInfoDataoneLineActivity.TradeDetails> tradeDetails;

    public TradeDetailsAdapter(Activity activity, List<MyOrderInfoDataoneLineActivity.TradeDetails> tradeDetails) {
        this.activity = activity;
        this.tradeDetails = tradeDetails;
    }

    @Override
    public int getCount() {
        return tradeDetails.size();
    }

    @Override
    public MyOrderInfoDataoneLineActivity.TradeDetails getItem(int position) {
        return tradeDetails.get(position);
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_tradedetails, null);
            holder.item_money = (TextView) convertView.findViewById(R.id.item_money);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderInfoDataoneLineActivity.TradeDetails cate = getItem(position);
        // The division is done in floating point, so a value of 5 becomes 0.05 rather than being
        // truncated to zero.
        Double double1 = Double.valueOf(cate.getItem_money()) / 100;
        holder.item_money.setText("￥" + CommonUtil.getdoubleToString(double1));
        holder.item_name.setText(cate.getItem_name());
        return convertView;
    }

    class ViewHolder {
        private TextView item_money;
        private TextView item_name;
    }
}
