/*
 * Shows a list of orders. Each row has a status, order number, creation time, total item count,
 * amount paid, and a nested grid of the order's goods. Every getView call builds a fresh
 * ItemGoodsListAdapter from a copy of that order's goods and gives it to the row's
 * OnMeasureGridView. A position set from outside marks the final row, which shows an end notice.
 * Row clicks go to one listener supplied from outside, with the row position in the view's tag.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.OrderGoods;
import com.torrano.freshone.ens.OrderList;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.view.OnMeasureGridView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrderList> orderList;
    /**
     * Replaced with a new list on every getView call, so it only ever holds the goods of the order
     * bound last.
     */
    private List<OrderGoods> order_goods;

    public MyOrderAdapter(Activity activity,List<OrderList> orderList){
        this.activity=activity;
        this.orderList=orderList;
    }

    /**
     * The default of -1 makes items - 1 equal -2, so no row shows the end notice until a count is
     * set.
     */
    private int items=-1;
    /**
     * 设置条目数量，最后一个item显示结束提示
     */
    public void setitems_position(int items){
        this.items=items;
    }


    @Override
    public  int getCount() {
        return orderList.size();
    }

    @Override
    public OrderList getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_myorder, null);
            holder.item_status = (TextView) convertView.findViewById(R.id.item_status);
            holder.select_order = (TextView) convertView.findViewById(R.id.select_order);
            holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
            holder.gmt_create = (TextView) convertView.findViewById(R.id.gmt_create);
            holder.item_goods_num = (TextView) convertView.findViewById(R.id.item_goods_num);
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
            holder.item_gv = (OnMeasureGridView) convertView.findViewById(R.id.item_gv);

            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.item_end= (TextView) convertView.findViewById(R.id.item_end);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        OrderList orderLists=getItem(i);

        // CommonUtil.getstatus turns the status code into the text shown.
        holder.item_status.setText(CommonUtil.getstatus(orderLists.getStatus()));
        holder.order_code.setText("订单编号："+orderLists.getCo_nbr());
        holder.gmt_create.setText("下单时间："+orderLists.getGmt_create());
        int num=0;
        //计算数量
        for (int j = 0; j < orderLists.getOrder_goods().size(); j++) {
            num+=Integer.valueOf(orderLists.getOrder_goods().get(j).getAmount());
        }
        // A new list and a new inner adapter for each bind keep a recycled row's grid from showing
        // the previous order's goods.
        order_goods= new ArrayList<OrderGoods>();
        order_goods.clear();
        order_goods.addAll(orderLists.getOrder_goods());
        ItemGoodsListAdapter adapter=new ItemGoodsListAdapter(activity,order_goods);
        holder.item_gv.setAdapter(adapter);
        holder.item_goods_num.setText("共"+num+"件商品，实付金额：");
        holder.discount_price.setText("￥"+orderLists.getTotal_fee());

        // Only the row at position items - 1 shows the end notice. For example, after
        // setitems_position(10), row 9 shows it, and every other row hides it again when recycled.
        if (i==items-1){
            holder.item_end.setVisibility(View.VISIBLE);
        }else {
            holder.item_end.setVisibility(View.GONE);
        }


        // The listener reads the tag to find which order was clicked. If none has been set yet,
        // the clicks reach no listener.
        holder.item_layout.setTag(i);
        holder.item_layout.setOnClickListener(item_layoutListener);
        return convertView;
    }
    private View.OnClickListener item_layoutListener;

    public View.OnClickListener getItem_layoutListener() {
        return item_layoutListener;
    }

    public void setItem_layoutListener(View.OnClickListener item_layoutListener) {
        this.item_layoutListener = item_layoutListener;
    }

    /**
     * 创建容器类
     */
    class ViewHolder {
        private TextView select_order, order_code, gmt_create, item_status, item_goods_num, discount_price;
        private TextView item_end;
        private OnMeasureGridView item_gv;
        private LinearLayout item_layout;
    }
}
