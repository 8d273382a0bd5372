/*
 * Shows up to six recommended goods, each row with an image, name, retail and member price labels,
 * and an add button. VIP status is read from preferences once, in the constructor. getView parses
 * both prices as doubles. If they are equal, a single discount-price label is shown. Otherwise
 * both labels are shown, and the VIP flag decides which one is struck through and which takes the
 * theme colour. The add button carries its Cates_goods in its tag, so the one shared listener set
 * through setAddSpingOnClickListener can tell which goods were tapped.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cates_goods> mCates_goods;
    /**
     * This is fixed at construction, and a later change to the stored VIP type is not picked up
     * until a new adapter is made.
     */
    private boolean isVip=false;
    private View.OnClickListener addSpingOnClickListener;

    public RecommendGoodsAdapter(Context context, List<Cates_goods> cates_goodses) {
        this.mContext = context;
        this.mCates_goods = cates_goodses;
        if (SharedPreferencesUtils.getParam(context , SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip")) {
            isVip=true;
        }else {
            isVip=false;
        }
    }

    @Override
    public int getCount() {
        // The list is capped at six rows, so ten goods show six and four goods show four.
        return mCates_goods.size()<=6?mCates_goods.size():6;
    }

    @Override
    public Cates_goods getItem(int position) {
        return mCates_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){

            // The context passed to the constructor must be an Activity, or this cast throws
            // ClassCastException.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_recommend_goods,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else{

            viewHolder = (ViewHolder) convertView.getTag();
        }

        Cates_goods cates_goods = mCates_goods.get(position);

        // Both size arguments are (screen width - dip2px(20)) / 2. For example, a width of 1080
        // with dip2px returning 60 gives 510 for each.
        CommonUtil.setLayoutWh(viewHolder.itemChooseexpandableChildImag,(CommonUtil.getScreenWidth(mContext)-CommonUtil.dip2px(mContext,20))/2, (CommonUtil.getScreenWidth(mContext)-CommonUtil.dip2px(mContext,20))/2);

        // A new hierarchy is built for every row, using one drawable as both placeholder and
        // failure image.
        GenericDraweeHierarchy  mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        viewHolder.itemChooseexpandableChildImag.setHierarchy(mGenericDraweeHierarchy);
        viewHolder.itemChooseexpandableChildImag.setImageURI(Uri.parse(cates_goods.getImage_url()+"@1e_150w_150h_1c"));

        // The prices are compared as parsed doubles, so "10" and "10.00" count as equal. A
        // non-numeric string throws NumberFormatException and a null one throws
        // NullPointerException.
        Double dob_Price =Double.valueOf(cates_goods.getPrice());
        Double dob_Discount_price =Double.valueOf(cates_goods.getDiscount_price());

        // These default texts are set first. The equal-price branch then overwrites the retail
        // text.
        viewHolder.itemChooseexpandableChildMemberPrice.setText("会员价 ￥"+cates_goods.getDiscount_price());
        viewHolder.itemChooseexpandableChildRetailPrice.setText("零售价 ￥"+cates_goods.getPrice());

        // When the prices are equal, only one label is used, showing the discount price in the
        // theme colour, and the member label is hidden.
        if (dob_Price.equals(dob_Discount_price)){
            viewHolder.itemChooseexpandableChildRetailPrice.setText("特惠价 ￥"+cates_goods.getDiscount_price());
            viewHolder.itemChooseexpandableChildRetailPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the whole flag set, which also clears any strike-through left on a
            // recycled row.
            viewHolder.itemChooseexpandableChildRetailPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            viewHolder.itemChooseexpandableChildRetailPrice.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            viewHolder.itemChooseexpandableChildMemberPrice.setVisibility(View.GONE);
        }else{
            viewHolder.itemChooseexpandableChildRetailPrice.setVisibility(View.VISIBLE);
            viewHolder.itemChooseexpandableChildMemberPrice.setVisibility(View.VISIBLE);
        }
        // This block runs after the equal-price branch and restyles the retail label. On an
        // equal-price item, the retail label keeps the theme colour and no strike-through.
        if (isVip && !dob_Price.equals(dob_Discount_price)) {
            // For a VIP viewer with differing prices, the retail label is greyed and struck
            // through, and the member label is highlighted.
            viewHolder.itemChooseexpandableChildRetailPrice.setTextColor(mContext.getResources().getColor(R.color.gray_middle));
            viewHolder.itemChooseexpandableChildRetailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
            viewHolder.itemChooseexpandableChildMemberPrice.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            viewHolder.itemChooseexpandableChildMemberPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }else {
            // For a non-VIP viewer with, for example, retail 12 and member 10, the member label is
            // greyed and struck through while the retail label takes the theme colour.
            viewHolder.itemChooseexpandableChildMemberPrice.setTextColor(mContext.getResources().getColor(R.color.gray_middle));
            viewHolder.itemChooseexpandableChildMemberPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.itemChooseexpandableChildRetailPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            viewHolder.itemChooseexpandableChildRetailPrice.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }

        viewHolder.itemChooseexpandableChildName.setText(cates_goods.getGoods_name());

        // The item is tagged here so the shared click listener can recover which goods the button
        // belongs to.
        viewHolder.itemChooseexpandableChildMemberAddsping1.setTag(cates_goods);
        viewHolder.itemChooseexpandableChildMemberAddsping1.setOnClickListener(addSpingOnClickListener);
        return convertView;
    }

    public void setAddSpingOnClickListener(View.OnClickListener addSpingOnClickListener) {
        this.addSpingOnClickListener = addSpingOnClickListener;
    }

    /**
     * The constructor fills the annotated fields from the row view through ButterKnife, which uses
     * the binder above.
     */
    class ViewHolder{

        @Bind(R.id.item_chooseexpandable_child_imag)
        SimpleDraweeView itemChooseexpandableChildImag;
        @Bind(R.id.item_chooseexpandable_child_imag_layout)
        RelativeLayout itemChooseexpandableChildImagLayout;
        @Bind(R.id.item_chooseexpandable_child_name)
        TextView itemChooseexpandableChildName;
        @Bind(R.id.item_chooseexpandable_child_retail_price)
        TextView itemChooseexpandableChildRetailPrice;
        @Bind(R.id.item_chooseexpandable_child_member_price)
        TextView itemChooseexpandableChildMemberPrice;
        @Bind(R.id.item_chooseexpandable_child_member_addsping1)
        ImageView itemChooseexpandableChildMemberAddsping1;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
