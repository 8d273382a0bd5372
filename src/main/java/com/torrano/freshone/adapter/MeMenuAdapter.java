/*
 * Shows the member-centre menu items in a grid. The item list is rebuilt through
 * PMeMuneUtils.getMyMemenu each time setData is called, and each position gets one row view that
 * is either inflated or reused.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.MeMenu;
import com.torrano.freshone.presenter.PMeMuneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the member centre: the MeMenu items of PMeMuneUtils (6 for a VIP, 3 otherwise), each with
 * a red badge when its number is not "0".
 */
public class MeMenuAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Starts empty, so the grid shows nothing until setData runs.
     */
    private List<MeMenu> meMenus = new ArrayList<>();

    public MeMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list with the one built from isVip and num, then asks the grid to redraw.
     * What each entry of num means is decided by PMeMuneUtils.
     */
    public void setData(boolean isVip, String[] num) {
        meMenus = PMeMuneUtils.getMyMemenu(isVip, num);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return meMenus.size();
    }

    @Override
    public MeMenu getItem(int position) {
        return meMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled. A new one is inflated, and its three child views are cached in a
        // ViewHolder tag, only when the grid offers none to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_me_menu, null);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeMenu meMenu = getItem(position);
        holder.item_icon.setImageResource(meMenu.getIcon());
        holder.item_name.setText(meMenu.getName());
        String num = meMenu.getNum();
        // Null, empty and "0" all hide the badge, so a recycled row never keeps the badge of the
        // item it showed before. Any other text, such as "12", is shown as given.
        if (num == null || num.equals("") || num.equals("0")) {
            holder.item_num.setVisibility(View.GONE);
        } else {
            holder.item_num.setVisibility(View.VISIBLE);
            holder.item_num.setText(num);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView item_icon;
        private TextView item_name;
        private TextView item_num;
    }
}
