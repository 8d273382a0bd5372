/*
 * Shows a list of evaluated goods, one row each. A row shows the evaluation date, a line with the
 * nickname, amount and unit, and a praise or unpraise icon. Rows are recycled through a
 * ButterKnife-bound ViewHolder stored as the view's tag, and every visible field is rewritten on
 * each getView call.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.GoodsWithSatis;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

public class GoodsWithSatisfactionAdapter extends BaseAdapter {

    private Activity activity;
    private List<GoodsWithSatis> mGoodsWithSatis;

    /**
     * The caller's list reference is stored as is, so getCount and getItem always read its current
     * contents.
     */
    public GoodsWithSatisfactionAdapter(Activity activity, List<GoodsWithSatis> mGoodsWithSatis){
        this.activity=activity;
        this.mGoodsWithSatis=mGoodsWithSatis;
    }

    @Override
    public int getCount() {
        return mGoodsWithSatis.size();
    }

    @Override
    public GoodsWithSatis getItem(int i) {
        return mGoodsWithSatis.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        GoodsWithSatis mCommunitys;
        // A new row is inflated only when there is nothing to recycle. Otherwise the holder saved
        // in the tag is reused, which assumes every recycled view came from this adapter.
        if (convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goods_with_satis, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        mCommunitys= getItem(i);
        // The gmt_evaluate timestamp is formatted with the pattern "yyyy.MM.dd".
        holder.time.setText(CommonUtil.timeStamp2Date(mCommunitys.getGmt_evaluate(),"yyyy.MM.dd"));
        // The text is the nickname, two spaces, "X", the amount, then the unit text that
        // PSping.getOum returns for the toUom code. For example, nickname "Ann" with amount 2
        // gives "Ann  X2" followed by that unit.
        holder.content.setText(mCommunitys.getNick_name()+"  X"+mCommunitys.getAmount() + PSping.getOum(mCommunitys.getToUom()));

        // The review's content is its rating: exactly "unpraise" selects the unpraise icon, any
        // other value the praise icon. A null content throws here.
        if (mCommunitys.getContent().equals("unpraise")){
            holder.itemIc.setImageResource(R.drawable.ic_unpraise);
        }else {
            holder.itemIc.setImageResource(R.drawable.ic_praise);
        }


        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.item_ic)
        ImageView itemIc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }


}
