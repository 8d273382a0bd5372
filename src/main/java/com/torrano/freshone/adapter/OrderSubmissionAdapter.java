/*
 * Fills each row of an order-confirmation list from a list of SpingData, showing the goods image,
 * name, price and quantity. getView reuses recycled row views through a ViewHolder kept in the
 * view tag. On every call it reads the VIP preference to pick the VIP or regular price. The goods'
 * isCatty and can_buy flags then decide how the quantity is written and whether the quantity and
 * price give way to the two alternate labels.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

/**
 * 确认订阅的
 */
public class OrderSubmissionAdapter extends BaseAdapter {
    private Activity activity;
    private List<SpingData> datas;
    /**
     * This is overwritten from the preference on every getView call before it is read, so its
     * initial value never reaches the screen.
     */
    private boolean type_Vip=true;

    public OrderSubmissionAdapter(Activity activity, List<SpingData> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SpingData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, so every setting below must cover both branches.
        if (convertView == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_order_submission, null);
            holder.item_iamg = (SimpleDraweeView) view.findViewById(R.id.item_iamg);
            holder.item_name = (TextView) view.findViewById(R.id.item_name);
            holder.item_price = (TextView) view.findViewById(R.id.item_price);
            holder.num_contrnt = (TextView) view.findViewById(R.id.num_contrnt);
            holder.item_delse = (TextView) view.findViewById(R.id.item_delse);

            holder.num_contrnt_null = (TextView) view.findViewById(R.id.num_contrnt_null);
            holder.item_null_num = (TextView) view.findViewById(R.id.item_null_num);
            holder.view = (View) view.findViewById(R.id.view);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpingData spingData = getItem(position);
        // Only the last row hides the separator view. The else branch is needed because a recycled
        // view may come from a former last row that was hidden.
        if (position == getCount() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // A fixed suffix is appended to the picture URL before it is parsed into a Uri.
        holder.item_iamg.setImageURI(Uri.parse(spingData.getGoods_pic() + "@1e_150w_150h_1c"));
        holder.item_name.setText(spingData.getGoods_name());

        // Only the exact stored string "vip" selects the VIP price. A missing preference reads as
        // "", so the regular price is used.
        if (SharedPreferencesUtils.getParam(activity, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip")) {
            type_Vip = true;
        } else {
            type_Vip = false;
        }
        if (type_Vip) {
            holder.item_price.setText(PSping.getAllPay(spingData.getTo_uom(), spingData.getVip_price()));
        } else {
            holder.item_price.setText(PSping.getAllPay(spingData.getTo_uom(), spingData.getPrice()));
        }
        // For "Y" the quantity text comes from PSping.getAmount, which needs goods_num to parse as
        // an int; a non-integer value throws NumberFormatException here. Any other flag shows "X "
        // plus the raw count. item_delse uses INVISIBLE rather than GONE, so its space stays in
        // the layout.
        if (spingData.getIsCatty().equals("Y")) {
            holder.num_contrnt.setText(PSping.getAmount(spingData.getIsCatty(), Integer.parseInt(spingData.getGoods_num())) + PSping.getOum(spingData.getTo_uom()));
            holder.item_delse.setVisibility(View.VISIBLE);
        } else {
            holder.num_contrnt.setText("X "+spingData.getGoods_num() + PSping.getOum(spingData.getTo_uom()));
            holder.item_delse.setVisibility(View.INVISIBLE);
        }
        // Both branches set all four views, so a recycled row never keeps the visibility of the
        // item it showed before. When can_buy is not "Y", the quantity and price are hidden and
        // the two alternate labels are shown instead.
        if (spingData.getCan_buy().equals("Y")) {
            holder.num_contrnt_null.setVisibility(View.GONE);
            holder.item_null_num.setVisibility(View.GONE);

            holder.num_contrnt.setVisibility(View.VISIBLE);
            holder.item_price.setVisibility(View.VISIBLE);
        } else {
            holder.num_contrnt_null.setVisibility(View.VISIBLE);
            holder.item_null_num.setVisibility(View.VISIBLE);

            holder.num_contrnt.setVisibility(View.GONE);
            holder.item_price.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView item_iamg;

        private TextView item_name;
        private TextView item_price;
        private TextView num_contrnt;
        private TextView num_contrnt_null;

        private TextView item_null_num;

        private TextView item_delse;

        View view;
    }

}
