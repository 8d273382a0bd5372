/*
 * Feeds a grid of picked photo URIs followed by one extra "add" cell, which is why getCount is one
 * more than the list size. Positions below pics.size() show a photo. The last position shows the
 * add layout, whose icon changes once more than two photos exist. Every cell is resized on each
 * getView to a square a quarter of the remaining screen width. Click handlers come from two
 * setters and are attached on every getView, so cells drawn before a setter runs keep a null
 * listener until they are redrawn. The enlarge handler can read the tapped index from the image
 * view's tag.
 */
package com.torrano.freshone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

@SuppressLint("NewApi")
public class PicPhoneMeDataAdapter extends BaseAdapter {
    /**
     * This is only scratch space, reassigned on every getView call, and no state is carried
     * between calls through it.
     */
    ViewHolder holder = null;
    private List<String> pics;
    private LayoutInflater mInflater;
    private Context context;
    private View.OnClickListener addPicClickListener;
    private View.OnClickListener enlargePicClickListener;
    /**
     * This holds the most recent cell side length and is recomputed by each setLayoutWh call.
     */
    private int width;

    public PicPhoneMeDataAdapter(Context context, List<String> pics) {

        this.pics = pics;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The +1 is the trailing add cell, so an empty list still yields one cell and two photos
        // yield three.
        return pics.size() + 1;
    }

    /**
     * This is valid only for positions below pics.size(). The add cell at position pics.size() has
     * no backing string.
     */
    @Override
    public Object getItem(int position) {

        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pic_phone_me_data,
                    null);
            holder = new ViewHolder();
            holder.imag_1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.imag_1);
            holder.get_imag_t_f = (ImageView) convertView
                    .findViewById(R.id.get_imag_t_f);
            holder.Layout_imag_1 = (LinearLayout) convertView
                    .findViewById(R.id.Layout_imag_1);
            holder.Layout_imag_2 = (FrameLayout) convertView
                    .findViewById(R.id.Layout_imag_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The constructor's context must be an Activity, or these casts throw ClassCastException.
        setLayoutWh((Activity) context,holder.imag_1);
        setLayoutWh((Activity) context,holder.Layout_imag_1);
        setLayoutWh((Activity) context,holder.Layout_imag_2);
        if (position < pics.size()) {
            holder.Layout_imag_1.setVisibility(View.GONE);
            holder.Layout_imag_2.setVisibility(View.VISIBLE);
            // Each photo cell gets a new hierarchy that uses the same placeholder and failure
            // drawable, cropped with FOCUS_CROP.
            GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .setFailureImage(ContextCompat.getDrawable(context, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            holder.imag_1.setHierarchy(mGenericDraweeHierarchy);
            holder.imag_1.setImageURI(Uri.parse(pics.get(position)));
        } else {
            holder.Layout_imag_1.setVisibility(View.VISIBLE);
            holder.Layout_imag_2.setVisibility(View.GONE);
            // With three or more photos the add icon switches to get_imag_f. With zero to two it
            // is get_imag_t.
            if (pics.size() > 2) {
                holder.get_imag_t_f
                        .setImageResource(R.drawable.get_imag_f);
            } else {
                holder.get_imag_t_f.setImageResource(
                        R.drawable.get_imag_t);
            }
        }
        // Every cell gets the add listener, but the layout it is attached to is visible only in
        // the last cell.
        holder.Layout_imag_1.setOnClickListener(addPicClickListener);
        // The position stored here lets the shared enlarge listener tell which photo was tapped.
        holder.imag_1.setTag(position);
        holder.imag_1.setOnClickListener(enlargePicClickListener);
        return convertView;
    }
    public void setAddPicClickListener(View.OnClickListener addPicClickListener) {
        this.addPicClickListener = addPicClickListener;
    }
    public void setEnlargePicClickListener(
            View.OnClickListener enlargePicClickListener) {
        this.enlargePicClickListener = enlargePicClickListener;
    }

    /**
     * The side length is (display width - CommonUtil.dip2px(ac, 90)) / 4, applied to both height
     * and width. For example, a 1080-pixel display with dip2px returning 270 gives (1080 - 270) /
     * 4 = 202. The view must already have layout params, since they are changed in place.
     */
    public void setLayoutWh(Activity ac, View view) {
        WindowManager wm = ac.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        width = (width - CommonUtil.dip2px(ac, 90)) / 4;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = width;
        lp.width = width;
        view.setLayoutParams(lp);
    }
    public final class ViewHolder {
        private SimpleDraweeView imag_1;
        private ImageView get_imag_t_f;
        private LinearLayout Layout_imag_1;
        private FrameLayout Layout_imag_2;
    }
}
