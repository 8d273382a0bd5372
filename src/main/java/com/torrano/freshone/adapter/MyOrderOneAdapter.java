/*
 * Renders one row per order in the user's order list: order number, creation time, a grid of the
 * order's goods, the amount paid, and a status label. For each row getView copies the order's
 * details into new OrderGoods objects and hands them to a new ItemGoodsListAdapter on a grid that
 * is made non-clickable and disabled, while the row's item_layout carries the click listener with
 * the row position in its tag. Which CommonUtil helpers produce the status text depends on the
 * order type, and that text is read back to choose an orange, green or grey background. A blank
 * trailing area appears under the row chosen through setitems_position.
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
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.ens.Order_details;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.view.OnMeasureGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderOneAdapter extends BaseAdapter {
    private List<OrderListx> orderList;
    private Activity activity;
    /**
     * The default -1 turns the footer test into position == -2, which no row matches, so no footer
     * shows until setitems_position is called.
     */
    private int items = -1;
    /**
     * Replaced with a new list on every getView call, so after a bind it holds the goods of the
     * row bound most recently.
     */
    private List<OrderGoods> order_goods;


    public MyOrderOneAdapter(Activity activity, List<OrderListx> orderList) {
        this.activity = activity;
        this.orderList = orderList;
    }

    /**
     * Takes a row number counted from 1: passing 3 shows the footer on position 2. Rows already on
     * screen keep their footer state until they are bound again.
     */
    public void setitems_position(int items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public OrderListx getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a fresh row; recycled rows already carry
        // their holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_myorder_one, null);
            holder.item_status = (TextView) convertView.findViewById(R.id.item_status);
            holder.select_order = (TextView) convertView.findViewById(R.id.select_order);
            holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
            holder.gmt_create = (TextView) convertView.findViewById(R.id.gmt_create);
            holder.item_goods_num = (TextView) convertView.findViewById(R.id.item_goods_num);//订单总数
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);//订单总价
            holder.item_gv = (OnMeasureGridView) convertView.findViewById(R.id.item_gv);//订单子项
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.item_end = (TextView) convertView.findViewById(R.id.item_end);
            holder.ib_datainfo = (TextView) convertView.findViewById(R.id.ib_datainfo);
            holder.item_status_content = (TextView) convertView.findViewById(R.id.item_status_content);
            holder.lin_style = (View) convertView.findViewById(R.id.item_idView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        OrderListx one = getItem(position);

        holder.order_code.setText("订单编号：" + one.getCo_nbr());

        // An empty pattern is passed, so the date format is whatever CommonUtil.timeStamp2Date
        // uses in that case.
        holder.gmt_create.setText("下单时间：" + CommonUtil.timeStamp2Date(one.getGmt_create(), ""));

        order_goods = new ArrayList<>();
        order_goods.clear();
        // Each detail entry is cast to Order_details, so an entry of another type throws
        // ClassCastException. Only the amount, image URL and weight flag are copied into each
        // OrderGoods.
        for (int i = 0; i < one.getOrder_details().size(); i++) {
            OrderGoods orderGoods = new OrderGoods();
            orderGoods.setAmount(((Order_details) one.getOrder_details().get(i)).getOrder_detail().getAmount());
            orderGoods.setImage_url(((Order_details) one.getOrder_details().get(i)).getGoods().getImage_url());
            orderGoods.setIsWeightPro(((Order_details) one.getOrder_details().get(i)).getOrder_detail().getIsWeightPro());
            order_goods.add(orderGoods);
        }

        // A new child adapter is made on every bind, so a recycled row's grid always shows the
        // goods of the order now bound to it.
        ItemGoodsListAdapter adapter = new ItemGoodsListAdapter(activity, order_goods);
        holder.item_gv.setAdapter(adapter);
        // The grid is made non-clickable and disabled so it does not respond to taps as its own
        // list.
        holder.item_gv.setClickable(false);
        holder.item_gv.setPressed(false);
        holder.item_gv.setEnabled(false);

        // total_fee is divided by 100 before formatting: a value of 1999 is shown as
        // CommonUtil.getdoubleToString(19.99) after the currency sign.
        Double dc = Double.valueOf(one.getTotal_fee());
        dc = dc / 100;
        // The count is the number of detail entries, not the sum of their amounts, so two entries
        // of 3 units each read as 2.
        holder.item_goods_num.setText("共" + one.getOrder_details().size() + "件商品，实付金额：");
        holder.discount_price.setText("￥" + CommonUtil.getdoubleToString(dc));
        //状态
        String Order_detail_type = one.getOrder_detail_type();
        // The map from getorder_type_end gives the status label under "order_type" and its detail
        // line under "order_type_content"; a missing key returns null, which TextView.setText
        // shows as empty.
        Map<String, String> map = new HashMap<>();

        // Types are tested in order: the trial type first, then any type containing
        // "accountDetail_" or equal to "fcard_consume", then all others.
        if (Order_detail_type.equals("order_foretaste_order")) {//尝鲜
            map = CommonUtil.getorder_type_end(one.getStatus(), "", true);
            holder.select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
            holder.item_status.setText(map.get("order_type"));
            holder.item_status_content.setText(map.get("order_type_content"));
        } else if (Order_detail_type.contains("accountDetail_") || Order_detail_type.equals("fcard_consume")) {
            holder.select_order.setText(one.getBranch_name());
            holder.item_status.setText(CommonUtil.getconsume(one.getStatus(), one.getEvaluated()));
            holder.lin_style.setVisibility(View.GONE);
            holder.item_status_content.setText(CommonUtil.getconsume(one.getStatus(), one.getEvaluated()));
            holder.item_goods_num.setText("实付金额：");
        } else {//正常
            // A null grouper status is passed on as an empty string, so getorder_type_end receives
            // an empty string rather than null.
            if (one.getGrouper_status() != null) {
                map = CommonUtil.getorder_type_end(one.getStatus(), one.getGrouper_status(), false);
            } else {
                map = CommonUtil.getorder_type_end(one.getStatus(), "", false);
            }
            holder.select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
            holder.item_status.setText(map.get("order_type"));
            holder.item_status_content.setText(map.get("order_type_content"));
        }

        // The background follows the status text set by whichever branch ran above; "待支付" gets
        // orange, "配送中" gets green, and any text in neither list, including empty, gets grey.
        String item_text = holder.item_status.getText().toString();
        //状态颜色判断
        if (item_text.equals("待支付") || item_text.equals("团购成功")) {
            holder.item_status.setBackgroundResource(R.drawable.shape_order_type_orange);
        } else if (item_text.equals("配送中") || item_text.equals("已完成") || item_text.equals("待评价") || item_text.equals("待发货") || item_text.equals("已申请") || item_text.equals("进行中") || item_text.equals("已消费") || item_text.equals("存款")) {
            holder.item_status.setBackgroundResource(R.drawable.shape_order_type_green);
        } else {
            holder.item_status.setBackgroundResource(R.drawable.shape_order_type_grey);
        }

        // With items set to 5, only position 4 shows item_end; every other row hides it, so
        // recycled rows do not keep a footer.
        if (position == items - 1) {
            holder.item_end.setVisibility(View.VISIBLE);
        } else {
            holder.item_end.setVisibility(View.GONE);
        }
        // The tag is reset on every bind so a recycled row reports its current position to
        // item_layoutListener.
        holder.item_layout.setTag(position);
        holder.item_layout.setOnClickListener(item_layoutListener);

        return convertView;
    }

    /**
     * Shared by all rows; rows bound before setItem_layoutListener is called keep the earlier
     * value until they are bound again.
     */
    private View.OnClickListener item_layoutListener;

    public View.OnClickListener getItem_layoutListener() {
        return item_layoutListener;
    }

    public void setItem_layoutListener(View.OnClickListener item_layoutListener) {
        this.item_layoutListener = item_layoutListener;
    }

    class ViewHolder {
        private TextView item_status;//状态
        private TextView select_order;//订单类型
        private TextView order_code;//订单号
        private TextView gmt_create;//下单时间
        private TextView item_goods_num;//订单件数
        private TextView discount_price;//实付金额
        private OnMeasureGridView item_gv;//商品子项
        private LinearLayout item_layout;//订单
        private TextView item_end;//页尾空白处
        private TextView ib_datainfo;
        private TextView item_status_content;//状态详情
        private View lin_style;

    }
}
