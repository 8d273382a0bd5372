/*
 * Lists logistics fee options; each row shows the fee with a yuan suffix, the remark and the
 * logistics name on an alternating background. Data arrives through setData, and each row's views
 * are bound through a ButterKnife ViewHolder cached in the row's tag.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Fastmail_fee_info;

import java.util.ArrayList;
import java.util.List;

public class FreightAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setData copies the given items into it, so later changes to the
	 * caller's list have no effect until setData runs again.
	 */
	private List<Fastmail_fee_info> mFreight = new ArrayList<>();
	private Context mContext;

	public FreightAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces all current items and refreshes the list; data must not be null, since addAll is
	 * called on it.
	 */
	public void setData(List<Fastmail_fee_info> data) {
		mFreight.clear();
		mFreight.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFreight.size();
	}

	@Override
	public Fastmail_fee_info getItem(int position) {
		return mFreight.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// mContext is cast to Activity to reach its layout inflater, so the adapter must be
			// constructed with an Activity.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_freight,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Fastmail_fee_info item = getItem(position);
		holder.itemPrice.setText(item.getLogistics_fee() + "元");
		holder.itemDescribe.setText(item.getRemark());
		holder.itemFreightName.setText(item.getLogistics_name());
		// Even positions use ic_freight_1 and odd positions use ic_freight_2, so position 0 gets
		// the first and position 1 the second.
		holder.layout.setBackgroundResource(position % 2 == 0 ? R.drawable.ic_freight_1 : R.drawable.ic_freight_2);
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.item_price)
		TextView itemPrice;
		@Bind(R.id.item_freight_name)
		TextView itemFreightName;
		@Bind(R.id.item_describe)
		TextView itemDescribe;
		@Bind(R.id.layout)
		LinearLayout layout;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
