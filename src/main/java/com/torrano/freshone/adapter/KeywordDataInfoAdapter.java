/*
 * Binds a goods list into RecyclerView rows that use one of three item layouts, chosen by the type
 * given at construction. Each bind reads the VIP flag from shared preferences and decides which
 * price is struck through and which is highlighted. When both prices are equal, only one price is
 * shown. Images for types 2 and 3 are resized to a square cell based on the screen width. Clicks
 * on a row and on its add icon go to two listeners supplied from outside, and each view's tag
 * carries the row position.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.Goods;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

public class KeywordDataInfoAdapter  extends RecyclerView.Adapter<KeywordDataInfoAdapter.ViewHolder>{

    private Activity activity;
    private List<Goods> goodses;

    /**
     * The same type chooses both the inflated layout in onCreateViewHolder and the per-type
     * binding in onBindViewHolder, so it must stay fixed for the adapter's life.
     */
    private int type;// 1布局 2布局 3布局
    public KeywordDataInfoAdapter(Activity activity,List<Goods> goodses,int type) {
        this.activity = activity;
        this.goodses = goodses;
        this.type=type;
    }
    /**
     * Recomputed at the start of every bind, so a change to the stored VIP flag shows up on the
     * next bind.
     */
    private boolean isVip=false;
    @Override
    public int getItemCount() {
        return goodses.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View views;
        if (type==1){
            views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword_datainfo_1, parent, false);
        }else if (type==2){
            views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword_datainfo_2, parent, false);
        }else if(type==3){
            views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword_datainfo_3, parent, false);
        }else {
            views = parent;
        }
        return new ViewHolder(views);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // The flag is read on every bind, and only the exact value "vip" counts as VIP.
        String typevip=SharedPreferencesUtils.getParam(activity, SharedPreferencesUtilsConstants.VIP_TYPE_VIP,"").toString();
        final Goods cates_goods=goodses.get(position);
        if (typevip.equals("vip")){
            isVip=true;
        }else {
            isVip=false;
        }

        // VIP users get the retail price struck through in gray and the member price in the theme
        // color. Others get the reverse. setFlags replaces all paint flags, so setting
        // ANTI_ALIAS_FLAG also clears a strike-through left on a recycled row.
        if (isVip){
            holder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
            holder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
            holder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }else {
            holder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
            holder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
        }

        // A fixed suffix is appended to the goods image URL before it is parsed.
        holder.item_chooseexpandable_child_imag.setImageURI(Uri.parse(cates_goods.getImage_url()+"@1e_150w_150h_1c"));
        holder.item_chooseexpandable_child_member_price.setText("会员价"+" ￥"+cates_goods.getDiscount_price());
        holder.item_chooseexpandable_child_retail_price.setText("零售价"+" ￥"+cates_goods.getPrice());
        holder.item_chooseexpandable_child_name.setText(cates_goods.getGoods_name());

        // Type 1 shows the description. Type 2 sizes the image for two columns with a 15 dp
        // margin. Type 3 sizes it for three columns with a 20 dp margin and replaces the labelled
        // prices with bare ones.
        if (type==1){
            holder.item_chooseexpandable_child_content.setText(""+cates_goods.getGoods_desc());
        }else if (type==2){
            setMyLayoutParams(holder.item_chooseexpandable_child_imag,15,2);
        }else if (type==3){
            holder.item_chooseexpandable_child_member_price.setText("￥"+cates_goods.getDiscount_price());
            holder.item_chooseexpandable_child_retail_price.setText("￥"+cates_goods.getPrice());
            setMyLayoutParams(holder.item_chooseexpandable_child_imag,20,3);
        }

        // Both prices are parsed as doubles, so a non-numeric price throws NumberFormatException.
        // The comparison is exact, so "12.5" and "12.50" count as equal, while values with tiny
        // differences do not.
        double dob_Price1=Double.valueOf(cates_goods.getPrice());
        double dob_Discount_price1=Double.valueOf(cates_goods.getDiscount_price());
        // In this branch the VIP styling above is undone: the retail price loses any
        // strike-through and takes the theme color.
        if (dob_Price1 ==dob_Discount_price1){
            //商品原价和会员价相同时只显示一个价格
            holder.item_chooseexpandable_child_retail_price.setVisibility(View.VISIBLE);
            holder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
            holder.item_chooseexpandable_child_member_price.setVisibility(View.GONE);
            // Type 3 keeps its bare "￥" price, while the other types relabel the remaining price
            // with a special-price label.
            if (type!=3){
                holder.item_chooseexpandable_child_retail_price.setText("特惠价"+" ￥"+cates_goods.getPrice());
            }
        }else {
            // Both prices are made visible again, because a recycled row may have hidden the
            // member price.
            holder.item_chooseexpandable_child_retail_price.setVisibility(View.VISIBLE);
            holder.item_chooseexpandable_child_member_price.setVisibility(View.VISIBLE);
        }

        // The position tag lets the one shared listener tell which row was clicked. A listener set
        // after binding reaches only rows bound after that.
        holder.item_chooseexpandable_child_member_addsping.setTag(position);
        holder.item_chooseexpandable_child_member_addsping.setOnClickListener(MyonClickListener);

        holder.layout_view.setTag(position);
        holder.layout_view.setOnClickListener(LayoutItemonClickListener);
    }

    private View.OnClickListener MyonClickListener;
    public void setMyonClickListener(View.OnClickListener onClickListener) {
        this.MyonClickListener = onClickListener;
    }

    private View.OnClickListener LayoutItemonClickListener;
    public void setLayoutItemonClickListener(View.OnClickListener onClickListener) {
        this.LayoutItemonClickListener = onClickListener;
    }



    /**
     * Changes the view's current LayoutParams object in place to a square of (screen width −
     * dip2px(width)) / i. If 15 dp is 45 px on a 1080 px screen with i = 2, each side is (1080 −
     * 45) / 2 = 517 px after integer division.
     */
    private ViewGroup.LayoutParams setMyLayoutParams(View view,int width,int i) {
        //屏幕宽度减去边距 width(dp) 后 i 等分，作为图片的宽高
        int mWidth= CommonUtil.getScreenWidth(activity);
        ViewGroup.LayoutParams para = view.getLayoutParams();
        para.height = (mWidth- CommonUtil.dip2px(activity,width))/i;
        para.width = (mWidth- CommonUtil.dip2px(activity,width))/i;
        return para;
    }



    /**
     * Looks up every view that any of the three layouts may hold. An id missing from the inflated
     * layout leaves its field null, so the binding code may touch only views that the chosen
     * layout has.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        public View layout_view;
        private SimpleDraweeView item_chooseexpandable_child_imag;
        public LinearLayout item_chooseexpandable_child_layout;
        public TextView item_chooseexpandable_child_name,item_chooseexpandable_child_content;
        public TextView item_chooseexpandable_child_retail_price,item_chooseexpandable_child_member_price;
        public TextView item_chooseexpandable_child_member_th_price,xinwen_tv;
        public ImageView item_chooseexpandable_child_member_addsping;
        public LinearLayout view;


        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is kept as the click target for the row listener.
            layout_view=itemView;
            xinwen_tv= (TextView) itemView.findViewById(R.id.xinwen_tv);
            item_chooseexpandable_child_imag = (SimpleDraweeView) itemView.findViewById(R.id.item_chooseexpandable_child_imag);
            item_chooseexpandable_child_layout = (LinearLayout) itemView.findViewById(R.id.item_chooseexpandable_child_layout);
            item_chooseexpandable_child_name = (TextView) itemView.findViewById(R.id.item_chooseexpandable_child_name);
            item_chooseexpandable_child_content = (TextView) itemView.findViewById(R.id.item_chooseexpandable_child_content);
            item_chooseexpandable_child_retail_price = (TextView) itemView.findViewById(R.id.item_chooseexpandable_child_retail_price);
            item_chooseexpandable_child_member_price = (TextView) itemView.findViewById(R.id.item_chooseexpandable_child_member_price);
            item_chooseexpandable_child_member_th_price = (TextView) itemView.findViewById(R.id.item_chooseexpandable_child_member_th_price);
            item_chooseexpandable_child_member_addsping = (ImageView) itemView.findViewById(R.id.item_chooseexpandable_child_member_addsping);
            view = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
