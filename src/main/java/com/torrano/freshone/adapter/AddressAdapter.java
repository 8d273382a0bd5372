/*
 * Shows a list of addresses, one row per entry. Each row shows the region line, the community and
 * street line, the contact with the phone number, and a default marker. The three click listeners
 * are set from outside through the setters and attached to every bound row. Each listener gets the
 * row's position from the clicked view's tag, not from a parameter.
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

public class AddressAdapter extends BaseAdapter
{
	private Activity activity;
	private List<Address> addresses;
	/**
	 * The row label, row body and edit icon each have their own listener, which may be null until
	 * a setter is called.
	 */
	private View.OnClickListener  item_staetListener,item_layoutListener,item_eidt_icClick;

	/**
	 * Keeps the caller's list itself, so later changes by the caller show only after
	 * notifyDataSetChanged.
	 */
	public AddressAdapter(Activity activity, List<Address> addresses) 
	{
		this.activity = activity;
		this.addresses = addresses;
	}

	@Override
	public int getCount() 
	{
		return addresses.size();
	}

	@Override
	public Address getItem(int position) 
	{
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// Inflates and caches child views only for new rows; recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_address, null);
			holder.item_staet=(TextView) convertView.findViewById(R.id.item_staet);
			holder.item_address=(TextView) convertView.findViewById(R.id.item_address);
			holder.item_shortAddress=(TextView) convertView.findViewById(R.id.item_shortAddress);
			holder.item_name_tel=(TextView) convertView.findViewById(R.id.item_name_tel);
			holder.item_eidt_ic=(ImageView) convertView.findViewById(R.id.item_eidt_ic);
			holder.address_cydz=(ImageView) convertView.findViewById(R.id.address_cydz);
			holder.item_layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.item_lins=convertView.findViewById(R.id.item_lins);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		Address address= getItem(position);
		// "1" marks the default address. Both branches set the label text, background and marker
		// visibility because a recycled row keeps the state of its previous address.
		if (address.getDefaultAddress().equals("1"))
		{
			holder.item_staet.setText("默认地址");
			holder.item_staet.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_yuan_hong_bg));
			holder.address_cydz.setVisibility(View.VISIBLE);
		}else
			{
			holder.item_staet.setText("设置默认");
			holder.address_cydz.setVisibility(View.GONE);
			holder.item_staet.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_but_bg));
		}
		// The province, city and district are joined with single spaces, for example "P C D".
		holder.item_address.setText(address.getProvice()+" "+
				address.getCity()+" "+address.getDistrict());
		holder.item_shortAddress.setText(address.getCommunity()+" "+address.getShortAddress());
		// Formats the contact as name(phone), for example "Li(123)".
		holder.item_name_tel.setText(address.getContacts()+"("+address.getPhone()+")");
		holder.item_eidt_ic.setImageDrawable(activity.getResources().getDrawable(R.drawable.edit_pencil));
		
		// Each tag holds the row position as an Integer, which the shared listeners read to find
		// which address was clicked.
		holder.item_staet.setTag(position);
		holder.item_staet.setOnClickListener(item_staetListener);
		holder.item_layout.setTag(position);
		holder.item_layout.setOnClickListener(item_layoutListener);
		holder.item_eidt_ic.setTag(position);
		holder.item_eidt_ic.setOnClickListener(item_eidt_icClick);
		// Hides the divider only under the last row; the else resets it for recycled rows that
		// were last before.
		if (position==getCount()-1)
		{
			holder.item_lins.setVisibility(View.GONE);
		}else
		{
			holder.item_lins.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder
	{
		private TextView item_staet;
		private TextView item_address;
		private TextView item_shortAddress;
		private TextView item_name_tel;
		private ImageView item_eidt_ic;
		private ImageView address_cydz;
		private View item_lins;
		private LinearLayout item_layout;
		
	}

	public View.OnClickListener getItem_eidt_icClick() {
		return item_eidt_icClick;
	}

	/**
	 * The listener fields are read in getView, so a listener set after rows are shown applies only
	 * to rows bound afterwards.
	 */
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
}
