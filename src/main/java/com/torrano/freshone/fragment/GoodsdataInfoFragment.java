/*
 * Shows one product's detail page: an image carousel built from its gallery, prices chosen by
 * member type, timed-sale and purchase-limit badges, a quantity stepper, an add-to-cart button
 * with a fly-to-cart animation, and a reviews tab. onCreate reads the product and the member type,
 * builds the carousel pages and starts the auto-scroll task; onViewCreated then finds the views,
 * fills prices and badges, decides whether the cart button is enabled, and requests the reviews.
 * Every click listener is this fragment, so all taps go through onClick, which keeps goods_num
 * within minimum-sale, stock and limit bounds or starts the cart animation. When the animation
 * ends, the item is appended to the application-wide cart list.
 */
package com.torrano.freshone.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torrano.freshone.GoodsDataInfoActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.GoodsWithSatisfactionAdapter;
import com.torrano.freshone.adapter.GoodsdataInfoFragmentAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.CheckGoodsBuyAmount;
import com.torrano.freshone.ens.GoodsWithSatis;
import com.torrano.freshone.ens.GoodsWithSatisfaction;
import com.torrano.freshone.ens.Members;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.interfaces.IGoodsWithSatisfaction;
import com.torrano.freshone.presenter.PGoodsWithSatisfaction;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.ViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品信息纤细
 */
public class GoodsdataInfoFragment extends Fragment implements View.OnClickListener {


    /*评价列表数据*/
    private List<GoodsWithSatis> mgoodsWithSatis = new ArrayList<>();

    private List<Cates_goods> catesList = new ArrayList<>();
    /**
     * The product on display, taken from the "cates" argument in onCreate; nearly every method
     * reads it, so it must be set before the view is built.
     */
    private Cates_goods goods;
    private GoodsdataInfoFragmentAdapter adapter;
    private TextView add_sping;
    private ViewPager mViewParent;
    private LinearLayout mLayout;
    private LinearLayout lauout_main_tt;
    AnimationDrawable draw;

    private TextView fragment_goods_data_info_name;
    private TextView fragment_goods_data_info_h_p;
    private TextView fragment_goods_data_info_l_p;
    private TextView fragment_goods_data_info_yh_p;
    private TextView txt_content;
    TextView ibSatisfaction;
    private ImageView ic_imag_del;
    /**
     * Default used when the arguments carry no "position".
     */
    private int position = 1;
    private TextView num_del, num_contrnt, num_add, time_content, item_right_top_txt;
    private FrameLayout layout_time_mian;
    private FrameLayout layout_select_limit_time;
    private FrameLayout layout_select_purchase_restrictions;
    private LinearLayout layout_time;
    /**
     * Member type read from shared preferences; only the exact value "vip" switches the price
     * styling and suppresses the member-price hint.
     */
    private String type;
    private boolean IS_VIP = false;
    /**
     * Whether a tap on the cart button may start the animation; false when stock is "0" or
     * setTimeEnd rejects the sale window.
     */
    private boolean IsaddSping;
    /**
     * Carousel pages, one image view per gallery entry, built by data() and handed to the pager
     * adapter.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Current carousel page. It is shared by ScrollTask, the page listener and the indicator
     * builder, so all three agree on which dot is highlighted.
     */
    private int mIndexes = 0;
    private String goods_id = "";
    /**
     * Selected quantity. It starts at the product's minimum sale amount, is raised to at least 1,
     * and is copied into the cart entry.
     */
    private int goods_num = 1;
    TextView unevaluateUidAmount;
    /**
     * The fields annotated with Bind are filled by the generated view binder when onCreateView
     * calls ButterKnife.bind, and nulled again in onDestroyView.
     */
    @Bind(R.id.ib_Satisfaction_k)
    TextView ibSatisfactionK;
    @Bind(R.id.ib_Satisfaction_s)
    TextView ibSatisfactionS;
    @Bind(R.id.ib_satisfaction_layout)
    LinearLayout ibSatisfactionLayout;
    @Bind(R.id.ib_goods_layout)
    LinearLayout ibGoodsLayout;
    @Bind(R.id.layout_Satisfaction)
    LinearLayout layoutSatisfaction;
    @Bind(R.id.ib_goods)
    TextView ibGoods;
    @Bind(R.id.ib_goods_fang)
    ImageView ibGoodsFang;
    @Bind(R.id.ib_Satisfaction_fang)
    ImageView ibSatisfactionFang;
    @Bind(R.id.satisfaction_list)
    ListView satisfactionList;
    private GoodsWithSatisfactionAdapter goodsWithSatisfactionAdapter;
    /**
     * Milliseconds between carousel steps, also used as the delay before the first step.
     */
    private static int CAROUSEL_DATA = 3000;
    CountdownView mCvCountdownViewTest1;


    /**
     * Unbinding nulls the annotated view fields, so nothing may use them after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removing the pending scrollTask breaks its self-reposting loop; without this the task would
     * keep firing on the main looper after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(scrollTask);
        super.onDestroy();
    }

    /**
     * Registers the cart listener again because startAnmins removes it while its animation runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        add_sping.setOnClickListener(this);
    }

    /**
     * When the fragment is shown again, the next ScrollTask tick increments from 0 and lands on
     * page 1 (or on page 0 with one image, since 1 % 1 = 0).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            mIndexes = 0;
        }
    }

    /**
     * Needs arguments holding a Cates_goods under "cates"; the carousel pages are built here,
     * before any view exists, so onViewCreated can pass them straight to the adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
        goods = (Cates_goods) getArguments().getSerializable("cates");
        catesList = (List<Cates_goods>) getArguments().getSerializable("catesList");
        position = getArguments().getInt("position", position);
        // parseInt throws on a non-numeric minimum; a minimum of 0 or below is raised to 1 on the
        // next line.
        goods_num = Integer.parseInt(goods.getLow_sale_amount());
        if (goods_num < 1) {
            goods_num = 1;
        }
        // The carousel starts in onCreate, before any view exists; the first tick runs about 3000
        // ms later, by which time onViewCreated should have set mViewParent. The task keeps
        // reposting itself until onDestroy removes it.
        handler.postDelayed(scrollTask, CAROUSEL_DATA);
        data();

    }

    /**
     * Builds one drawee view per gallery entry, with the same placeholder and failure image, and
     * appends a fixed suffix to each image URL before loading it.
     */
    private void data() {
        // Clearing first keeps a repeated call from duplicating pages.
        views.clear();
        //其他图片
        for (int i = 0; i < goods.getGallery().size(); i++) {
            SimpleDraweeView view = new SimpleDraweeView(getActivity());
            GenericDraweeHierarchy mGenericDraweeHierarchy =
                    new GenericDraweeHierarchyBuilder(getActivity().getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(getActivity(), R.drawable.iamg_null_3),
                                    ScalingUtils.ScaleType.FOCUS_CROP)
                            .setFailureImage(ContextCompat.getDrawable(getActivity(), R.drawable.iamg_null_3),
                                    ScalingUtils.ScaleType.FOCUS_CROP)
                            .build();
            view.setHierarchy(mGenericDraweeHierarchy);
            view.setImageURI(Uri.parse(goods.getGallery().get(i).getImg_url() + "@1e_400w_300h_1c"));
            views.add(view);
        }

    }

    /**
     * The order of steps matters: each helper called here reads views looked up earlier in this
     * method, and the review request goes out only after its list adapter is attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The review callback refills mgoodsWithSatis and then notifies this adapter.
        goodsWithSatisfactionAdapter = new GoodsWithSatisfactionAdapter(getActivity(), mgoodsWithSatis);
        satisfactionList.setAdapter(goodsWithSatisfactionAdapter);

        ic_imag_del = (ImageView) view.findViewById(R.id.ic_imag_del);
        ic_sold_out = (ImageView) view.findViewById(R.id.ic_sold_out);
        ic_imag_del.setOnClickListener(this);

        mViewParent = (ViewPager) view.findViewById(R.id.goods_data_info_frang_vp);
        mLayout = (LinearLayout) view.findViewById(R.id.layout_viewPager_view);

        lauout_main_tt = (LinearLayout) view.findViewById(R.id.lauout_main_tt);
        add_sping = (TextView) view.findViewById(R.id.add_sping);

        txt_content = (TextView) view.findViewById(R.id.txt_content);
        ibSatisfaction = (TextView) view.findViewById(R.id.ib_Satisfaction);
        unevaluateUidAmount = (TextView) view.findViewById(R.id.unevaluate_uid_amount);

        num_del = (TextView) view.findViewById(R.id.num_del);

        num_contrnt = (TextView) view.findViewById(R.id.num_contrnt);
        // PSping.getAmount formats the count according to the product's weight flag.
        num_contrnt.setText(PSping.getAmount(goods.getIs_weight_pro(), goods_num));

        num_add = (TextView) view.findViewById(R.id.num_add);
        item_right_top_txt = (TextView) view.findViewById(R.id.item_right_top_txt);
        add_sping.setOnClickListener(this);
        num_del.setOnClickListener(this);
        num_add.setOnClickListener(this);
        num_add.setOnClickListener(this);


        fragment_goods_data_info_name = (TextView) view.findViewById(R.id.fragment_goods_data_info_name);
        fragment_goods_data_info_h_p = (TextView) view.findViewById(R.id.fragment_goods_data_info_h_p);
        fragment_goods_data_info_l_p = (TextView) view.findViewById(R.id.fragment_goods_data_info_l_p);
        fragment_goods_data_info_yh_p = (TextView) view.findViewById(R.id.fragment_goods_data_info_yh_p);


        fragment_goods_data_info_name.setText(CommonUtil.ToDBC(goods.getGoods_name()));


        // Tapping the member price shows a hint to non-members; see the matching case in onClick.
        fragment_goods_data_info_h_p.setOnClickListener(this);
        setUIdataInfo();

        //轮播
        setViewPageEndView();
        // Uses the pages built in onCreate; with an empty gallery the pager has no pages.
        GoodsdataInfoFragmentAdapter adapter = new GoodsdataInfoFragmentAdapter(getActivity(), views);
        mViewParent.setAdapter(adapter);
        // Keeps mIndexes and the indicator bar in step when the user swipes manually.
        mViewParent.setOnPageChangeListener(new MyOnPageChangeListener());
        mCvCountdownViewTest1 = (CountdownView) view.findViewById(R.id.cv_countdownViewTest1);
        layout_time = (LinearLayout) view.findViewById(R.id.layout_time);

        //倒计时
        layout_time_mian = (FrameLayout) view.findViewById(R.id.layout_time_mian);
        //秒杀专区
        layout_select_limit_time = (FrameLayout) view.findViewById(R.id.layout_select_limit_time);

        layout_select_purchase_restrictions = (FrameLayout) view.findViewById(R.id.layout_select_purchase_restrictions);
        // The timed-sale badge appears only when the flag is exactly "Y".
        if (goods.getIs_time_group().equals("Y")) {
            layout_select_limit_time.setVisibility(View.VISIBLE);

        } else {
            layout_select_limit_time.setVisibility(View.GONE);
        }
        // An empty or "0" limit hides the limit badge; any other value is shown as the per-order
        // limit.
        if (goods.getLimit_amount().equals("") || goods.getLimit_amount().equals("0")) {
            layout_select_purchase_restrictions.setVisibility(View.GONE);
        } else {
            layout_select_purchase_restrictions.setVisibility(View.VISIBLE);
            item_right_top_txt.setText("限购" + "\n" + goods.getLimit_amount() + "件");

        }

        //秒杀时间
        time_content = (TextView) view.findViewById(R.id.time_content);

        // Runs after time_content, layout_time and the countdown view have all been found above.
        setSelectLimitTime();
        // Stock "0" shows the sold-out mark and disables adding. Otherwise the button starts
        // enabled, and setTimeEnd may switch it back to the disabled background and state.
        if (goods.getAmount().equals("0")) {
            ic_sold_out.setVisibility(View.VISIBLE);
            add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_0);
            IsaddSping = false;
        } else {
            add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_1);
            IsaddSping = true;
            if (!setTimeEnd(add_sping)) {
                IsaddSping = false;
            }
        }

        // The reply arrives in MyIGoodsWithSatisfaction.getDatainfo with the fixed arguments "1"
        // and "20" passed through.
        PGoodsWithSatisfaction mPGoodsWithSatisfaction = new PGoodsWithSatisfaction(getActivity(), new MyIGoodsWithSatisfaction());
        mPGoodsWithSatisfaction.getDatainfo(goods.getGoods_id(), "1", "20");


    }

    /**
     * Created during field initialisation, so it posts to the thread that builds the fragment;
     * scrollTask runs there.
     */
    private Handler handler = new Handler();
    private ScrollTask scrollTask = new ScrollTask();
    private ImageView ic_sold_out;


    /**
     * Each tick advances one page, wraps at the end and schedules the next tick. Example with 3
     * images: index 2 becomes 3, and 3 % 3 = 0 returns to the first page.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            GoodsdataInfoFragment.this.mIndexes++;
            // With no pages the modulo is skipped, avoiding a division by zero.
            if (GoodsdataInfoFragment.this.views.size() > 0) {
                GoodsdataInfoFragment.this.mIndexes = GoodsdataInfoFragment.this.mIndexes
                        % GoodsdataInfoFragment.this.views.size();
            }
            // Changing the page fires onPageSelected, which recolors the indicator dots.
            mViewParent.setCurrentItem(GoodsdataInfoFragment.this.mIndexes);
            handler.postDelayed(GoodsdataInfoFragment.this.scrollTask, CAROUSEL_DATA);
        }
    }


    /**
     * Builds the indicator bar: one equal-weight image per gallery entry, green for mIndexes and
     * the line color for the rest, with a 3 dp gap after each dot except the last. For example, 3
     * images give 3 dots, and the first two carry the margin.
     */
    private void setViewPageEndView() {
        // Clearing first lets the bar be rebuilt without duplicate dots.
        mLayout.removeAllViews();
        // A single image or none needs no indicator, so the bar is hidden and left empty.
        if (goods.getGallery().size() < 2) {
            mLayout.setVisibility(View.GONE);
        } else {
            mLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < goods.getGallery().size(); i++) {
            if (goods.getGallery().size() >= 2) {
                ImageView iamg = new ImageView(getActivity());
                if (i == mIndexes) {
                    iamg.setImageResource(R.color.green);
                } else {
                    iamg.setImageResource(R.color.line);
                }
                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pl.weight = 1;
                if (i != goods.getGallery().size() - 1) {
                    pl.rightMargin = CommonUtil.dip2px(getActivity(), 3);
                }
                iamg.setLayoutParams(pl);
                mLayout.addView(iamg);

            }
        }
    }

    /**
     * Prices are compared as Doubles, so "10" and "10.00" count as equal. When they are equal only
     * the special price (which shows getPrice) is visible; otherwise the member and retail prices
     * are both shown.
     */
    private void setUIdataInfo() {
        fragment_goods_data_info_h_p.setText("会员价 ￥" + goods.getDiscount_price());
        fragment_goods_data_info_l_p.setText("零售价 ￥" + goods.getPrice());
        fragment_goods_data_info_yh_p.setText("特惠价 ￥" + goods.getPrice());
        // Double.valueOf throws on a non-numeric price string.
        Double dob_Price = Double.valueOf(goods.getPrice());
        Double dob_Discount_price = Double.valueOf(goods.getDiscount_price());
        if (dob_Price.equals(dob_Discount_price)) {
            fragment_goods_data_info_yh_p.setVisibility(View.VISIBLE);
            fragment_goods_data_info_h_p.setVisibility(View.GONE);
            fragment_goods_data_info_l_p.setVisibility(View.GONE);

        } else {
            fragment_goods_data_info_h_p.setVisibility(View.VISIBLE);
            fragment_goods_data_info_l_p.setVisibility(View.VISIBLE);
            fragment_goods_data_info_yh_p.setVisibility(View.GONE);
        }
        // Members see the retail price grey and struck through with the member price highlighted;
        // everyone else sees the reverse.
        if (type.equals("vip")) {
            fragment_goods_data_info_l_p.setTextColor(getResources().getColor(R.color.gray_middle));
            fragment_goods_data_info_l_p.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            fragment_goods_data_info_h_p.setTextColor(getResources().getColor(R.color.theme_color));

        } else {
            fragment_goods_data_info_h_p.setTextColor(getResources().getColor(R.color.gray_middle));
            fragment_goods_data_info_h_p.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            fragment_goods_data_info_l_p.setTextColor(getResources().getColor(R.color.theme_color));
        }
        txt_content.setText(goods.getGoods_desc());
    }

    /**
     * Only timed-group products show the time area. The value from gettimeLong chooses what it
     * shows: 1 shows the start time plus a label, 2 shows a fixed end label, and any other value
     * runs the live countdown.
     */
    private void setSelectLimitTime() {
        String purchase_restrictions = goods.getLimit_amount();//限购，
        if (goods.getIs_time_group().equals("Y")) {
            layout_time_mian.setVisibility(View.VISIBLE);
            long time = CommonUtil.gettimeLong(goods.getGroup_start_time(), goods.getGroup_end_time());
            Log.e("time", "time:" + time);
            if (time == 1) {
                String str_start_time = goods.getGroup_start_time();
                // Drops the last three characters of the start time; for example, a 19-character
                // string keeps its first 16.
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
                //设置Tag test1
                mCvCountdownViewTest1.setTag("test1");
                // The countdown is given the milliseconds left until getEndTime, measured from
                // now.
                mCvCountdownViewTest1.start(goods.getEndTime() - System.currentTimeMillis());
            }

        }

    }

    /**
     * Uses the same gettimeLong codes as setSelectLimitTime. Codes 1 and 2 set the disabled
     * background and return false; any other code, and any product that is not a timed group,
     * returns true.
     */
    private boolean setTimeEnd(TextView add_sping) {
        boolean isTime_EndTime = true;
        if (goods.getIs_time_group().equals("Y")) {
            long time = CommonUtil.gettimeLong(goods.getGroup_start_time(), goods.getGroup_end_time());
            if (time == 1) {
                add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_0);
                isTime_EndTime = false;

            } else if (time == 2) {
                add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_0);
                isTime_EndTime = false;

            } else {
                add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_1);
            }

        } else {
            isTime_EndTime = true;
        }
        return isTime_EndTime;
    }

    /**
     * Inflates without a parent, then binds the annotated fields; onViewCreated depends on
     * satisfactionList being bound here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_data_info, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Receives the two tab clicks from the view binder plus every view given this fragment as its
     * listener in onViewCreated and elsewhere.
     */
    @OnClick({R.id.ib_goods, R.id.layout_Satisfaction})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps down only while above the minimum sale amount. Example: minimum 2, count 3
            // gives 2; at count 2 a toast names the minimum and the unit, using a fixed word when
            // getOum returns "".
            case R.id.num_del:
                int sale_amount = Integer.parseInt(goods.getLow_sale_amount());
                if (goods_num > sale_amount) {
                    goods_num--;
                } else {
                    CommonUtil.toast(getActivity(), "该商品" + sale_amount + (PSping.getOum(goods.getTo_uom()).equals("") ? "单位" : PSping.getOum(goods.getTo_uom())) + "起售");
                }
                num_contrnt.setText(PSping.getAmount(goods.getIs_weight_pro(), goods_num));
                break;
            // A step up needs stock above the current count. The limit check runs only when
            // checkGoodsBuyAmount returns a record, and it counts items already in the cart and
            // already bought.
            case R.id.num_add:
                //点击加号
                int amount = Integer.valueOf(goods.getAmount());
                if (amount > goods_num) {
                    CheckGoodsBuyAmount mCheckGoodsBuyAmount_d = ChooseUtils.checkGoodsBuyAmount(goods.getGoods_id());
                    if (mCheckGoodsBuyAmount_d != null) {

                        int limit_amount = Integer.parseInt(goods.getLimit_amount());//限购数量
                        int add_amount = FreshoneApplication.getGoods_num(goods.getGoods_id());//已添加商品
                        int end_amount = Integer.parseInt(mCheckGoodsBuyAmount_d.getBuy_amount());//已购买商品

                        int num;
                        if (goods.getIs_weight_pro().equals("Y")) {
                            //如果是重量 就+1 计算是否超出限购数量
                            num = goods_num + 1;
                        } else {
                            num = goods_num;
                        }

                        // The count after this step is checked. Example: limit 5, cart 2, bought 1:
                        // count 1 steps to 2 (5 passes); count 2 would give 6, which is refused.
                        if ((num + 1 + add_amount + end_amount) > limit_amount) {
                            CommonUtil.toast(getActivity(), "限购商品，已达到限购上限咯");
                            return;

                        }
                    }


                    goods_num++;
                    num_contrnt.setText(PSping.getAmount(goods.getIs_weight_pro(), goods_num));

                } else {
                    CommonUtil.toast(getActivity(), "库存不足！");
                }
                break;
            // Same limit check as the plus button but without the extra +1, so it tests the
            // current count. Example: limit 5, cart 2, bought 1, count 2 gives 5, which passes.
            case R.id.add_sping: {
                CheckGoodsBuyAmount mCheckGoodsBuyAmount_d = ChooseUtils.checkGoodsBuyAmount(goods.getGoods_id());
                if (mCheckGoodsBuyAmount_d != null) {

                    int limit_amount = Integer.parseInt(goods.getLimit_amount());//限购数量
                    int add_amount = FreshoneApplication.getGoods_num(goods.getGoods_id());//已添加商品
                    int end_amount = Integer.parseInt(mCheckGoodsBuyAmount_d.getBuy_amount());//已购买商品

                    int num;
                    if (goods.getIs_weight_pro().equals("Y")) {
                        num = goods_num + 1;
                    } else {
                        num = goods_num;
                    }

                    if ((num + add_amount + end_amount) > limit_amount) {
                        CommonUtil.toast(getActivity(), "限购商品，已达到限购上限咯");
                        return;
                    }
                }
                // When adding is disabled a tap does nothing and shows no message.
                if (IsaddSping) {
                    startAnmins(add_sping);
                }
                break;
            }
            case R.id.ib_goods:
                checkoutStatus(true);
                break;
            case R.id.layout_Satisfaction:
                checkoutStatus(false);
                break;
            // Closes the hosting activity through its static method.
            case R.id.ic_imag_del:
                GoodsDataInfoActivity.finishs();
                break;
            case R.id.fragment_goods_data_info_h_p:
                if (!type.equals("vip")) {
                    CommonUtil.toast(getActivity(), "绑定鲜果会员卡，即可享受会员价");
                }


                break;

        }

    }

    /**
     * Copies the product fields and the chosen count into a new cart entry and appends it to the
     * shared FreshoneApplication.datas list. It then hands the list to getlistspingdata and shows
     * datas_num on the main screen's badge, so it needs MainActivity.goods_num to exist.
     */
    private void aadSpaing(Cates_goods details) {
        SpingData datas = new SpingData();
        datas.setGoods_id(details.getGoods_id());
        datas.setGoods_num(goods_num + "");
        datas.setLow_sale_amount(details.getLow_sale_amount());
        datas.setGoods_name(details.getGoods_name());
        datas.setGoods_pic(details.getImage_url());
        // The member price and the discount price are both taken from getDiscount_price.
        datas.setVip_price(details.getDiscount_price());
        datas.setPrice(details.getPrice());
        datas.setDiscount_price(details.getDiscount_price());
        //配送类型
        datas.setGoods_send_type(details.getGoods_send_type());
        datas.setAmount(details.getAmount());
        //是否是重量；
        datas.setIsCatty(details.getIs_weight_pro());
        //单位
        datas.setTo_uom(details.getTo_uom());
        datas.setLimit_amount(details.getLimit_amount());
        FreshoneApplication.datas.add(datas);
        FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
        MainActivity.goods_num.setVisibility(View.VISIBLE);
        MainActivity.goods_num.setText(FreshoneApplication.datas_num + "");
        CommonUtil.toast_imag(getActivity(), "已成功添加");
    }

    /**
     * Keeps mIndexes and the dot colors in sync with the visible page. With fewer than two images
     * the bar has no children and the loop does nothing; the cast holds because setViewPageEndView
     * adds only ImageViews.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            GoodsdataInfoFragment.this.mIndexes = position;
            // 更新引索数组所在项的背景色
            int size = mLayout.getChildCount();

            for (int i = 0; i < size; i++) {
                ImageView v = (ImageView) mLayout.getChildAt(i);
                if (i == GoodsdataInfoFragment.this.mIndexes) {
                    v.setImageResource(R.color.green);
                } else {
                    v.setImageResource(R.color.line);

                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /***
     * 动画
     */
    private void startAnmins(final TextView v) {
        add_sping.setOnClickListener(null);
        v.setText("");
        v.setBackgroundResource(R.drawable.shape_add_to_cart_2);
        ViewWrapper viewWrapper = new ViewWrapper(v);
        int height = v.getMeasuredWidth();
        ObjectAnimator anim = ObjectAnimator.ofInt(viewWrapper, "width", height, v.getHeight());
        anim.setDuration(500).start();
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    msg.arg1 = 100;
                    handler1.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        new Thread() {
            public void run() {
                try {
                    Thread.sleep(530 + 500);
                    Message msg = new Message();
                    msg.arg1 = 200;
                    handler1.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Runs the later stages on the main thread. Message 100 starts the fly-to-cart animation.
     * Message 200 restores the button to four times its height in width with its label, then adds
     * the item, so the cart changes only after the animation.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    startAnminsaddgosping();
                    break;
                case 200:
                    /************ 按钮恢复宽度******************/
                    add_sping.setVisibility(View.VISIBLE);
                    add_sping.setBackgroundResource(R.drawable.shape_add_to_cart_1);
                    ViewWrapper viewWrapperes = new ViewWrapper(add_sping);
                    int btnWidth = add_sping.getMeasuredWidth();
                    ObjectAnimator moveIn = new ObjectAnimator();
                    ObjectAnimator.ofInt(viewWrapperes, "width", btnWidth, add_sping.getHeight() * 4)
                            .setDuration(100).start();
                    add_sping.setText("加入购物车");
                    aadSpaing(goods);
                    break;
            }
        }

    };

    /**
     * Hides the button and plays a small view inside the activity's overlay layout. It nudges the
     * view 10 dp left, then after 30 ms moves it down to bottom and left to -right while shrinking
     * it from 30 dp to 10 dp. At 500 ms the overlay is cleared and the button and its listener
     * return.
     */
    private void startAnminsaddgosping() {
        final float f = add_sping.getBottom();
        float f1 = GoodsDataInfoActivity.mViewPager.getBottom();
        final int mH = CommonUtil.getScreenHeight(getActivity());
        int mW = CommonUtil.getScreenWidth(getActivity());
        // Integer division before the float conversion: a 1080 px wide screen gives 270.
        final float right = mW / 4;
        // Example: a screen 2000 px high at density 2 gives 2000 - (200 + 1030) + 74 = 844 px of
        // downward travel.
        final float bottom = (float) (mH - (mH * 0.1 + CommonUtil.dip2px(getActivity(), 335f + 180f)) + CommonUtil.dip2px(getActivity(), 37f));
        Log.e("bottom", "bottom" + bottom + "right:" + right);
        add_sping.setVisibility(View.GONE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_addsping_animator, null);
        GoodsDataInfoActivity.mian_layout1.setVisibility(View.VISIBLE);
        GoodsDataInfoActivity.mian_layout1.addView(v);
        final TextView imageView = (TextView) v.findViewById(R.id.pop_addsping_anmator_img);
        imageView.setVisibility(View.VISIBLE);

        ObjectAnimator.ofFloat(imageView, "translationX", 0, CommonUtil.dip2px(getActivity(), -10)).setDuration(30).start();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(imageView, "translationY", 0, bottom).setDuration(500).start();
                ObjectAnimator.ofFloat(imageView, "translationX", CommonUtil.dip2px(getActivity(), -10), -right).setDuration(300).start();
                ViewWrapper viewWrapper = new ViewWrapper(imageView);
                imageView.setBackgroundResource(R.drawable.shape_add_to_cart_5);
                ObjectAnimator moveIn = new ObjectAnimator();
                ObjectAnimator.ofInt(viewWrapper, "width", CommonUtil.dip2px(getActivity(), 30), CommonUtil.dip2px(getActivity(), 10)).setDuration(300).start();
                ObjectAnimator.ofInt(viewWrapper, "height", CommonUtil.dip2px(getActivity(), 30), CommonUtil.dip2px(getActivity(), 10)).setDuration(300).start();

            }
        }, 30);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imageView.setVisibility(View.GONE);
                GoodsDataInfoActivity.mian_layout1.setVisibility(View.GONE);
                GoodsDataInfoActivity.mian_layout1.removeAllViews();

                add_sping.setVisibility(View.VISIBLE);
                add_sping.setOnClickListener(GoodsdataInfoFragment.this);
            }
        }, 500);
    }

    /**
     * Resets both tabs to grey, then highlights the chosen one: true shows the goods panel, false
     * shows the reviews panel.
     */
    private void checkoutStatus(boolean is) {
        ibGoods.setTextColor(getResources().getColor(R.color.gray_dark));
        ibGoodsFang.setImageDrawable(getResources().getDrawable(R.color.gray_dark));

        ibSatisfactionFang.setImageDrawable(getResources().getDrawable(R.color.gray_dark));
        ibSatisfactionK.setTextColor(getResources().getColor(R.color.gray_dark));
        ibSatisfactionS.setTextColor(getResources().getColor(R.color.gray_dark));
        if (is) {
            ibSatisfactionLayout.setVisibility(View.GONE);
            ibGoodsLayout.setVisibility(View.VISIBLE);
            ibGoods.setTextColor(getResources().getColor(R.color.green));
            ibGoodsFang.setImageDrawable(getResources().getDrawable(R.color.green));
        } else {
            ibSatisfactionLayout.setVisibility(View.VISIBLE);
            ibGoodsLayout.setVisibility(View.GONE);

            ibSatisfactionFang.setImageDrawable(getResources().getDrawable(R.color.green));
            ibSatisfactionK.setTextColor(getResources().getColor(R.color.green));
            ibSatisfactionS.setTextColor(getResources().getColor(R.color.green));

        }
    }

    /**
     * Handles only code "200". The JSON is parsed with Gson and the list rebuilt from scratch;
     * each review's author is found through a uid map, and the adapter is notified once at the
     * end.
     */
    private class MyIGoodsWithSatisfaction implements IGoodsWithSatisfaction {
        @Override
        public void getDatainfo(String code, String data) {
            if (code.equals("200")) {
                GoodsWithSatisfaction mGoodsWithSatisfaction = new Gson().fromJson(data, GoodsWithSatisfaction.class);
                if (mGoodsWithSatisfaction != null) {
                    mgoodsWithSatis.clear();
                    ibSatisfaction.setText((mGoodsWithSatisfaction.getPraise_satisfaction() == null ? ""
                            : mGoodsWithSatisfaction.getPraise_satisfaction()));
                    //评价数据
                    int size = mGoodsWithSatisfaction.getEvaluate_order_detail().size();
                    // With no count the text is just "0"; otherwise the count is followed by a
                    // suffix.
                    unevaluateUidAmount.setText(mGoodsWithSatisfaction.getUnevaluate_uid_amount() == null ? "0"
                            : mGoodsWithSatisfaction.getUnevaluate_uid_amount() + "个用户默认好评");
                    // Indexes members by uid so each review finds its author without a scan; when
                    // a uid repeats, the last member wins.
                    Map<String, Members> mMembers = new HashMap<>();
                    for (Members members : mGoodsWithSatisfaction.getMembers()) {
                        mMembers.put(members.getUid(), members);
                    }

                    for (int i = 0; i < size; i++) {
                        GoodsWithSatis goodsWithSatis = new GoodsWithSatis();
                        Members members = mMembers.get(mGoodsWithSatisfaction.getEvaluate_order_detail().get(i).getUid());
                        goodsWithSatis.setAmount(mGoodsWithSatisfaction.getEvaluate_order_detail().get(i).getOrder_detail().getAmount());
                        goodsWithSatis.setToUom(mGoodsWithSatisfaction.getEvaluate_order_detail().get(i).getOrder_detail().getToUom());
                        goodsWithSatis.setContent(mGoodsWithSatisfaction.getEvaluate_order_detail().get(i).getContent());
                        // A review whose uid has no member record gets an empty nickname.
                        goodsWithSatis.setNick_name(members == null ? "" : members.getNick_name());
                        goodsWithSatis.setGmt_evaluate(mGoodsWithSatisfaction.getEvaluate_order_detail().get(i).getGmt_evaluate());
                        mgoodsWithSatis.add(goodsWithSatis);

                    }
                    goodsWithSatisfactionAdapter.notifyDataSetChanged();

                }
            }

        }
    }

}
