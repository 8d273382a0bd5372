/*
 * Shows a list of stores with picture, name, address and distance, recycling row views through a
 * ViewHolder kept in each view's tag. Distance arrives as a string, is treated as metres, and is
 * formatted into a metre or kilometre label at bind time, with "-1" meaning no label.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

	private Activity activity;
	private List<StoreData> datas;

	public StoreAdapter(Activity activity, List<StoreData> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public StoreData getItem(int position) {
		return datas.get(position);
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
			convertView = activity.getLayoutInflater().inflate(R.layout.item_store, null);
			holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_imag);
			holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
			holder.store_distance = (TextView) convertView.findViewById(R.id.store_distance);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.item_lins = convertView.findViewById(R.id.item_lins);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreData cate = getItem(position);

		// A new hierarchy is built on every bind, using the same drawable as the placeholder while
		// loading and on failure, both with FOCUS_CROP.
		GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
		        .setPlaceholderImage(ContextCompat.getDrawable(activity, R.drawable.iamg_null_1),
		                ScalingUtils.ScaleType.FOCUS_CROP)
		        .setFailureImage(ContextCompat.getDrawable(activity, R.drawable.iamg_null_1),
		                ScalingUtils.ScaleType.FOCUS_CROP)
		        .build();
		holder.item_iamg.setHierarchy(mGenericDraweeHierarchy);
		// The fixed suffix is appended to the image address unchanged.
		holder.item_iamg.setImageURI(Uri.parse(cate.getMain_image() + "@1e_214w_160h_1c"));
		// Concatenating with "" shows the text "null" rather than throwing when the name is null.
		holder.item_name.setText(cate.getStore_name() + "");
		holder.item_address.setText(CommonUtil.ToDBC(cate.getStore_address()));
		// The exact string "-1" clears the distance text; any other value must parse as a double,
		// or Double.valueOf throws NumberFormatException.
		if (cate.getStore_distance().equals("-1")) {
			holder.store_distance.setText("");
		} else {
			double dob = Double.valueOf(cate.getStore_distance());
			// Values above 1000 are divided by 1000 and labelled km, e.g. 2500 gives
			// getdoubleToString(2.5) + "km"; exactly 1000 stays in metres as
			// getdoubleToString(1000.0) + "m".
			if (dob > 1000) {
				holder.store_distance.setText(CommonUtil.getdoubleToString(dob / 1000) + "km");
			} else {
				holder.store_distance.setText(CommonUtil.getdoubleToString(dob) + "m");
			}

		}

		// The separator is hidden only under the last row.
		if (position == getCount() - 1) {
			holder.item_lins.setVisibility(View.GONE);
		} else {
			holder.item_lins.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView item_iamg; // 图标
		private TextView item_address; // 地址
		private TextView store_distance; // 距离
		private TextView item_name; // 名字
		private View item_lins;
	}
}
