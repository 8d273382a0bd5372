/*
 * Binds a list of Address records to rows of an address list, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows whether the address is the default, the
 * region, the street address and the contact. It also has three click targets whose listeners the
 * owning screen supplies through the setters. Every clickable view is tagged with its row
 * position, so one shared listener can tell which row was tapped. Set the listeners before the
 * list is drawn, since getView reads them only when a row is bound.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Address;

import java.util.List;

public class SelectsAddressAdapter extends BaseAdapter {

	private Activity activity;
	private List<Address> addresses;
	/**
	 * All rows share these; getView attaches them at bind time, so a listener set later only
	 * reaches rows bound after that.
	 */
	private View.OnClickListener item_eidt_icClick,item_layoutListener,item_staetListener;

	public SelectsAddressAdapter(Activity activity, List<Address> addresses) {
		this.activity = activity;
		this.addresses = addresses;
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Address getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_address, null);
			holder.item_staet = (TextView) convertView.findViewById(R.id.item_staet);
			holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
			holder.item_shortAddress = (TextView) convertView.findViewById(R.id.item_shortAddress);
			holder.item_name_tel = (TextView) convertView.findViewById(R.id.item_name_tel);
			holder.item_eidt_ic = (ImageView) convertView.findViewById(R.id.item_eidt_ic);
			holder.address_cydz = (ImageView) convertView.findViewById(R.id.address_cydz);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.item_lins = convertView.findViewById(R.id.item_lins);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Address address = getItem(position);
		holder.item_eidt_ic.setImageDrawable(activity.getResources().getDrawable(R.drawable.edit_pencil));
		// Only the exact string "1" takes the first branch, which shows the first label and
		// background and reveals address_cydz; any other value shows the second label and hides
		// it. Both branches set all three views, so a recycled row never keeps the previous
		// address's state.
		if (address.getDefaultAddress().equals("1")) {//1 是 0否
			holder.item_staet.setText("默认地址");
			holder.item_staet.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_yuan_hong_bg));
			holder.address_cydz.setVisibility(View.VISIBLE);
		} else {
			holder.item_staet.setText("设置默认");
			holder.item_staet.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_but_bg));
			holder.address_cydz.setVisibility(View.GONE);
		}
		// Province, city and district are joined with single spaces, and the contact name is
		// followed by the phone in parentheses, e.g. contact A with phone 123 shows as A(123).
		holder.item_address.setText(address.getProvice() + " " + address.getCity() + " " + address.getDistrict());
		holder.item_shortAddress.setText(address.getShortAddress());
		holder.item_name_tel.setText(address.getContacts() + "(" + address.getPhone() + ")");
		
		// The tag is the row position boxed as an Integer, which lets a listener read the row
		// index back from the clicked view.
		holder.item_staet.setTag(position);
		holder.item_staet.setOnClickListener(item_staetListener);
		holder.item_layout.setTag(position);
		holder.item_layout.setOnClickListener(item_layoutListener);
		holder.item_eidt_ic.setTag(position);
		holder.item_eidt_ic.setOnClickListener(item_eidt_icClick);
		// The separator is hidden on the last row only; with three addresses, positions 0 and 1
		// show it and position 2 does not.
		if (position == getCount()-1) {
			holder.item_lins.setVisibility(View.GONE);
		} else {
			holder.item_lins.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public View.OnClickListener getItem_eidt_icClick() {
		return item_eidt_icClick;
	}

	public void setItem_eidt_icClick(View.OnClickListener item_eidt_icClick) {
		this.item_eidt_icClick = item_eidt_icClick;
	}

	public View.OnClickListener getItem_layoutListener() {
		return item_layoutListener;
	}

	public void setItem_layoutListener(View.OnClickListener item_layoutListener) {
		this.item_layoutListener = item_layoutListener;
	}

	public View.OnClickListener getItem_staetListener() {
		return item_staetListener;
	}

	public void setItem_staetListener(View.OnClickListener item_staetListener) {
		this.item_staetListener = item_staetListener;
	}

	class ViewHolder {
		private TextView item_staet; //默认状态
		private ImageView address_cydz; // 常用地址
		private TextView item_address; // 地址
		private TextView item_shortAddress; // 短地址
		private TextView item_name_tel; // 姓名电话
		private ImageView item_eidt_ic; // 编辑
		private LinearLayout item_layout; // 整个内容格式
		private View item_lins;
	}

}
