/*
 * Binds a sectioned list with pinned headers: each section is a category of goods, and each row
 * shows one, two or three goods depending on staet. getdata cuts a section's goods into rows of
 * staet items, and both the row count and the item binding use it, so the two stay aligned.
 * getItemView fills each slot with prices, image, stock, purchase limit and timed-sale state. It
 * tags clickable views with "section_index" strings for the listeners supplied from outside. Timed
 * goods are registered in mCountdownVHList, and a Timer posts to a Handler every 10 ms; that tick
 * walks the map and updates each countdown view, with startRefreshTime and cancelRefreshTime
 * starting and stopping the loop.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.MyChildHolder;
import com.torrano.freshone.fragment.ChooseUtils;
import com.torrano.freshone.pinnedheaderlistview.SectionedBaseAdapter;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When staet is 2 or 3 the list items are rows, not goods: a section with 7 goods and staet 3 has
 * 3 rows holding 3, 3 and 1 goods.
 */
public class ChooseexpandableListAdapter extends SectionedBaseAdapter {
    private Activity activity;
    private List<Cates> cates = new ArrayList<>();
    /**
     * Goods per row. Only 1, 2 and 3 have layouts in getItemView, and 0 would make getdata divide
     * by zero.
     */
    public int staet = 1;
    /**
     * Re-read from SharedPreferences on every item bind, so a change of membership shows the next
     * time rows are drawn.
     */
    private boolean isVip = false;

    //设置图片
    private GenericDraweeHierarchy mGenericDraweeHierarchy;
    /**
     * Attached to each header icon, whose tag is the section index as an Integer.
     */
    private View.OnClickListener IconClickListener;

    /**
     * Listener for the add-to-cart button. The button's tag is "section_index", where index is the
     * position in the section's flat goods list. It is replaced by null when the goods are sold
     * out or outside their timed window.
     */
    private View.OnClickListener MyonClickListener;
    /**
     * Created in startRefreshTime and cancelled on restart or in cancelRefreshTime. Its thread
     * only posts to mHandler, so views are touched on the Handler's thread.
     */
    private Timer mTimer;//定时器

    /**
     * Listener for whole slot layouts in two- and three-column rows, which are tagged the same way
     * as the add-to-cart button.
     */
    private View.OnClickListener LayoutItemonClickListener;

    /**
     * Bound to the looper of the thread that constructs the adapter, which is where the countdown
     * runnable runs.
     */
    private Handler mHandler = new Handler();
    //是否取消倒计时
    private boolean isCancel = true;

    /**
     * Changes the number of goods per row. getdata and getCountForSection use the new value at
     * once, but the row layout is chosen only when a view is inflated, not when a recycled one is
     * reused.
     */
    public void setStaet(int staet) {
        this.staet = staet;
    }

    /**
     * Screen width in pixels, read once here and used to size square images in the grid layouts.
     */
    private int mWidth;

    /**
     * 初始化倒计时全局变量
     */
    private final Map<String, MyChildHolder> mCountdownVHList = new ConcurrentHashMap<>();

    /**
     * Stores the caller's list reference without copying it. The countdown timer starts
     * immediately because isCancel begins as true.
     */
    public ChooseexpandableListAdapter(Activity activity, List<Cates> cates) {
        this.activity = activity;
        this.cates = cates;
        // Only the exact string "vip" sets isVip; any other stored value, or the "" default,
        // leaves it false.
        String type = SharedPreferencesUtils.getParam(activity, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
        if (type.equals("vip")) {
            isVip = true;
        } else {
            isVip = false;
        }
        startRefreshTime();
        mWidth = CommonUtil.getScreenWidth(activity);
    }


    /**
     * 开启倒计时
     */
    public void startRefreshTime() {
        // Acts only on the first call or after cancelRefreshTime, because this branch sets
        // isCancel to false; repeated calls therefore do not stack timers. Any leftover timer is
        // cancelled before a new one is made.
        if (isCancel) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            isCancel = false;
            mTimer = new Timer();
            // Delay 0 and period 10 ms give about a hundred ticks per second. Each tick only posts
            // the runnable, which does nothing when no countdowns are registered.
            mTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // The post hands the work to mHandler's thread, because Android views
                            // must not be touched from the Timer thread.
                            mHandler.post(mRefreshTimeRunnable);
                        }
                    }, 0, 10
            );
        }
    }

    /**
     * Reads the section's raw goods list, not the grouped rows: with staet 2, position 3 returns
     * the fourth goods, not the fourth row.
     */
    @Override
    public Cates_goods getItem(int section, int position) {
        return cates.get(section).getCates_goods().get(position);
    }

    /**
     * Every item reports id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;

    }

    @Override
    public int getSectionCount() {
        return cates.size();
    }

    /**
     * Returns the number of rows from getdata: with staet 2 and 5 goods it gives 3. A section
     * whose goods list is null or empty shows no rows.
     */
    @Override
    public int getCountForSection(int section) {
        return cates.get(section).getCates_goods() != null ? getdata(staet, cates.get(section).getCates_goods()).size() : 0;
    }

    /**
     * Inflates a row layout for the current staet, or reuses the holder stored in a recycled
     * view's tag. It then binds one goods in full detail, or two or three goods into grid slots. A
     * staet outside 1 to 3 leaves a newly needed convertView null, so setTag throws.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // The holder is saved as the view's tag so recycled rows reuse the views already handed to
        // ChooseUtils for that layout.
        if (convertView == null) {
            childHolder = new ChildHolder();
            switch (staet) {
                case 1:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseexpandable_child, null);
                    ChooseUtils.item_chooseexpandable_child(convertView, childHolder);
                    break;
                case 2:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseexpandable_child_2, null);
                    ChooseUtils.item_chooseexpandable_child_2(convertView, childHolder);
                    break;
                case 3:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseexpandable_child_3, null);
                    ChooseUtils.item_chooseexpandable_child_3(convertView, childHolder);
                    break;
            }
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // In single-column mode the row position equals the goods index, so the raw list is read
        // directly.
        final Cates_goods cates_goods = cates.get(section).getCates_goods().get(position);//获取数据
        String type = SharedPreferencesUtils.getParam(activity, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
        if (type.equals("vip")) {
            isVip = true;
        } else {
            isVip = false;
        }
        switch (staet) {
            case 1:
                // The top area shows only above the first row of each section.
                if (position == 0) {
                    childHolder.view.setVisibility(View.VISIBLE);
                } else {
                    childHolder.view.setVisibility(View.GONE);
                }
                //设置图片类型
                mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                        .setPlaceholderImage(ContextCompat.
                                getDrawable(activity, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                        .setFailureImage(ContextCompat.
                                getDrawable(activity, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                        .build();
                //设置图片类型
                childHolder.item_chooseexpandable_child_imag.setHierarchy(mGenericDraweeHierarchy);
                //设置布局图片
                childHolder.item_chooseexpandable_child_imag.setImageURI(Uri.parse(cates_goods.getImage_url() + "@1e_150w_150h_1c"));
                // bindData shows the remaining time at once. timeUIUpdata then registers this
                // countdown view for the 10 ms ticks if the sale is running.
                childHolder.bindData(cates_goods, childHolder.mCvCountdownViewTest1);
                //设置时间
                timeUIUpdata(cates_goods, position, childHolder, 1, childHolder.layout_select_limit_time, childHolder.layout_time_mian, childHolder.layout_time, childHolder.time_content);
                //限购
                purchaseRestrictionUI(cates_goods, childHolder.layout_select_purchase_restrictions, childHolder.item_right_top_txt);
                //价格
                Double dob_Price = Double.valueOf(cates_goods.getPrice());
                // Both strings are parsed with Double.valueOf, which throws NumberFormatException
                // on text that is not a number. Double.equals compares the parsed values, so "12"
                // and "12.0" count as equal.
                Double dob_Discount_price = Double.valueOf(cates_goods.getDiscount_price());
                // The labels concatenate the raw price strings, so the text shows exactly what
                // Cates_goods holds.
                childHolder.item_chooseexpandable_child_member_price.setText("会员价 ￥" + cates_goods.getDiscount_price());
                childHolder.item_chooseexpandable_child_retail_price.setText("零售价 ￥" + cates_goods.getPrice());
                if (cates_goods.getRecomDesc() != null) {
                    childHolder.xinwen_tv.setText(cates_goods.getRecomDesc() + "");
                }
                // Equal prices mean there is no member discount, so one special-price line
                // replaces the retail and member lines.
                if (dob_Price.equals(dob_Discount_price)) {
                    childHolder.item_chooseexpandable_child_member_th_price.setVisibility(View.VISIBLE);
                    childHolder.item_chooseexpandable_child_member_th_price.setText("特惠价 ￥" + cates_goods.getDiscount_price());
                    childHolder.item_chooseexpandable_child_retail_price.setVisibility(View.GONE);
                    childHolder.item_chooseexpandable_child_member_price.setVisibility(View.GONE);
                } else {
                    childHolder.item_chooseexpandable_child_retail_price.setVisibility(View.VISIBLE);
                    childHolder.item_chooseexpandable_child_member_price.setVisibility(View.VISIBLE);
                    childHolder.item_chooseexpandable_child_member_th_price.setVisibility(View.GONE);
                }
                //加入删除描边
                if (isVip) {
                    // A VIP sees the retail price gray and struck through, with the member price
                    // highlighted; other users see the reverse. setFlags replaces all paint flags,
                    // so setting ANTI_ALIAS_FLAG alone clears a strike-through left over on a
                    // recycled view.
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线

                } else {
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
                }

                childHolder.item_chooseexpandable_child_name.setText(CommonUtil.ToDBC(cates_goods.getGoods_name()));
                childHolder.item_chooseexpandable_child_content.setText(cates_goods.getGoods_desc() + "");

                //设置库存
                if (cates_goods.getAmount().equals("0")) {
                    childHolder.ic_sold_out.setVisibility(View.VISIBLE);
                } else {
                    childHolder.ic_sold_out.setVisibility(View.GONE);
                }

                // isAmount and setTimeEnd both set the button image, and setTimeEnd runs second,
                // so for timed goods its image is the one kept. The listener stays attached only
                // when stock is not "0" and, for timed goods, the sale window is open. Otherwise
                // it is set to null, which matters because a recycled view may still hold an old
                // listener.
                boolean isamount_b = isAmount(childHolder.item_chooseexpandable_child_member_addsping, cates_goods);
                boolean isTime = setTimeEnd(childHolder.item_chooseexpandable_child_member_addsping, cates_goods);
                if (isamount_b) {
                    //添加
                    childHolder.item_chooseexpandable_child_member_addsping.setTag(section + "_" + position);
                    childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(MyonClickListener);
                    if (!isTime) {
                        childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(null);
                    }
                } else {
                    // The tag is refreshed even for a sold-out slot, so the view's tag always
                    // matches the goods bound now.
                    childHolder.item_chooseexpandable_child_member_addsping.setTag(section + "_" + position);
                    //设置空需要重新设置一次
                    childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(null);
                }
                break;
            case 2:
                // The square image side is half the screen minus 15dp. On a 1080 px wide screen
                // where 15dp is 45 px, that is (1080 - 45) / 2 = 517 px, with integer division
                // dropping the remainder.
                CommonUtil.setLayoutWh(childHolder.item_chooseexpandable_child_imag, (mWidth - CommonUtil.dip2px(activity, 15)) / 2, (mWidth - CommonUtil.dip2px(activity, 15)) / 2);
                CommonUtil.setLayoutWh(childHolder.item_chooseexpandable_child_imag2, (mWidth - CommonUtil.dip2px(activity, 15)) / 2, (mWidth - CommonUtil.dip2px(activity, 15)) / 2);
                // Shows the bottom area only under the section's last row.
                setListShow(section, position, childHolder.layout_view);
                // Recomputes the section's grouping on every bind and takes this row's list of one
                // or two goods.
                List<Cates_goods> mCates_goods = getdata(staet, cates.get(section).getCates_goods()).get(position);//获取数据
                // When this row holds a single goods, the second slot is made invisible but keeps
                // its space.
                setContnetM(mCates_goods, childHolder);
                for (int i = 0; i < mCates_goods.size(); i++) {
                    Cates_goods cates_goods1 = mCates_goods.get(i);
                    if (i == 0) {
                        setUIDatainfo(cates_goods1, childHolder.item_chooseexpandable_child_member_price, childHolder.item_chooseexpandable_child_retail_price, childHolder.item_chooseexpandable_child_name, childHolder.item_chooseexpandable_child_imag, childHolder.xinwen_tv);
                        childHolder.bindData(cates_goods1, childHolder.mCvCountdownViewTest1);
                        // These offsets feed the countdown map key. For row 4 this passes 1004 and
                        // timeUIUpdata adds 1000, giving the key "2004"; the second slot passes
                        // 2004, giving "3004", so the two slots of a row get different keys.
                        timeUIUpdata(cates_goods1, position + 1000, childHolder, 1, childHolder.layout_select_limit_time, childHolder.layout_time_mian, childHolder.layout_time, childHolder.time_content);
                        purchaseRestrictionUI(cates_goods1, childHolder.layout_select_purchase_restrictions, childHolder.item_right_top_txt);
                        // In this layout the first slot's add button is addsping1, and the second
                        // slot's is addsping.
                        boolean isAmount = isAmount(childHolder.item_chooseexpandable_child_member_addsping1, cates_goods1);
                        boolean isTime2 = setTimeEnd(childHolder.item_chooseexpandable_child_member_addsping1, cates_goods1);
                        if (isAmount) {
                            childHolder.ic_sold_out.setVisibility(View.GONE);
                            // getPosition turns row and slot back into the flat index: with staet
                            // 2, row 4 and slot 0 give 8.
                            childHolder.item_chooseexpandable_child_member_addsping1.setTag(section + "_" + getPosition(position, staet, i));
                            childHolder.item_chooseexpandable_child_member_addsping1.setOnClickListener(MyonClickListener);
                            if (!isTime2) {
                                childHolder.item_chooseexpandable_child_member_addsping1.setOnClickListener(null);
                            }
                        } else {
                            // The sold-out path shows the badge and clears the listener without
                            // changing the button's tag.
                            childHolder.ic_sold_out.setVisibility(View.VISIBLE);
                            //设置空需要重新设置一次
                            childHolder.item_chooseexpandable_child_member_addsping1.setOnClickListener(null);
                        }
                    } else if (i == 1) {
                        setUIDatainfo(cates_goods1, childHolder.item_chooseexpandable_child_member_price2, childHolder.item_chooseexpandable_child_retail_price2, childHolder.item_chooseexpandable_child_name2, childHolder.item_chooseexpandable_child_imag2, childHolder.xinwen_tv_1);
                        boolean isamount_b_1 = isAmount(childHolder.item_chooseexpandable_child_member_addsping, cates_goods1);
                        boolean isTime2 = setTimeEnd(childHolder.item_chooseexpandable_child_member_addsping, cates_goods1);
                        if (isamount_b_1) {
                            childHolder.item_chooseexpandable_child_member_addsping.setTag(section + "_" + getPosition(position, staet, i));
                            childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(MyonClickListener);
                            childHolder.ic_sold_out_2.setVisibility(View.GONE);
                            if (!isTime2) {
                                childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(null);
                            }
                        } else {
                            //设置空需要重新设置一次
                            childHolder.item_chooseexpandable_child_member_addsping.setOnClickListener(null);
                            childHolder.ic_sold_out_2.setVisibility(View.VISIBLE);
                        }
                        // The second slot is registered with pos 2, so timeUIUpdata uses
                        // mCvCountdownViewTest2 and the second set of time widgets.
                        childHolder.bindData(cates_goods1, childHolder.mCvCountdownViewTest2);
                        timeUIUpdata(cates_goods1, position + 2000, childHolder, 2, childHolder.layout_select_limit_time_2, childHolder.layout_time_mian_2, childHolder.layout_time_2, childHolder.time_content_2);
                        purchaseRestrictionUI(cates_goods1, childHolder.layout_select_purchase_restrictions_1, childHolder.item_right_top_txt_1);
                    }
                }
                // Colors are applied to both slots after the loop and override what upDataUI_tow
                // set inside setUIDatainfo. The membership rule is the same as in the
                // single-column layout.
                if (isVip) {
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线

                    childHolder.item_chooseexpandable_child_retail_price2.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price2.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                } else {
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));

                    childHolder.item_chooseexpandable_child_member_price2.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price2.setTextColor(activity.getResources().getColor(R.color.theme_color));
                }
                // The slot layouts carry "section_index" tags for LayoutItemonClickListener,
                // computed with getPosition for slots 0 and 1.
                childHolder.layout_item_1.setTag(section + "_" + getPosition(position, staet, 0));
                childHolder.layout_item_1.setOnClickListener(LayoutItemonClickListener);

                childHolder.layout_item_2.setTag(section + "_" + getPosition(position, staet, 1));
                childHolder.layout_item_2.setOnClickListener(LayoutItemonClickListener);
                break;
            case 3:
                // Each of the three images is resized by getMyLayoutParams to a third of the
                // screen width minus 20dp.
                childHolder.item_chooseexpandable_child_imag.setLayoutParams(getMyLayoutParams(childHolder.item_chooseexpandable_child_imag));
                childHolder.item_chooseexpandable_child_imag2.setLayoutParams(getMyLayoutParams(childHolder.item_chooseexpandable_child_imag2));
                childHolder.item_chooseexpandable_child_imag3.setLayoutParams(getMyLayoutParams(childHolder.item_chooseexpandable_child_imag3));
                setListShow(section, position, childHolder.layout_view);
                List<Cates_goods> mCates_goods1 = getdata(staet, cates.get(section).getCates_goods()).get(position);//获取数据
                // Because staet is 3 here, setContnetM also sets the third slot's visibility.
                setContnetM(mCates_goods1, childHolder);
                for (int i = 0; i < mCates_goods1.size(); i++) {
                    Cates_goods cates_goods1 = mCates_goods1.get(i);
                    if (i == 0) {
                        setUIDatainfo(cates_goods1, childHolder.item_chooseexpandable_child_member_price, childHolder.item_chooseexpandable_child_retail_price, childHolder.item_chooseexpandable_child_name, childHolder.item_chooseexpandable_child_imag, childHolder.xinwen_tv);
                        childHolder.bindData(cates_goods1, childHolder.mCvCountdownViewTest1);
                        // The offsets 1500, 2500 and 3000 become keys of row + 2500, row + 3500
                        // and row + 4000 once timeUIUpdata adds 1000.
                        timeUIUpdata(cates_goods1, position + 1500, childHolder, 1, childHolder.layout_select_limit_time, childHolder.layout_time_mian, childHolder.layout_time, childHolder.time_content);
                        purchaseRestrictionUI(cates_goods1, childHolder.layout_select_purchase_restrictions, childHolder.item_right_top_txt);
                        // This layout has no add-to-cart wiring; stock only toggles each slot's
                        // sold-out badge.
                        if (cates_goods1.getAmount().equals("0")) {
                            childHolder.ic_sold_out.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.ic_sold_out.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        setUIDatainfo(cates_goods1, childHolder.item_chooseexpandable_child_member_price2, childHolder.item_chooseexpandable_child_retail_price2, childHolder.item_chooseexpandable_child_name2, childHolder.item_chooseexpandable_child_imag2, childHolder.xinwen_tv_1);
                        childHolder.bindData(cates_goods1, childHolder.mCvCountdownViewTest2);
                        timeUIUpdata(cates_goods1, position + 2500, childHolder, 2, childHolder.layout_select_limit_time_2, childHolder.layout_time_mian_2, childHolder.layout_time_2, childHolder.time_content_2);
                        purchaseRestrictionUI(cates_goods1, childHolder.layout_select_purchase_restrictions_1, childHolder.item_right_top_txt_1);
                        if (cates_goods1.getAmount().equals("0")) {
                            childHolder.ic_sold_out_2.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.ic_sold_out_2.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        setUIDatainfo(cates_goods1, childHolder.item_chooseexpandable_child_member_price3, childHolder.item_chooseexpandable_child_retail_price3, childHolder.item_chooseexpandable_child_name3, childHolder.item_chooseexpandable_child_imag3, childHolder.xinwen_tv_2);
                        childHolder.bindData(cates_goods1, childHolder.mCvCountdownViewTest3);
                        timeUIUpdata(cates_goods1, position + 3000, childHolder, 3, childHolder.layout_select_limit_time_3, childHolder.layout_time_mian_3, childHolder.layout_time_3, childHolder.time_content_3);
                        purchaseRestrictionUI(cates_goods1, childHolder.layout_select_purchase_restrictions_2, childHolder.item_right_top_txt_2);
                        if (cates_goods1.getAmount().equals("0")) {
                            childHolder.ic_sold_out_3.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.ic_sold_out_3.setVisibility(View.GONE);
                        }
                    }
                }
                // The same VIP price styling as above, extended to the third slot.
                if (isVip) {
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线

                    childHolder.item_chooseexpandable_child_retail_price2.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price2.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线

                    childHolder.item_chooseexpandable_child_retail_price3.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_retail_price3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_member_price3.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                } else {
                    childHolder.item_chooseexpandable_child_member_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price2.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price2.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    childHolder.item_chooseexpandable_child_member_price3.setTextColor(activity.getResources().getColor(R.color.gray_middle));
                    childHolder.item_chooseexpandable_child_member_price3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    childHolder.item_chooseexpandable_child_retail_price3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
                    childHolder.item_chooseexpandable_child_retail_price3.setTextColor(activity.getResources().getColor(R.color.theme_color));
                }


                // The slot tags use getPosition with staet 3: row 2, slot 1 becomes index 7.
                childHolder.layout_item_1.setTag(section + "_" + getPosition(position, staet, 0));
                childHolder.layout_item_1.setOnClickListener(LayoutItemonClickListener);

                childHolder.layout_item_2.setTag(section + "_" + getPosition(position, staet, 1));
                childHolder.layout_item_2.setOnClickListener(LayoutItemonClickListener);

                childHolder.layout_item_3.setTag(section + "_" + getPosition(position, staet, 2));
                childHolder.layout_item_3.setOnClickListener(LayoutItemonClickListener);
                break;
        }

        return convertView;
    }


    /**
     * 限购ui设置
     *
     * @param cates_goods
     */
    private void purchaseRestrictionUI(Cates_goods cates_goods, FrameLayout layout_select_limit_time, TextView item_right_top_txt) {
        // Shows the purchase-limit badge with the limit count when the limit is neither empty nor
        // "0". The limit must not be null, since equals is called on it.
        String limit_amount = cates_goods.getLimit_amount();
        if (!limit_amount.equals("") && !limit_amount.equals("0")) {
            layout_select_limit_time.setVisibility(View.VISIBLE);
            item_right_top_txt.setText("限购\n" + limit_amount + "件");
        } else {
            layout_select_limit_time.setVisibility(View.GONE);
        }
    }

    /**
     * 设置条目显示
     *
     * @param section
     */
    private void setListShow(int section, int position, View view) {
        // Uses the grouped row count: with 7 goods and staet 3, only row 2 shows the footer view.
        int size = getdata(staet, cates.get(section).getCates_goods()).size();
        if (position == (size - 1)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * 设置内容
     *
     * @param mCates_goods
     * @param childHolder
     */
    private void setContnetM(List<Cates_goods> mCates_goods, ChildHolder childHolder) {
        // In a row of one or two goods the unused slots become INVISIBLE rather than GONE, so the
        // filled slots keep their column width. The third slot is touched only when staet is 3,
        // and a row size outside 1 to 3 changes nothing.
        if (mCates_goods.size() == 1) {
            childHolder.layout_item_1.setVisibility(View.VISIBLE);
            childHolder.layout_item_2.setVisibility(View.INVISIBLE);
            if (staet == 3) {
                childHolder.layout_item_3.setVisibility(View.INVISIBLE);
            }
        } else if (mCates_goods.size() == 2) {
            childHolder.layout_item_1.setVisibility(View.VISIBLE);
            childHolder.layout_item_2.setVisibility(View.VISIBLE);
            if (staet == 3) {
                childHolder.layout_item_3.setVisibility(View.INVISIBLE);
            }
        } else if (mCates_goods.size() == 3) {
            childHolder.layout_item_1.setVisibility(View.VISIBLE);
            childHolder.layout_item_2.setVisibility(View.VISIBLE);
            if (staet == 3) {
                childHolder.layout_item_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The header shows the category name and an expand icon tagged with the section index. IS_SHOW
     * true picks the plus image and false picks the minus image.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseexpandable_group, null);
            groupHolder.item_grop_name = (TextView) convertView.findViewById(R.id.item_grop_name);
            groupHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.item_grop_name.setText(cates.get(section).getType_name());
        groupHolder.imageView.setVisibility(View.VISIBLE);
        groupHolder.imageView.setTag(section);
        groupHolder.imageView.setOnClickListener(IconClickListener);
        if (cates.get(section).IS_SHOW()) {
            groupHolder.imageView.setImageResource(R.drawable.editplus);
        } else {
            groupHolder.imageView.setImageResource(R.drawable.editminus);
        }
        return convertView;
    }

    public void setLayoutItemonClickListener(View.OnClickListener layoutItemonClickListener) {
        LayoutItemonClickListener = layoutItemonClickListener;
    }

    public void setIconClickListener(View.OnClickListener iconClickListener) {
        IconClickListener = iconClickListener;
    }

    public void setMyonClickListener(View.OnClickListener myonClickListener) {
        MyonClickListener = myonClickListener;
    }

    /**
     * 修改显示条目
     */
    private List<List<Cates_goods>> getdata(int size, List<Cates_goods> datas) {
        // Splits the goods into consecutive chunks of the given size, starting a new chunk
        // whenever i is a multiple of it: 5 goods with size 2 give [0,1], [2,3], [4]. An empty
        // input returns an empty list, and a size of 0 would throw ArithmeticException at the
        // modulo.
        List<Cates_goods> mCates_goods = new ArrayList<>();
        List<List<Cates_goods>> data = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (i % size == 0) {
                // The empty check stops the initial empty chunk from being added when i is 0.
                if (!mCates_goods.isEmpty()) {
                    data.add(mCates_goods);
                }
                mCates_goods = new ArrayList<>();
            }
            mCates_goods.add(datas.get(i));
        }
        // Adds the last chunk, which may hold fewer than size goods.
        if (!mCates_goods.isEmpty()) {
            data.add(mCates_goods);
        }
        return data;
    }

    /**
     * Holds the header's views so recycled header rows skip findViewById.
     */
    class GroupHolder {
        TextView item_grop_name;
        ImageView imageView;
    }

    /**
     * Holds the views of up to three slots plus one countdown view per slot. The suffixes differ
     * between field groups, and getItemView shows which fields each slot uses.
     */
    public class ChildHolder {
        public LinearLayout view;//顶部布局
        public View layout_view;//底部布局

        public RelativeLayout layout_item_1;
        public LinearLayout item_chooseexpandable_child_layout;
        public SimpleDraweeView item_chooseexpandable_child_imag;
        public TextView item_chooseexpandable_child_name;
        public TextView item_chooseexpandable_child_content;
        public TextView xinwen_tv;
        public TextView item_chooseexpandable_child_retail_price;
        public TextView item_chooseexpandable_child_member_price;
        public TextView item_chooseexpandable_child_member_th_price;
        public ImageView item_chooseexpandable_child_member_addsping;
        public ImageView ic_sold_out;


        public RelativeLayout layout_item_2;
        public SimpleDraweeView item_chooseexpandable_child_imag2;
        public TextView item_chooseexpandable_child_name2;
        public TextView xinwen_tv_1;
        public TextView item_chooseexpandable_child_retail_price2;
        public TextView item_chooseexpandable_child_member_price2;
        public ImageView item_chooseexpandable_child_member_addsping1;
        public ImageView ic_sold_out_2;

        public RelativeLayout layout_item_3;
        public SimpleDraweeView item_chooseexpandable_child_imag3;
        public TextView item_chooseexpandable_child_name3;
        public TextView xinwen_tv_2;
        public TextView item_chooseexpandable_child_retail_price3;
        public TextView item_chooseexpandable_child_member_price3;
        public ImageView item_chooseexpandable_child_member_addsping2;
        public ImageView ic_sold_out_3;

        //倒计时等
        public CountdownView mCvCountdownViewTest1;
        public CountdownView mCvCountdownViewTest2;
        public CountdownView mCvCountdownViewTest3;
        public TextView item_right_top_txt;
        public TextView item_right_top_txt_1;
        public TextView item_right_top_txt_2;
        public FrameLayout layout_select_limit_time;
        public FrameLayout layout_select_limit_time_2;
        public FrameLayout layout_select_limit_time_3;
        public TextView time_content;
        public TextView time_content_2;
        public TextView time_content_3;
        public FrameLayout layout_time_mian;
        public FrameLayout layout_time_mian_2;
        public FrameLayout layout_time_mian_3;

        public LinearLayout layout_time;
        public LinearLayout layout_time_2;
        public LinearLayout layout_time_3;

        public FrameLayout layout_select_purchase_restrictions;//限购布局
        public FrameLayout layout_select_purchase_restrictions_1;//限购布局
        public FrameLayout layout_select_purchase_restrictions_2;//限购布局

        /**
         * Shows the remaining time as soon as the row is bound, or all zeros when the goods have
         * no positive countdown.
         */
        public void bindData(final Cates_goods item, final CountdownView cvCountdownView) {
            if (item.getCountdown() > 0) {
                refreshTime(item, System.currentTimeMillis(), cvCountdownView);
            } else {
                cvCountdownView.allShowZero();
            }
        }

        /**
         * The remaining time is endTime minus the given clock: with endTime 65000 ms after now,
         * the view receives 65000. Nothing is updated for null goods or a countdown that is
         * already 0.
         */
        public void refreshTime(Cates_goods item, long curTimeMillis, CountdownView cvCountdownView) {
            if (item != null) {
                if (item.getCountdown() > 0) {
                    long cur = item.getEndTime() - curTimeMillis;
                    cvCountdownView.updateShow(cur);
                }
            }
        }
    }

    /**
     * 定时器
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The size check avoids taking the lock on ticks with nothing registered.
            if (mCountdownVHList.size() != 0) {
                // Locks the same monitor as timeUIUpdata. ConcurrentHashMap also allows entries to
                // be removed while its key set is iterated, without a
                // ConcurrentModificationException.
                synchronized (mCountdownVHList) {
                    long currentTime = System.currentTimeMillis();
                    for (String key : mCountdownVHList.keySet()) {
                        MyChildHolder curMyViewHolder = mCountdownVHList.get(key);
                        // Once the end time has passed, countdown is set to 0 so later binds show
                        // zeros. The entry is then dropped and the list redrawn so the slot shows
                        // its new state.
                        if (currentTime >= curMyViewHolder.getCates_goods().getEndTime()) {
                            curMyViewHolder.getCates_goods().setCountdown(0);
                            mCountdownVHList.remove(key);
                            notifyDataSetChanged();
                        } else {
                            long l = curMyViewHolder.getCates_goods().getEndTime() - currentTime;
                            // Otherwise only the countdown view is updated, which avoids a full
                            // redraw every 10 ms.
                            curMyViewHolder.getChildHolder().refreshTime(curMyViewHolder.getCates_goods(), currentTime, curMyViewHolder.getCountdownView());
                        }
                    }
                }
            }
        }
    };


    /**
     * 获取当前位置
     *
     * @param pos
     * @param staet
     * @param posm
     * @return
     */
    private int getPosition(int pos, int staet, int posm) {
        // Maps a row and a slot back to the index in the section's goods list as row times staet
        // plus slot: row 3, staet 2, slot 1 gives 7.
        return (pos * staet) + posm;
    }

    /**
     * 设置view
     *
     * @param view
     * @return
     */
    private ViewGroup.LayoutParams getMyLayoutParams(View view) {
        // Edits the view's existing layout params in place and returns them. The side is (width -
        // 20dp) / 3, so on a 1080 px screen where 20dp is 60 px it is (1080 - 60) / 3 = 340 px.
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        para.height = (mWidth - CommonUtil.dip2px(activity, 20)) / 3;
        para.width = (mWidth - CommonUtil.dip2px(activity, 20)) / 3;
        return para;
    }

    /**
     * UI修改
     *
     * @param dob_Price                 原价
     * @param dob_Discount_price        会员价
     * @param item_member_th_price      价格相同时隐藏
     * @param item_member_price         价格相同时显示特惠价
     */
    private void upDataUI_tow(double dob_Price, double dob_Discount_price, TextView item_member_th_price, TextView item_member_price) {
        // setUIDatainfo calls this with the two price views swapped by membership, so
        // item_member_price is the highlighted price in both calls. Equal prices hide the other
        // view and relabel this one with special-price text built from the double, so "12" prints
        // as 12.0. Unequal prices make both views visible and leave styling to the caller.
        if (dob_Price == dob_Discount_price) {
            item_member_price.setVisibility(View.VISIBLE);
            item_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
            item_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
            item_member_th_price.setVisibility(View.GONE);
            item_member_price.setText("特惠价 ￥" + dob_Price);
        } else {
            item_member_price.setVisibility(View.VISIBLE);
            item_member_th_price.setVisibility(View.VISIBLE);
        }

    }

    /**
     * UI修改
     *
     * @param dob_Price                 原价
     * @param dob_Discount_price        会员价
     * @param item_member_price         价格相同时保留显示
     * @param item_member_th_price      价格相同时隐藏
     */
    private void upDataUI_thow(double dob_Price, double dob_Discount_price, TextView item_member_price, TextView item_member_th_price) {
        // Works like upDataUI_tow but leaves the text alone: equal prices keep item_member_price
        // visible, not struck through and in the theme color, and hide the other view.
        if (dob_Price == dob_Discount_price) {
            item_member_price.setVisibility(View.VISIBLE);
            item_member_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//取消设置的的划线
            item_member_price.setTextColor(activity.getResources().getColor(R.color.theme_color));
            item_member_th_price.setVisibility(View.GONE);
        } else {
            item_member_price.setVisibility(View.VISIBLE);
            item_member_th_price.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 取消定时器
     */
    public void cancelRefreshTime() {
        // Setting isCancel lets the next startRefreshTime build a new timer. Cancelling the Timer
        // stops new posts, and removeCallbacks drops any runnable already queued on the Handler.
        isCancel = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    /**
     * Returns whether the goods may be added to the cart now. Goods whose is_time_group is not "Y"
     * return true and the image is left alone. For timed goods, gettimeLong results 1 and 2 both
     * give the disabled image and false, and any other result gives the active image and true;
     * these are the same codes timeUIUpdata branches on.
     */
    private boolean setTimeEnd(ImageView item_chooseexpandable_child_member_addsping1, Cates_goods cates_goods) {
        boolean result = false;
        String is_time_group = cates_goods.getIs_time_group();

        if (is_time_group.equals("Y")) {
            long time = CommonUtil.gettimeLong(cates_goods.getGroup_start_time(), cates_goods.getGroup_end_time());
            if (time == 1) {
                item_chooseexpandable_child_member_addsping1.setImageResource(R.drawable.goods_gosping_ic_f);
            } else if (time == 2) {
                item_chooseexpandable_child_member_addsping1.setImageResource(R.drawable.goods_gosping_ic_f);
            } else {
                item_chooseexpandable_child_member_addsping1.setImageResource(R.drawable.goods_gosping_ic);
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 设置时间
     * @param cates_goods
     * @param position
     * @param childHolder
     * @param pos
     * @param layout_select_limit_time
     * @param layout_time_mian
     * @param layout_time
     * @param time_content
     */
    private void timeUIUpdata(Cates_goods cates_goods, int position, ChildHolder childHolder, int pos, FrameLayout layout_select_limit_time, FrameLayout layout_time_mian, LinearLayout layout_time, TextView time_content) {
        // For timed goods (is_time_group "Y") the time badge areas are shown. A gettimeLong result
        // of 1 shows the start time with its last three characters dropped, 2 shows a fixed ended
        // message, and any other value shows the live countdown and registers the view. Non-timed
        // goods hide both areas. A start time shorter than three characters would make substring
        // throw.
        if (cates_goods.getIs_time_group().equals("Y")) {
            layout_select_limit_time.setVisibility(View.VISIBLE);
            layout_time_mian.setVisibility(View.VISIBLE);

            long time = CommonUtil.gettimeLong(cates_goods.getGroup_start_time(), cates_goods.getGroup_end_time());
            if (time == 1) {
                String str_start_time = cates_goods.getGroup_start_time();
                time_content.setText(str_start_time.substring(0, str_start_time.length() - 3) + "准点开抢");
                time_content.setVisibility(View.VISIBLE);
                layout_time.setVisibility(View.GONE);
            } else if (time == 2) {
                time_content.setText("秒杀结束");
                time_content.setVisibility(View.VISIBLE);
                layout_time.setVisibility(View.GONE);
            } else {
                layout_time.setVisibility(View.VISIBLE);
                time_content.setVisibility(View.GONE);
                // This lock pairs with the one in the refresh runnable. pos picks which of the
                // three countdown views this slot owns, and defaults to the first.
                synchronized (mCountdownVHList) {
                    CountdownView countdownView = childHolder.mCvCountdownViewTest1;
                    if (pos == 2) {
                       countdownView = childHolder.mCvCountdownViewTest2;
                    }
                    if (pos == 3){
                        countdownView = childHolder.mCvCountdownViewTest3;
                    }
                    MyChildHolder myChildHolder = new MyChildHolder(childHolder,pos,
                            position, countdownView,cates_goods);
                    // The holder's views are recycled, so this entry follows the view. A later
                    // bind of the same view under another key drops the old entry for that view.
                    for (Map.Entry<String, MyChildHolder> entry : mCountdownVHList.entrySet()) {
                        if (entry.getValue().getCountdownView() == countdownView) {
                            mCountdownVHList.remove(entry.getKey());
                        }
                    }
                    // The key is the offset position plus 1000, so in single-column mode row 5
                    // gives "1005". put replaces any earlier entry under the same key.
                    mCountdownVHList.put(String.valueOf(position + 1000), myChildHolder);
                }
            }
        } else {
            layout_select_limit_time.setVisibility(View.GONE);
            layout_time_mian.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否可加入购物车
     *
     * @param item_chooseexpandable_child_member_addsping1
     * @param cates_goods
     * @return
     */
    private boolean isAmount(ImageView item_chooseexpandable_child_member_addsping1, Cates_goods cates_goods) {
        // Only the exact string "0" counts as out of stock: it sets the greyed icon and returns
        // false. Any other value sets the active icon and returns true. setTimeEnd may replace the
        // image afterwards.
        boolean result = true;
        if (cates_goods.getAmount().equals("0")) {
            item_chooseexpandable_child_member_addsping1.setImageResource(R.drawable.goods_gosping_ic_f);
            result = false;
        } else {
            item_chooseexpandable_child_member_addsping1.setImageResource(R.drawable.goods_gosping_ic);
        }
        return result;
    }

    /**
     * UI显示
     * @param cates_goods1
     * @param item_chooseexpandable_child_member_price
     * @param item_chooseexpandable_child_retail_price
     * @param item_chooseexpandable_child_name
     * @param item_chooseexpandable_child_imag
     * @param xinwen_tv
     */
    private void setUIDatainfo(Cates_goods cates_goods1, TextView item_chooseexpandable_child_member_price, TextView item_chooseexpandable_child_retail_price, TextView item_chooseexpandable_child_name, SimpleDraweeView item_chooseexpandable_child_imag, TextView xinwen_tv) {
        // Three-column slots show bare prices with the currency sign; other layouts add the member
        // and retail labels in front.
        if (staet == 3) {
            //价格设置
            item_chooseexpandable_child_member_price.setText("￥" + cates_goods1.getDiscount_price());
            item_chooseexpandable_child_retail_price.setText("￥" + cates_goods1.getPrice());
        } else {
            //价格设置
            item_chooseexpandable_child_member_price.setText("会员价 ￥" + cates_goods1.getDiscount_price());
            item_chooseexpandable_child_retail_price.setText("零售价 ￥" + cates_goods1.getPrice());
        }
        item_chooseexpandable_child_name.setText(CommonUtil.ToDBC(cates_goods1.getGoods_name()));

        //设置图片类型
        mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setPlaceholderImage(ContextCompat.
                        getDrawable(activity, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .setFailureImage(ContextCompat.
                        getDrawable(activity, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        //设置图片类型
        item_chooseexpandable_child_imag.setHierarchy(mGenericDraweeHierarchy);
        // A new hierarchy with placeholder and failure images is built for every bind, and then
        // the URL is loaded with a fixed suffix appended. mGenericDraweeHierarchy only holds the
        // latest hierarchy.
        item_chooseexpandable_child_imag.setImageURI(Uri.parse(cates_goods1.getImage_url() + "@1e_150w_150h_1c"));
        // When recomDesc is null, the text view is left as it was.
        if (cates_goods1.getRecomDesc() != null) {
            xinwen_tv.setText(cates_goods1.getRecomDesc() + "");
        }
        //价格
        double dob_Price1 = Double.valueOf(cates_goods1.getPrice());
        // Parsing throws NumberFormatException if either price is not numeric.
        double dob_Discount_price1 = Double.valueOf(cates_goods1.getDiscount_price());
        // The arguments are swapped by membership, so a VIP sees the member price highlighted and
        // other users see the retail price.
        if (isVip) {
            upDataUI_tow(dob_Price1, dob_Discount_price1, item_chooseexpandable_child_retail_price, item_chooseexpandable_child_member_price);
        } else {
            upDataUI_tow(dob_Price1, dob_Discount_price1, item_chooseexpandable_child_member_price, item_chooseexpandable_child_retail_price);
        }
    }
}
