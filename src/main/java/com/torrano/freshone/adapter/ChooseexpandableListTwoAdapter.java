/*
 * Lists goods in one of two grid-style row layouts and lets the user add an item to the shared
 * shopping list or open it. The status passed in picks the layout and image size: 2 gives
 * half-screen-width images with labelled prices, any other value gives third-width images with
 * bare prices. A saved VIP flag decides which price is struck through, and equal prices collapse
 * to the retail price alone. Tapping the add icon appends a quantity-1 entry to
 * FreshoneApplication.datas and refreshes the badge on MainActivity. Tapping the row forwards
 * section and position to the static listener, which must be set before any row is tapped.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.interfaces.ChooseScrollInterface;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

/**
 * 选购 spinglist的
 */
public class ChooseexpandableListTwoAdapter extends BaseAdapter implements ChooseScrollInterface {

    /**
     * Used to inflate rows, read colors and saved preferences, and as the toast context.
     */
    private Activity activity;
    private List<Cates_goods> datas;
    /**
     * Screen width in pixels, read once in the constructor and reused for every row's image size.
     */
    private int mWidth;
    /**
     * Only 2 selects the two-column layout; every other value falls through to the other layout
     * and sizing.
     */
    private int status;//状态
    /**
     * Passed unchanged as the first argument of the row click callback, so the receiver knows
     * which group the row belongs to.
     */
    private int section;//区域
    /**
     * Static, so one listener is shared by every instance of this adapter and the last one set
     * wins.
     */
    private static itemlayoutOnClickListener itemlayoutOnClickListener;
    private static int TYPE=1;

    /**
     * Keeps the caller's list reference; getCount and getItem read it directly, so the caller's
     * later changes show on the next redraw.
     */
    public ChooseexpandableListTwoAdapter(Activity activity, int status,int section,List<Cates_goods> datas) {
        this.activity=activity;
        this.datas=datas;
        this.section=section;
        this.status=status;
        mWidth = CommonUtil.getScreenWidth(activity);
    }

    @Override
    public int getCount() {
        return datas.size();
    }
    @Override
    public Cates_goods getItem(int position) {
        return datas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder childHolder;
        // The layout is chosen only on inflation; status is set only here, so recycled views still
        // match this adapter's layout.
        if(convertView==null){
            childHolder=new ViewHolder();
            View v;
            if(status==2){
                v=activity.getLayoutInflater().inflate(R.layout.item_chooseexpandable_child_two,null);
            }else{
                v=activity.getLayoutInflater().inflate(R.layout.item_chooseexpandable_child_thas,null);
            }
            childHolder.item_chooseexpandable_child_imag = (ImageView) v.findViewById(R.id.item_chooseexpandable_child_imag);//图片
            childHolder.item_chooseexpandable_child_member_addsping = (ImageView) v.findViewById(R.id.item_chooseexpandable_child_member_addsping); //加入清单的
            childHolder.item_chooseexpandable_child_name = (TextView) v.findViewById(R.id.item_chooseexpandable_child_name);//名字
            childHolder.item_chooseexpandable_child_retail_price = (TextView) v.findViewById(R.id.item_chooseexpandable_child_retail_price);//零售价
            childHolder.item_chooseexpandable_child_member_price = (TextView) v.findViewById(R.id.item_chooseexpandable_child_member_price);//会员价格
            childHolder.layout_view = v.findViewById(R.id.layout_view);//下划线 目前没使用
            childHolder.layout_item_1 = (RelativeLayout) v.findViewById(R.id.layout_item_1);//每个布局的高度
            convertView=v;
            convertView.setTag(childHolder);
        }else{
            childHolder=(ViewHolder)convertView.getTag();
        }
        final Cates_goods cates_goods= getItem(position);
        // Image size, worked: with a 1080 px screen and dip2px(15) giving 45, status 2 gives
        // (1080-45)/2 = 517 px square; with dip2px(20) giving 60, the other layout gives
        // (1080-60)/3 = 340 px.
        ViewGroup.LayoutParams para =  childHolder.item_chooseexpandable_child_imag.getLayoutParams();
        if (status==2){
            para.height = (mWidth-CommonUtil.dip2px(activity,15))/ 2;
            para.width = (mWidth-CommonUtil.dip2px(activity,15))/ 2;
            childHolder.item_chooseexpandable_child_imag.setLayoutParams(para);

            childHolder.item_chooseexpandable_child_member_price.setText("会员价 ￥"+cates_goods.getDiscount_price());
            childHolder.item_chooseexpandable_child_retail_price.setText("零售价 ￥"+cates_goods.getPrice());

            childHolder.item_chooseexpandable_child_name.setText(cates_goods.getGoods_name());
        }else{
            para.height = (mWidth-CommonUtil.dip2px(activity,20)) / 3;
            para.width = (mWidth-CommonUtil.dip2px(activity,20)) / 3;
            childHolder.item_chooseexpandable_child_imag.setLayoutParams(para);

            childHolder.item_chooseexpandable_child_member_price.setText("￥"+cates_goods.getDiscount_price());
            childHolder.item_chooseexpandable_child_retail_price.setText("￥"+cates_goods.getPrice());

            // Full-width parentheses become ASCII ones only in this layout; status 2 shows the
            // name as is.
            childHolder.item_chooseexpandable_child_name.setText(cates_goods.getGoods_name().replaceAll("\\（", "(").replaceAll("\\）", ")"));
        }
        // A fixed suffix is appended to the image URL before it is parsed.
        childHolder.item_chooseexpandable_child_imag.setImageURI(Uri.parse(cates_goods.getImage_url() + "@1e_150w_150h_1c"));
        // A missing key yields the default "", so users without the saved "vip" value take the
        // non-VIP branch.
        if (SharedPreferencesUtils.getParam(activity, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip")){
            childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));//灰色，未达到条件
            // setFlags replaces all paint flags, so setting ANTI_ALIAS_FLAG also clears
            // strike-through. Each branch styles both prices because a recycled row keeps the
            // previous row's styling.
            childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除号
            childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));//颜色
            childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //去掉删除号
        }else{
            childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));//灰色，未达到条件
            childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除号
            childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //去掉删除号
            childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));//颜色
        }
        // Both prices must parse as numbers or Double.valueOf throws. Example: "12.0" and "12"
        // both give 12.0, so they count as equal.
        double dob_Price=Double.valueOf(cates_goods.getPrice());
        double dob_Discount_price=Double.valueOf(cates_goods.getDiscount_price());
        //判断如果零售价格 和 会员价格一样的话 不需要显示 单独显示零售价格
        if (dob_Price==dob_Discount_price){
            childHolder.item_chooseexpandable_child_retail_price.setVisibility(View.VISIBLE);//显示零售价
            childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //去掉删除号
            childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));//颜色
            childHolder.item_chooseexpandable_child_member_price.setVisibility(View.GONE);//隐藏会员价格
        }else {
            // Both are made visible again because a recycled row may still have the member price
            // GONE.
            childHolder.item_chooseexpandable_child_retail_price.setVisibility(View.VISIBLE);//显示零售价
            childHolder.item_chooseexpandable_child_member_price.setVisibility(View.VISIBLE);//显示会员价格

        }
        // A new listener is attached on every bind so the captured position matches the row now
        // shown.
        childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aadSpaing(getItem(position));
            }
        });
        childHolder.layout_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemlayoutOnClickListener.onClick(section,position);
            }
        });
        return convertView;
    }


    public void setMyonClickListeners(View.OnClickListener myonClickListener) {
        MyonClickListener = myonClickListener;
    }
    private View.OnClickListener MyonClickListener;


    class ViewHolder {
        ImageView item_chooseexpandable_child_imag;//图片
        ImageView item_chooseexpandable_child_member_addsping; //加入清单的
        TextView item_chooseexpandable_child_name;//名字
        TextView item_chooseexpandable_child_retail_price;//零售价
        TextView item_chooseexpandable_child_member_price;//会员价格
        View layout_view;//下划线 目前没使用
        RelativeLayout layout_item_1;//每个布局的高度
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 添加购物车
     * */
    private void aadSpaing(Cates_goods good){
        // Copies the good into a new list entry with quantity fixed at "1"; vip_price and
        // discount_price both take the discount price.
        SpingData datas=new SpingData();
        datas.setGoods_id(good.getGoods_id());//编号
        datas.setGoods_num("1");//数量
        datas.setGoods_name(good.getGoods_name());//名字
        datas.setGoods_pic(good.getImage_url());//图片
        datas.setVip_price(good.getDiscount_price());//vip价格暂时不用
        datas.setPrice(good.getPrice());//零售价
        datas.setDiscount_price(good.getDiscount_price());//会员价格
        datas.setGoods_send_type(good.getGoods_send_type());//推送类型
        datas.setAmount(good.getAmount());
        datas.setLimit_amount(good.getLimit_amount());//限购数量
        // The badge text uses FreshoneApplication.datas_num, not the list size, so it shows
        // whatever value getlistspingdata leaves there.
        FreshoneApplication.datas.add(datas);
        FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
        if (FreshoneApplication.datas.size()<1){
            MainActivity.goods_num.setVisibility(View.INVISIBLE);
        }else{
            MainActivity.goods_num.setVisibility(View.VISIBLE);
        }
        MainActivity.goods_num.setText(FreshoneApplication.datas_num+"");
        CommonUtil.toast_imag(activity, "已成功添加");
    }


    /**
     * 设置子布局中每条item的监听
     */
    public static void setItemlayoutOnClickListener(
        itemlayoutOnClickListener itemlayoutOnClickListener) {
        // Static assignment: each call replaces the listener for every adapter instance.
        ChooseexpandableListTwoAdapter.itemlayoutOnClickListener = itemlayoutOnClickListener;
    }
    /**
     * Callers receive (section, row position) despite the parameter names. Interface fields are
     * implicitly public static final, so pos is a shared constant.
     */
    public interface itemlayoutOnClickListener {
        int pos = 1;
        void onClick(int position,int pos);
    }
}
