/*
 * Binds each DataList item to a row showing a goods image, the goods name and a like count.
 * getView reuses recycled rows through the ViewHolder kept in the view tag, so finding the child
 * views happens only once per inflated row. The image is sized to the full screen width with a
 * height of width divided by 2.3, and that same size is added to the image address so the
 * requested picture matches the view.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.List;

public class TastingGoodsAdapter extends BaseAdapter {
    private Activity activity;
    private List<DataList> mDataList;

    public TastingGoodsAdapter(Activity activity, List<DataList> dataList) {
        this.activity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public DataList getItem(int position) {
        return mDataList.get(position);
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
            // Inflating with a null parent makes the framework ignore the layout params of the
            // row's root element, so only the sizes set on the children in code and XML apply.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_tasting_goods, null);

            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.numt = (TextView) convertView.findViewById(R.id.num);
            holder.item_img = (SimpleDraweeView) convertView.findViewById(R.id.item_img);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataList mDataList = getItem(position);


        // The integer cast truncates the height, so a 1080-pixel-wide screen gives 1080 / 2.3 =
        // 469.56, set as 469.
        CommonUtil.setLayoutWh(holder.item_img, CommonUtil.getScreenWidth(activity), (int) (CommonUtil.getScreenWidth(activity) / 2.3));
        // A new hierarchy is built on every bind, with the same drawable used both while loading
        // and when loading fails, each focus-cropped to fill the view.
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(activity,R.drawable.iamg_null_2), ScalingUtils.ScaleType.FOCUS_CROP)
                .setFailureImage(ContextCompat.getDrawable(activity,R.drawable.iamg_null_2), ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        holder.item_img.setHierarchy(mGenericDraweeHierarchy);
        // The requested URL is the goods image URL with the suffix from Constants.getImagUrl for
        // the same width and height used for the view above.
        holder.item_img.setImageURI(Uri.parse(mDataList.getGoods().getImage_url()+ Constants.getImagUrl(CommonUtil.getScreenWidth(activity), (int) (CommonUtil.getScreenWidth(activity) / 2.3))));
        holder.item_name.setText(mDataList.getGoods().getGoods_name());
        holder.numt.setText(mDataList.getStore_foretaste_info().getLikeAmount());
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView item_img;

        private TextView item_name;
        private TextView numt;
    }
}
