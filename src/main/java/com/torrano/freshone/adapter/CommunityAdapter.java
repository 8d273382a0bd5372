/*
 * Shows community entries, each row with a banner image, name, user count and rating. A row is
 * inflated once, and its ViewHolder, whose fields ButterKnife fills in the constructor, is kept in
 * the view's tag. Each bind sizes the image to screen width by half screen width and gives it
 * placeholder and failure drawables. It then loads the main image URL with a size part from
 * Constants.getImagUrl and a fixed suffix.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.Community;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.List;

/**
 * 联动社区
 */
public class CommunityAdapter extends BaseAdapter {

    private Activity activity;
    private List<Community> mCommunity;


    public CommunityAdapter(Activity activity, List<Community> communities) {
        this.activity=activity;
        this.mCommunity=communities;
    }

    @Override
    public int getCount() {
        return mCommunity.size();
    }

    @Override
    public Community getItem(int position) {
        return mCommunity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                View v= activity.getLayoutInflater().inflate(R.layout.item_community,null);
                viewHolder=new ViewHolder(v);
                convertView=v;
                convertView.setTag(viewHolder);
            } else {
                //3、取出holder
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //4、设置资源
            Community mCommunitys = getItem(position);

        // Runs on every bind: a 1080 px wide screen gives a 1080 × 540 image area.
        CommonUtil.
            setLayoutWh(viewHolder.itemImg, CommonUtil.getScreenWidth(activity), CommonUtil.getScreenWidth(activity)/2);
        //4.1设置填充图
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources()).
            setPlaceholderImage(ContextCompat.getDrawable(activity,R.drawable.community_nilimage), ScalingUtils.ScaleType.FOCUS_CROP).
            setFailureImage(ContextCompat.getDrawable(activity,R.drawable.community_nilimage),ScalingUtils.ScaleType.FOCUS_CROP).
            build();
        viewHolder.itemImg.setHierarchy(mGenericDraweeHierarchy);
        // The requested size uses width / 2.3, which differs from the layout height: 1080 / 2.3 =
        // 469.56, cast to 469, against 540 above.
        viewHolder.itemImg.setImageURI(Uri.parse(mCommunitys.getMainImage() + Constants.getImagUrl(
            CommonUtil.getScreenWidth(activity), (int) (CommonUtil.getScreenWidth(activity) / 2.3)) + "@1e_150w_150h_1c"));
            viewHolder.itemName.setText(mCommunitys.getName());
            viewHolder.num.setText(mCommunitys.getUserAmount());
            // Float.parseFloat throws if the level point is null or not a number.
            viewHolder.roomRatingbar.setRating(Float.parseFloat(mCommunitys.getLevelPoint()));
        return convertView;
    }
    /**
     * Static nested class, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.item_img)
        SimpleDraweeView itemImg;
        @Bind(R.id.room_ratingbar)
        RatingBar roomRatingbar;
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.num)
        TextView num;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
