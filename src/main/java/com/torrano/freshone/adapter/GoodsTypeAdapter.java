/*
 * Shows goods categories as rows with an icon and a type name, reusing a cached ViewHolder when
 * the list recycles a row. The row background shows whether the category's iscancel value is
 * empty.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.beans.Cates;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, not copied.
     */
    private List<Cates> cates;
    private Activity activity;

    public GoodsTypeAdapter(Activity activity,List<Cates> cates) {
        this.activity = activity;
        this.cates=cates;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Cates getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only for a newly inflated row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goods_type, null);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_iamg);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cates cate = getItem(position);
        // An empty iscancel gives the calendar_background colour and any other value gives
        // txt_fff; both branches set a colour, so a recycled row never keeps the previous one.
        // iscancel must not be null.
        if (cate.getIscancel().equals("")) {
            holder.item_layout.setBackgroundColor(activity.getResources().getColor(R.color.calendar_background));
        }
        else {
            holder.item_layout.setBackgroundColor(activity.getResources().getColor(R.color.txt_fff));
        }
        // Icon URL and name are set on every bind for the same reason.
        holder.item_iamg.setImageURI(Uri.parse(cate.getType_icon()));
        holder.item_name.setText(cate.getType_name());
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView item_iamg;
        private TextView item_name;
        private LinearLayout item_layout;

    }
}
