/*
 * Turns a list of OrderListx records into rows that show the order number, creation time, a
 * thumbnail grid of the ordered goods, the goods count, the paid amount and a status badge.
 * getView binds each row: it builds a fresh OrderGoods list and a nested ItemGoodsListAdapter for
 * the grid, then picks the status texts through CommonUtil according to the order detail type. It
 * then colours the badge from the text it has just set. A click listener and a marker position are
 * set from outside and apply to every row bound afterwards.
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
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.view.OnMeasureGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceAdapter extends BaseAdapter{
	/**
	 * Held by reference rather than copied, so changes to the caller's list appear once the list
	 * view is refreshed.
	 */
	private List<OrderListx> orderList;
	private Activity activity;
	/**
	 * Rebuilt on every getView call and handed to that row's grid adapter, so it carries nothing
	 * from one row to the next.
	 */
	private List<OrderGoods> order_goods;
	private View.OnClickListener item_layoutListener;
	/**
	 * Stays -1 until setitems_position is called; getView compares position with items-1, so with
	 * the default no row shows the end marker.
	 */
	private int items=-1;
	/**
	 * 设置底部的线主题
	 * @param items
	 */
	public void setitems_position(int items) {
		this.items=items;
	}

	public CustomerServiceAdapter(Activity activity,List<OrderListx> orderList) {
		this.activity = activity;
		this.orderList=orderList;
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
		ViewHolder holder = null;
		// Child views are inflated and looked up only when the list offers no recycled row;
		// otherwise the holder stored in the tag is reused, so every view below must be reset on
		// each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_customer_service,
					null);
			holder.item_status = (TextView) convertView.findViewById(R.id.item_status);
			holder.select_order = (TextView) convertView.findViewById(R.id.select_order);
			holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
			holder.gmt_create = (TextView) convertView.findViewById(R.id.gmt_create);
			holder.item_goods_num = (TextView) convertView.findViewById(R.id.item_goods_num);
			holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
			holder.item_gv = (OnMeasureGridView) convertView.findViewById(R.id.item_gv);
			holder.item_layout  = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.item_end = (TextView) convertView.findViewById(R.id.item_end);
			holder.ib_datainfo = (TextView) convertView.findViewById(R.id.ib_datainfo);
			holder.item_status_content = (TextView) convertView.findViewById(R.id.item_status_content);
			holder.lin_style = convertView.findViewById(R.id.item_idView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderListx orderLists = getItem(position);
		holder.order_code.setText("订单编号："+orderLists.getCo_nbr());
		holder.gmt_create.setText("下单时间："+ CommonUtil.timeStamp2Date(orderLists.getGmt_create(),""));

		// num adds up the integer amount of every order detail, so amounts 2 and 3 show 5 goods;
		// an amount that is not an integer makes Integer.valueOf throw NumberFormatException.
		int num=0;
		order_goods=new ArrayList<>();
		order_goods.clear();
		for (int i = 0; i < orderLists.getOrder_details().size(); i++) {
			num+=Integer.valueOf(orderLists.getOrder_details().get(i).getOrder_detail().getAmount());
			OrderGoods order=new OrderGoods();
			order.setAmount(orderLists.getOrder_details().get(i).getOrder_detail().getAmount());
			order.setImage_url(orderLists.getOrder_details().get(i).getGoods().getImage_url());
			order.setIsWeightPro(orderLists.getOrder_details().get(i).getOrder_detail().getIsWeightPro());
			order_goods.add(order);
		}
		ItemGoodsListAdapter adapter = new ItemGoodsListAdapter(activity,order_goods);
		holder.item_gv.setAdapter(adapter);
		// The grid is made non-clickable, unpressed and disabled so it does not handle touches as
		// its own items.
		holder.item_gv.setClickable(false);
		holder.item_gv.setPressed(false);
		holder.item_gv.setEnabled(false);
		// total_fee is divided by 100 before formatting, so a value of "1250" is shown from 12.5.
		Double dc  = Double.valueOf(orderLists.getTotal_fee());
		dc=dc/100.00;
		holder.item_goods_num.setText("共"+num+"件商品，实付金额：");
		holder.discount_price.setText("￥"+ CommonUtil.getdoubleToString(dc));

		String Order_detail_type=orderLists.getOrder_detail_type();

		Map<String,String> map=new HashMap();
		// Three branches fill the status texts. An exact "order_foretaste_order" type calls
		// getorder_type_end with true and no group status. Any type containing "accountDetail_"
		// takes both texts from getconsume. Every other type passes the group status, or an empty
		// string when it is null, with false.
		if (Order_detail_type.equals("order_foretaste_order")) {
			map= CommonUtil.getorder_type_end(orderLists.getStatus(), "", true);
			holder.select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
			holder.item_status.setText(map.get("order_type"));
			holder.item_status_content.setText(map.get("order_type_content"));
		}
		else if(Order_detail_type.contains("accountDetail_")){//消费记录
			holder.select_order.setText(orderLists.getBranch_name());
			holder.item_status.setText(CommonUtil.getconsume(orderLists.getStatus(),orderLists.getEvaluated()));
			holder.lin_style.setVisibility(View.GONE);
			holder.item_status_content.setText(CommonUtil.getconsume(orderLists.getStatus(),orderLists.getEvaluated()));
			// Replaces the text set earlier, so these rows show no goods count.
			holder.item_goods_num.setText("实付金额：");
		}
		else {
			if(orderLists.getGrouper_status()!=null){
				map = CommonUtil.getorder_type_end(orderLists.getStatus(), orderLists.getGrouper_status(), false);
			}
			else {
				map = CommonUtil.getorder_type_end(orderLists.getStatus(), "", false);
			}
			holder.select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
			holder.item_status.setText(map.get("order_type"));
			holder.item_status_content.setText(map.get("order_type_content"));
		}

		// The badge colour follows the label already placed in item_status by whichever branch ran
		// above; labels in neither list fall through to grey.
		String order_type = holder.item_status.getText().toString();
		if(order_type.equals("待支付") || order_type.equals("团购成功")){
			holder.item_status.setBackgroundResource(R.drawable.shape_order_type_orange);
		}
		else if(order_type.equals("配送中") || order_type.equals("已完成") ||
				order_type.equals("待评价") || order_type.equals("待发货") || order_type.equals("已申请") || order_type.equals("进行中") ||
				order_type.equals("已消费") || order_type.equals("存款")){
			holder.item_status.setBackgroundResource(R.drawable.shape_order_type_green);
		}
		else{
			holder.item_status.setBackgroundResource(R.drawable.shape_order_type_grey);
		}

		// With items set to 5, only position 4 shows item_end; every other row hides it so that a
		// recycled view does not keep it visible.
		if (position == items-1) {
			holder.item_end.setVisibility(View.VISIBLE);
		}else {
			holder.item_end.setVisibility(View.GONE);
		}
		// The position in the tag lets the shared listener tell which row was tapped; the listener
		// attached is whatever setItem_layoutListener last stored, or null if it was never called.
		holder.item_layout.setTag(position);
		holder.item_layout.setOnClickListener(item_layoutListener);
		return convertView;
	}

	public View.OnClickListener getItem_layoutListener() {
		return item_layoutListener;
	}

	public void setItem_layoutListener(View.OnClickListener item_layoutListener) {
		this.item_layoutListener = item_layoutListener;
	}

	class ViewHolder {
		private TextView item_status;
		private TextView select_order;
		private TextView order_code;
		private TextView gmt_create;
		private TextView item_goods_num;
		private TextView discount_price;
		private OnMeasureGridView item_gv;
		private LinearLayout item_layout;
		private TextView item_end;
		private TextView ib_datainfo;
		private TextView item_status_content;
		private View lin_style;//中间黑色线
	}
}
