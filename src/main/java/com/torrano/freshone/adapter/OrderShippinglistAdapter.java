/*
 * Lists shipment tracking steps, one row per Traces entry, showing the address as the remark and
 * the time with the person's name appended when present. Rows are reused through a ViewHolder tag,
 * and two connector views are switched by position so the first and last steps draw differently
 * from the rest.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Traces;

import java.util.List;

public class OrderShippinglistAdapter extends BaseAdapter {
    private List<Traces> traces;
    private Activity activity;

    public OrderShippinglistAdapter(Activity activity, List<Traces> traces) {
        this.activity = activity;
        this.traces = traces;
    }


    @Override
    public int getCount() {
        return traces.size();
    }

    @Override
    public Traces getItem(int position) {
        return traces.get(position);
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_traces, null);
            holder.item_remark = (TextView) convertView.findViewById(R.id.item_remark);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.l_view_fff_1 = (View) convertView.findViewById(R.id.l_view_fff_1);
            holder.l_view_fff_2 = (View) convertView.findViewById(R.id.l_view_fff_2);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Traces cate = getItem(position);
        holder.item_remark.setText(cate.getAddress());
        String s = cate.getTime();
        // The name is appended only when non-null and non-empty: time "10:00" with name "X" gives
        // "10:00  ,X".
        if (cate.getPeople() != null && !cate.getPeople().equals("")) {
            s += "  ,";
            s += cate.getPeople();
        }

        holder.item_time.setText(s);
        // Position 0 shows the first connector and hides the second; because of the else-if, a
        // list with a single entry takes only this branch.
        if (position == 0) {
            holder.l_view_fff_1.setVisibility(View.VISIBLE);
            holder.l_view_fff_2.setVisibility(View.GONE);
        } else if (position == traces.size() - 1) {
            holder.l_view_fff_2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView item_remark;
        private TextView item_time;
        private View l_view_fff_1;
        private View l_view_fff_2;
    }
}
