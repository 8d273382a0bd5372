/*
 * Shows the goods lines of an order, each with an image, name, unit price and quantity. The unit
 * price is worked out from the line's total price and goods count. Two unit codes get a decimal
 * quantity, and its format depends on the order's status. Every bind resets the divider and the
 * visibility of all changeable views, because rows are recycled through a ViewHolder kept in the
 * view's tag.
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
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class MyOrderInfoDataAdapter extends BaseAdapter {

    private Activity activity;
    private List<SpingData> datas;
    /**
     * May be null. It is read only to choose how decimal quantities are formatted.
     */
    private OrderListx orderLists;

    public MyOrderInfoDataAdapter(Activity activity, List<SpingData> datas, OrderListx orderLists){
        this.activity=activity;
        this.datas=datas;
        this.orderLists=orderLists;
    }

    @Override
    public  int getCount() {
        return datas.size();
    }

    @Override
    public SpingData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_order_submission, null);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_iamg);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.num_contrnt = (TextView) convertView.findViewById(R.id.num_contrnt);
            holder.item_delse = (TextView) convertView.findViewById(R.id.item_delse);
            holder.num_contrnt_null = (TextView) convertView.findViewById(R.id.num_contrnt_null);
            holder.item_null_num = (TextView) convertView.findViewById(R.id.item_null_num);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        SpingData data=getItem(i);

        // The divider view is hidden on the last row only.
        if (i==getCount()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.item_iamg.setImageURI(Uri.parse(data.getGoods_pic()+"@1e_150w_150h_1c"));

        holder.item_name.setText(data.getGoods_name());
        // The unit price is the line price divided by 100, then divided by the goods count. For
        // example, price "1500" with goods_num "3" gives 15.0 / 3 = 5.0. Because this is double
        // arithmetic, a goods_num of "0" gives Infinity instead of throwing.
        Double price=(Double.valueOf(data.getPrice())/100)/ Double.valueOf(data.getGoods_num());
        holder.item_price.setText(PSping.getAllPay(data.getTo_uom(), CommonUtil.getdoubleToString(price)));

        // Only unit codes "3" and "59" take this decimal branch, and a null to_uom throws here.
        if (data.getTo_uom().equals("3")||data.getTo_uom().equals("59")){
            Double num=Double.valueOf(data.getGoods_num());//商品数量

            //按订单状态选择数量的显示方式
            if (orderLists!=null&&orderLists.getStatus().equals("W")||orderLists!=null&&orderLists.getStatus().equals("S")||orderLists!=null&&orderLists.getStatus().equals("D")){
                holder.num_contrnt.setText(PSping.getAmountj(num)+ PSping.getOum(data.getTo_uom()));
            }else {
                holder.num_contrnt.setText(CommonUtil.getdoubleToString(num)+ PSping.getOum(data.getTo_uom()));
            }
            holder.item_delse.setVisibility(View.VISIBLE);

        }else {
            // Any other unit shows goods_num exactly as supplied, followed by the unit text.
            // item_delse is made INVISIBLE rather than GONE, so it still keeps its space in the
            // row.
            holder.num_contrnt.setText(data.getGoods_num()+PSping.getOum(data.getTo_uom()));
            holder.item_delse.setVisibility(View.INVISIBLE);
        }
        // These four settings run on every bind: the two empty-quantity views are always hidden,
        // and the quantity and price are always shown.
        holder.num_contrnt_null.setVisibility(View.GONE);
        holder.item_null_num.setVisibility(View.GONE);
        holder.num_contrnt.setVisibility(View.VISIBLE);
        holder.item_price.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 创建容器类
     */
    class ViewHolder {
        View view;
        private TextView item_delse,item_name,item_price,num_contrnt,num_contrnt_null,item_null_num;
        private SimpleDraweeView item_iamg;

    }
}
