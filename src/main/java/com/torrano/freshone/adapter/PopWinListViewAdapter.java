/*
 * Adapts a list of Country entries to list rows that each show the entry's name, reusing row views
 * the list passes back.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Country;

import java.util.List;

/**
 * Rows of the contact popup menu (ListviewPopupWindow): one name per row.
 */
public class PopWinListViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null. getCount then reports 0, so the list asks for no rows.
     */
    private List<Country> countrylist;

    public PopWinListViewAdapter(Activity activity, List<Country> countrylist) {
        this.activity = activity;
        this.countrylist = countrylist;
    }

    @Override
    public int getCount() {
        return countrylist == null ? 0 : countrylist.size();
    }

    @Override
    public Country getItem(int position) {
        return countrylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached (false). The row gets layout params
            // from the list, while the list still adds the row itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_popwin_listview, parent, false);
        }
        TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
        item_name.setText(getItem(position).getName());
        return convertView;
    }
}
