/*
 * Lists regions for choosing an address, one row per AelectAddress, showing the region name next
 * to a selected or unselected circle. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. It sets both the text and the icon on every call, so no recycled row keeps the
 * look of a previous item.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.AelectAddress;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
	private Activity activity;
	private List<AelectAddress> aelectAddresses;

	public SelectAddressAdapter(Activity activity, List<AelectAddress> aelectAddresses) {
		this.activity = activity;
		this.aelectAddresses = aelectAddresses;
	}

	@Override
	public int getCount() {
		return aelectAddresses.size();
	}

	@Override
	public AelectAddress getItem(int position) {
		return aelectAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		ViewHolder holder;
		View view;
		// A null view means a new row must be inflated and its two child views looked up once.
		if (converView == null) {
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(
					R.layout.item_select_address_list, null);
			holder.item_iamg = (ImageView) view.findViewById(R.id.item_iamg);
			holder.item_name = (TextView) view.findViewById(R.id.item_name);
			converView = view;
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		AelectAddress aelectAddress = getItem(position);
		holder.item_name.setText(aelectAddress.getRegion_name());
		// Only the string "1" draws the selected circle. Nothing here limits how many rows can
		// show it at once.
		if (aelectAddress.getIsclis().equals("1")) {
			holder.item_iamg.setImageDrawable(activity.getResources().getDrawable(R.drawable.yuanxuanzhong));
		} else {
			holder.item_iamg.setImageDrawable(activity.getResources().getDrawable(R.drawable.yuanweixuanzhong));
		}

		return converView;
	}

	class ViewHolder {
		private ImageView item_iamg;
		private TextView item_name;
	}

}
