/*
 * Lists payment methods, one row per Payment. Each row shows a selected or unselected circle,
 * driven by the item's select field, and the method name. A single adapter-wide flag, changed
 * through setisfu, switches every row at once to a greyed look with a fixed icon and a note line.
 * getView reads that flag each time it draws a row, so rows already on screen keep their old look
 * until they are drawn again.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Payment;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
	private Activity activity;
	private List<Payment> cates;
	/**
	 * true draws the normal look with each item's own icon. false greys every row and shows
	 * context as the note.
	 */
	private boolean isfu=true;
	private String context="余额不足";
	/**
	 * Replaces both the flag and the note text together. The default note is the one set on the
	 * field.
	 */
	public void setisfu(boolean b,String context){
		isfu=b;
		this.context=context;
	}
	public PaymentAdapter(Activity activity, List<Payment> cates) {
		this.activity = activity;
		this.cates = cates;
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Payment getItem(int position) {
		return cates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			//创造view缓存对象
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate( R.layout.item_payment, null);
			holder.item_select = (ImageView) view.findViewById(R.id.item_select);
			holder.item_icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.item_name = (TextView) view.findViewById(R.id.item_name);
			holder.item_name_1 = (TextView) view.findViewById(R.id.item_name_1);
			view.setTag(holder);
		} else {
			//利用view对象，重新获取控件
			holder = (ViewHolder) view.getTag();
		}
		//获取支付方式数据
		Payment cate = getItem(position);
		// Only the string "1" counts as selected, and any other value draws the unselected circle.
		// A null select would throw here.
		if (cate.getSelect().equals("1")) {
			holder.item_select.setImageDrawable(activity.getResources().getDrawable(R.drawable.yuanxuanzhong));
		} else {
			holder.item_select.setImageDrawable(activity.getResources().getDrawable(R.drawable.yuanweixuanzhong));
		}
		// The flag applies to every row alike, so no single payment method can be greyed on its
		// own.
		if(isfu) {
			holder.item_icon.setImageResource(cate.getIamg());
			holder.item_name.setTextColor(activity.getResources().getColor(R.color.gray_dark));
			holder.item_name_1.setVisibility(View.GONE);
		}else{
			holder.item_icon.setImageResource(R.drawable.huiyuanka_2);
			holder.item_name_1.setVisibility(View.VISIBLE);
			holder.item_name_1.setText(context);
			holder.item_name.setTextColor(activity.getResources().getColor(R.color.gray_middle));
		}
		holder.item_name.setText(cate.getPay_name());
		return view;
	}
	class ViewHolder {
		private ImageView item_select;
		private ImageView item_icon;
		private TextView item_name;
		private TextView item_name_1;
	}
}
