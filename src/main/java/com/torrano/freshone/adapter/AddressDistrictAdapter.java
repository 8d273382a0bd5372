/*
 * Lists districts by name, address and distance in kilometres. The name is rendered through
 * CommonUtil.setKeyWordColors in the green colour with the current keyword. setData copies a new
 * list in and refreshes the view. setKeyWordColors only stores the keyword, which takes effect on
 * rows bound afterwards.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.AddressDistrict;
import com.torrano.freshone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressDistrictAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * The adapter owns this list; setData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<AddressDistrict> mAddressDistrict = new ArrayList<>();
    private String keyWordColors = "";

    public void setKeyWordColors(String keyWordColors) {
        this.keyWordColors = keyWordColors;
    }

    public AddressDistrictAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setData(List<AddressDistrict> mAddressDistrict) {
        // Clearing before adding replaces the contents instead of appending, and
        // notifyDataSetChanged redraws the rows.
        this.mAddressDistrict.clear();
        this.mAddressDistrict.addAll(mAddressDistrict);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mAddressDistrict.size();
    }

    @Override
    public AddressDistrict getItem(int position)
    {
        return mAddressDistrict.get(position);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder ;
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_address_district, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressDistrict data = getItem(position);

        // Each text is set only when its source field is non-null.
        if (data.getName()!=null)
        holder.itemName.setText(CommonUtil.setKeyWordColors(activity.getResources().
                getColor(R.color.green), data.getName(),keyWordColors));

        if (data.getAddress()!=null)
        holder.itemAddress.setText(data.getAddress());

        // The distance comes from CommonUtil.getLngDistance for the item's latitude and longitude,
        // is formatted by getdoubleToString, and gets "Km" appended.
        if (data.getLocation()!=null)
        holder.itemDistance.setText(CommonUtil.getdoubleToString(CommonUtil.
                getLngDistance(activity, data.getLocation().getLat(), data.
                        getLocation().getLng())) + "Km");

        return convertView;
    }

    /**
     * The fields are package-private because the binder class assigns them directly;
     * ButterKnife.bind fills them in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.item_address)
        TextView itemAddress;
        @Bind(R.id.item_distance)
        TextView itemDistance;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
