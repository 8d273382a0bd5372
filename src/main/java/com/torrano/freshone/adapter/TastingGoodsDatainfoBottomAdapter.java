/*
 * Binds a list of review entries split into a hot section and a latest section, each entry marked
 * by its isHot value. For each row, getView works out the section heading, the two divider lines
 * and the footer from the row's position, the previous item's isHot value and the is_end flag. The
 * reviewer's nickname, with a fixed prefix removed, is compared with the member id read once from
 * shared preferences, so the agree button is hidden on the user's own reviews. A single click
 * listener, set from outside, is attached to every row's agree button along with the row position.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.TastingGoodsEvaluate;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

public class TastingGoodsDatainfoBottomAdapter extends BaseAdapter {
    private Activity activity;
    private List<TastingGoodsEvaluate> mTastingGoodsEvaluates;
    private View.OnClickListener item_isHotOnClickListener;
    /**
     * Read once in the constructor with an empty-string default; getView compares it with each
     * nickname after the prefix is removed.
     */
    private String my_vip_id = "";
    public TastingGoodsDatainfoBottomAdapter(Activity activity, List<TastingGoodsEvaluate> goods) {
        this.activity = activity;
        this.mTastingGoodsEvaluates = goods;
        my_vip_id=SharedPreferencesUtils.getParam(activity,SharedPreferencesUtilsConstants.CARD_PRONTED,"").toString();
    }

    @Override
    public int getCount() {
        return mTastingGoodsEvaluates.size();
    }

    @Override
    public TastingGoodsEvaluate getItem(int position) {
        return mTastingGoodsEvaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When true, the last row shows the end footer; setItem_end triggers a rebind of the visible
     * rows so the change takes effect at once.
     */
    private boolean is_end = false;
    public void setItem_end(boolean is_end) {
        this.is_end = is_end;
        notifyDataSetChanged();
    }
    private boolean isShow=true;
    private int pos=-1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_tasting_goodsdatainfo_bottom, null);

            holder.item_layout_top = (LinearLayout) convertView.findViewById(R.id.item_layout_top);
            holder.item_layout_end = (LinearLayout) convertView.findViewById(R.id.item_layout_end);
            holder.item_lins_end = convertView.findViewById(R.id.item_lins_end);
            holder.item_lins_top = convertView.findViewById(R.id.item_lins_top);
            holder.item_titel_isHot = (TextView) convertView.findViewById(R.id.item_titel_isHot);
            holder.item_vip_num_id = (TextView) convertView.findViewById(R.id.item_vip_num_id);
            holder.item_agreeAmount = (TextView) convertView.findViewById(R.id.item_agreeAmount);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_isHot = (TextView) convertView.findViewById(R.id.item_isHot);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TastingGoodsEvaluate mTastingGoodsEvaluate = getItem(position);
        // Divider rules: row 0 hides both lines, row 1 hides both when it is hot and otherwise
        // shows only the top line, and later rows show the end line without setting the top line
        // here. getIsHot must be non-null for every item, because equals is called on it.
        if (position == 0) {
            holder.item_lins_top.setVisibility(View.GONE);
            holder.item_lins_end.setVisibility(View.GONE);
        } else if (position == 1) {
            if (mTastingGoodsEvaluate.getIsHot().equals("Y")) {
                holder.item_lins_top.setVisibility(View.GONE);
                holder.item_lins_end.setVisibility(View.GONE);
            } else {
                holder.item_lins_top.setVisibility(View.VISIBLE);
                holder.item_lins_end.setVisibility(View.GONE);
            }
        } else {
            holder.item_lins_end.setVisibility(View.VISIBLE);
        }

        // section title only where the hot/new type changes
        if (position != 0) {
            // A heading shows wherever isHot differs from the previous item, so the items Y, Y, N
            // get headings on rows 0 and 2 only.
            if(mTastingGoodsEvaluate.getIsHot().equals(getItem(position-1).getIsHot())){
                holder.item_layout_top.setVisibility(View.GONE);
            }else{
                holder.item_layout_top.setVisibility(View.VISIBLE);
            }
        } else {
            holder.item_layout_top.setVisibility(View.VISIBLE);
        }
        // On the last row with is_end set, the footer appears and the end divider is hidden, and
        // the top divider is hidden too unless that row is position 1.
        if (is_end) {
            if (position == (getCount() - 1)) {
                holder.item_layout_end.setVisibility(View.VISIBLE);
                if (position != 1) {
                    holder.item_lins_top.setVisibility(View.GONE);
                }
                holder.item_lins_end.setVisibility(View.GONE);
            } else {
                holder.item_layout_end.setVisibility(View.GONE);
            }
        } else {
            holder.item_layout_end.setVisibility(View.GONE);
        }
//        a.已同意（按钮绿色）b.未表态（按钮白色）
        if (mTastingGoodsEvaluate.getAgree_info() != null && !mTastingGoodsEvaluate.getAgree_info().equals("unagree")) {
            holder.item_isHot.setBackgroundResource(R.drawable.shape_bg_lv_lv_d3);
            holder.item_isHot.setTextColor(activity.getResources().getColor(R.color.txt_fff));
        } else {
            holder.item_isHot.setBackgroundResource(R.drawable.shape_bg_f_lv_d3);
            holder.item_isHot.setTextColor(activity.getResources().getColor(R.color.green));
        }

        // Only "Y" and "N" set the heading text; any other value leaves it unchanged.
        if (mTastingGoodsEvaluate.getIsHot().equals("Y"))
            holder.item_titel_isHot.setText("热门评价");
        else if (mTastingGoodsEvaluate.getIsHot().equals("N"))
            holder.item_titel_isHot.setText("最新评价");

        if (position == 0 && mTastingGoodsEvaluates.get(0).getIsHot().equals("Y")) {
            holder.item_lins_end.setVisibility(View.GONE);
        }

        // For items Y then N, row 1 is not hot, so the earlier branch shows its top line, and this
        // check hides it again.
        if (position != 0 && position == 1 && mTastingGoodsEvaluates.get(0).getIsHot().equals("Y")) {
            holder.item_lins_top.setVisibility(View.GONE);
        }

        // The nickname, minus its fixed prefix, serves both as the shown id and as the value
        // compared with my_vip_id.
        String vip_id = mTastingGoodsEvaluate.getEvaluate().getNickName().replace("会员", "");

        Log.e("my_vip_id",my_vip_id+">>>>>"+vip_id);
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift on
        // the user's own reviews.
        if(my_vip_id.equals(vip_id)) {
            holder.item_isHot.setVisibility(View.INVISIBLE);
        }else{
            holder.item_isHot.setVisibility(View.VISIBLE);
        }
        holder.item_vip_num_id.setText(vip_id);
        holder.item_agreeAmount.setText(mTastingGoodsEvaluate.getEvaluate().getAgreeAmount()+"人认同");
        holder.item_content.setText(mTastingGoodsEvaluate.getEvaluate().getContent());
        // The modify timestamp is formatted by CommonUtil.timeStamp2Date with the given date and
        // time pattern.
        holder.item_time.setText(CommonUtil.timeStamp2Date(mTastingGoodsEvaluate.getEvaluate().getGmtModify(),"yyyy.MM.dd HH:mm:ss"));

        // The position tag lets the shared listener find the clicked item through getItem; rows
        // bound before a listener is set keep a null listener until they are bound again.
        holder.item_isHot.setTag(position);
        holder.item_isHot.setOnClickListener(item_isHotOnClickListener);
        return convertView;
    }

    public View.OnClickListener getItem_isHotOnClickListener() {
        return item_isHotOnClickListener;
    }

    public void setItem_isHotOnClickListener(View.OnClickListener item_isHotOnClickListener) {
        this.item_isHotOnClickListener = item_isHotOnClickListener;
    }

    class ViewHolder {
        private LinearLayout item_layout_top;
        private LinearLayout item_layout_end;
        private View item_lins_end;
        private View item_lins_top;
        private TextView item_titel_isHot;
        private TextView item_vip_num_id;
        private TextView item_agreeAmount;
        private TextView item_content;
        private TextView item_time;
        private TextView item_isHot;
    }
}
