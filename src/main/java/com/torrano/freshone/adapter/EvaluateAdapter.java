/*
 * Shows evaluation entries in two shapes, chosen for each item by the resource type of its
 * evaluation. "merchant" entries show the member's nickname, avatar, content and time; all others
 * show content, time and a row of square images parsed from the remark text. Image size is fixed
 * once in the constructor from the screen width. getView inflates a new layout on every call
 * instead of reusing convertView, because the two shapes use different layouts.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.EvaluateData;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.view.CycleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价的adapter
 */
public class EvaluateAdapter extends BaseAdapter {
    private List<EvaluateData> mEvaluate = new ArrayList<>();
    private Activity activity;
    int width1 =0;
    public EvaluateAdapter(Activity activity, List<EvaluateData> mEvaluate) {
        this.activity = activity;
        this.mEvaluate = mEvaluate;
        WindowManager wm1 = activity.getWindowManager();
        // Each image side is a quarter of the screen width less 70dp; on a 1080px screen where
        // dip2px gives 210, the side is (1080-210)/4 = 217px.
        width1 = wm1.getDefaultDisplay().getWidth();
        width1 = (width1-CommonUtil.dip2px(activity,70))/4;
    }

    @Override
    public int getCount() {
        return mEvaluate.size();
    }

    @Override
    public EvaluateData getItem(int position) {
        return mEvaluate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluateData evaluate = getItem(position);
        // The holder is never stored in a tag; it only names the views of the layout inflated just
        // below.
        ViewHolder holder = new ViewHolder();
        if(!evaluate.getEvaluate().getResourceType().equals("merchant")){
            convertView = activity.getLayoutInflater().inflate(R.layout.item_evaluate_me,null);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.layout_iamgs);
        }else {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_evaluate_phone,null);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            holder.item_imag = (CycleImageView) convertView.findViewById(R.id.item_imag);
        }
        if(!evaluate.getEvaluate().getResourceType().equals("merchant")){
            // Cleared first so that only this entry's images are shown.
            holder.item_layout.removeAllViews();
            String[] remark = getDataImg(evaluate.getEvaluate().getRemark());
            holder.item_content.setText(evaluate.getEvaluate().getContent());
            // Time and content are hidden only when the trimmed content is empty and the remark
            // gives no image list.
            if(holder.item_content.getText().toString().trim().equals("")&&remark==null){
                holder.item_time.setVisibility(View.GONE);
                holder.item_content.setVisibility(View.GONE);
            }else {
                holder.item_time.setVisibility(View.VISIBLE);
                holder.item_content.setVisibility(View.VISIBLE);
                holder.item_time.setText(CommonUtil.timeStamp2Date1(evaluate.getEvaluate().getGmtCreate(),"yyyy.MM.dd HH:mm:ss"));
            }
            if(remark!=null){
                // Adds one CycleImageView per URL with a 10dp spacer between images and none after
                // the last, so three images produce five children.
                for (int i = 0; i < remark.length; i++) {
                    CycleImageView imageView = new CycleImageView(activity);
                    imageView.setmBorderRadius(CommonUtil.dip2px(activity,5));
                    imageView.setType(1);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(width1, width1));
                    imageView.setImageURI(Uri.parse(remark[i]));
                    holder.item_layout.addView(imageView);
                    if(i!=remark.length-1) {
                        View view = new View(activity);
                        view.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(activity,10), ViewGroup.LayoutParams.MATCH_PARENT));
                        holder.item_layout.addView(view);
                    }
                }
            }

        }
        else {
            // Concatenating with "" turns a null nickname or avatar into the text "null" rather
            // than throwing.
            holder.item_name.setText(evaluate.getMember().getNick_name()+"");
            holder.item_content.setText(evaluate.getEvaluate().getContent());
            holder.item_imag.setImageURI(Uri.parse(evaluate.getMember().getAvatar()+""));
            holder.item_time.setText(CommonUtil.timeStamp2Date1(evaluate.getEvaluate().getGmtCreate(),"yyyy.MM.dd HH:mm:ss"));
        }
        return convertView;
    }

    /**
     * Strips every bracket and double quote, then splits on commas, so ["a.jpg","b.jpg"] becomes
     * {a.jpg, b.jpg}. Null or empty input returns null, which getView treats as having no images.
     */
    private String[] getDataImg(String data) {
        if(data==null||data.equals("")) return null;
        String result=  data.replaceAll("\\[", "");
        result=result.replaceAll("]", "");
        result=result.replaceAll("\"", "");
        String[] dt =result.split(",");
        return dt;
    }

    class ViewHolder {
        private TextView item_name;
        private TextView item_time;
        private TextView item_content;
        private CycleImageView item_imag;
        private LinearLayout item_layout;
    }
}
