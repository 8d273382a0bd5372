package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrano.freshone.R;

/**
 * The menu grid of the home and store home tabs: an icon and a label per entry, with a count
 * badge on the share-gift entry (setFinsItem_1) and the self-pickup order entry (setOrderItem_4).
 */
public class HomeMenuAdapter extends BaseAdapter {

	/** Positions of the badged entries in HomeFragment's menu: 分享有礼 and 自提订单. */
	private static final int POS_FINS = 4;
	/**
	 * Only positions 3 and 4 can show a badge; every other entry gets 0 and stays hidden. Both
	 * positions must be below names.length for the badge to appear.
	 */
	private static final int POS_ORDER = 3;

	private Activity activity;
	private int[] imgs;
	private String[] names;
	private int fins_num = 0;
	private int order_num = 0;

	public HomeMenuAdapter(Activity activity, int[] imgs, String[] names) {
		this.activity = activity;
		this.imgs = imgs;
		this.names = names;
	}

	/** Badge of the share-gift entry; 0 hides it. */
	public void setFinsItem_1(int num) {
		fins_num = num;
		notifyDataSetChanged();
	}

	/** Badge of the self-pickup order entry; 0 hides it. */
	public void setOrderItem_4(int num) {
		order_num = num;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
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
			convertView = activity.getLayoutInflater().inflate(R.layout.item_home_menu, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// imgs must be at least as long as names, since getCount counts names only.
		holder.item_img.setImageResource(imgs[position]);
		holder.item_name.setText(names[position]);
		// The badge count depends only on position: 4 takes fins_num, 3 takes order_num, the rest
		// 0.
		int num = position == POS_FINS ? fins_num : position == POS_ORDER ? order_num : 0;
		if (num > 0) {
			// Counts above 99 show as "99+" to fit the badge, e.g. 120 gives "99+" and 42 gives
			// "42".
			holder.item_num.setText(num > 99 ? "99+" : "" + num);
			holder.item_num.setVisibility(View.VISIBLE);
		} else {
			// Hidden on every bind, because a recycled row may still carry the badge of another
			// position.
			holder.item_num.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView item_img;
		private TextView item_name;
		private TextView item_num;
	}
}
