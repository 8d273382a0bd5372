/*
 * Lists site messages with title, creation time and content, greying read messages and drawing
 * lines by row position. Row views are recycled through a ViewHolder kept in each view's tag. The
 * first row gets a top line, and the last row gets an end view in place of its bottom line.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.Site_mail_list;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class SystemMessgeAdapter extends BaseAdapter {

    private Activity activity;
    private List<Site_mail_list> mSystemMessge;

    public SystemMessgeAdapter(Activity activity, List<Site_mail_list> systemMessge) {
        this.activity = activity;
        this.mSystemMessge = systemMessge;
    }

    @Override
    public int getCount() {
        return mSystemMessge.size();
    }

    @Override
    public Site_mail_list getItem(int position) {
        return mSystemMessge.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_system_messge, null);
            holder.item_lins = convertView.findViewById(R.id.item_lins);
            holder.item_btmmon_lins = convertView
                    .findViewById(R.id.item_btmmon_lins);
            holder.item_btmmon_end = convertView.findViewById(R.id.item_btmmon_end);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Site_mail_list systemMessge = getItem(position);
        // Each text is set only when its field is non-null; a null field leaves the view as it
        // was, so a recycled row keeps the text from the message it showed before.
        if (systemMessge.getTitle() != null) {
            holder.item_title.setText(systemMessge.getTitle() + "");
        }
        if (systemMessge.getGmtCreate() != null) {
            // The creation value goes through CommonUtil.timeStamp2Date with a year.month.day
            // hour:minute:second pattern.
            holder.item_time.setText(CommonUtil.timeStamp2Date(systemMessge.getGmtCreate(), "yyyy.MM.dd HH:mm:ss") + "");
        }
        if (systemMessge.getContent() != null) {
            holder.item_content.setText(systemMessge.getContent() + "");
        }
        // A read state of "Y" turns all three texts gray_middle and any other non-null value turns
        // them gray_dark; a null state leaves the colours from the last bind.
        if (systemMessge.getIsRead() != null) {

            if (systemMessge.getIsRead().equals("Y")) { // Y已读
                holder.item_title.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                holder.item_time.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                holder.item_content.setTextColor(activity.getResources().getColor(R.color.gray_middle));
            } else {
                holder.item_title.setTextColor(activity.getResources().getColor(R.color.gray_dark));
                holder.item_time.setTextColor(activity.getResources().getColor(R.color.gray_dark));
                holder.item_content.setTextColor(activity.getResources().getColor(R.color.gray_dark));
            }
        }
        // Only position 0 shows the top line.
        if (position == 0) {
            holder.item_lins.setVisibility(View.VISIBLE);
        } else {
            holder.item_lins.setVisibility(View.GONE);
        }
        // The last row swaps its bottom line for the end view; with one message, position 0 is
        // both first and last, so it shows the top line and the end view.
        if (position == getCount() - 1) {
            holder.item_btmmon_lins.setVisibility(View.GONE);
            holder.item_btmmon_end.setVisibility(View.VISIBLE);
        } else {
            holder.item_btmmon_lins.setVisibility(View.VISIBLE);
            holder.item_btmmon_end.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {

        private View item_lins;
        private View item_btmmon_lins;
        private View item_btmmon_end;
        private TextView item_title; //标题
        private TextView item_time; //时间
        private TextView item_content; //内容
    }
}
