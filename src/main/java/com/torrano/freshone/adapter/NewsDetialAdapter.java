/*
 * Lays out a news article as a list of blocks, one row per NewsDetial, using an image row when the
 * block type is "1" and a text row for any other type. Every call to getView inflates a new row
 * and ignores convertView, so an image row is never reused to show text or the other way round.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.NewsDetial;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class NewsDetialAdapter extends BaseAdapter {

    private Context context;
    private List<NewsDetial> list;

    public NewsDetialAdapter(Activity main_NewsDetialActivity, List<NewsDetial> newsdetial) {
        this.context = main_NewsDetialActivity;
        this.list = newsdetial;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // equals is called on the returned type, so a null type throws NullPointerException.
        if (list.get(position).getType().equals("1")) {
            Holder mholder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_imageshow, null);
            mholder.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            // image URL is the content up to the title attribute
            int w = list.get(position).getContent().indexOf("\" title=");
            // For content such as pic.jpg" title="x" the marker is found at index 7 and the URL
            // becomes pic.jpg; without the marker no image is set and the row stays blank.
            if (w != -1) {
                mholder.iv_img.setImageURI(Uri.parse(list.get(position).getContent().substring(0, w)));
            }
        } else {
            Holder mholder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_imageshow_text, null);
            mholder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            mholder.tv_text.setText(list.get(position).getContent());
            // When CommonUtil.isEmpty reports the content empty, the text view is removed with
            // GONE so the block takes no space.
            if (CommonUtil.isEmpty(list.get(position).getContent())) {
                mholder.tv_text.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * The holder is filled but never stored as a tag, so it lives only for one getView call.
     */
    class Holder {
        SimpleDraweeView iv_img;
        TextView tv_text;
    }

}
