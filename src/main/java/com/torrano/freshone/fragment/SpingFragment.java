/*
 * Shows the shopping cart: copies the shared cart list FreshoneApplication.datas into a local
 * list, renders it through SpingAdapter in a RecyclerView, and totals the price against
 * free-shipping tiers. Quantity changes, additions and deletions edit both lists and call
 * FreshoneApplication.getlistspingdata. They then refresh the main-screen badge (updataMainUI),
 * the totals (updataUI) and the adapter, in that order. The PSping presenter created in onCreate
 * reports store data through MymISping, which stores the delivery window and shipping tiers that
 * updataUI and the order button read. View fields are valid only between onCreateView and
 * onDestroyView, where Butter Knife binds and unbinds them.
 */
package com.torrano.freshone.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.OrderSubmissionActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.SpingAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.broadcastreceiver.NetUtil;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.CheckGoodsBuyAmount;
import com.torrano.freshone.ens.Reduce_Freight_Fee_Info;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.ens.StoreMsg;
import com.torrano.freshone.interfaces.ICustomDialogUtils;
import com.torrano.freshone.interfaces.ISping;
import com.torrano.freshone.interfaces.ISpingListViewClick;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.CustomDialogUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.MarqueeText;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpingFragment extends Fragment implements View.OnClickListener, MyReceiver.netEventHandler {

    /**
     * Callback for the home button: onClick sets MainActivity.TEB_NUM to 1 and then calls slasel
     * on whatever listener is registered.
     */
    public static interface ClickListener {
        public void slasel();
    }

    /**
     * Static, so every instance of the fragment shares one listener. It must be set through
     * setClickListener before ib_home is clicked, because onClick calls it without a null check.
     */
    public static ClickListener clickListenesr;

    public static void setClickListener(ClickListener clickListener) {
        clickListenesr = clickListener;
    }

    /**
     * Local copy of the cart. Adapter positions index into it, and actionc removes the same index
     * from FreshoneApplication.datas, so both lists must keep the same order.
     */
    private List<SpingData> daat = new ArrayList<SpingData>();
    private SpingAdapter adapter;
    @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;
    @Bind(R.id.list_spingn)
    RecyclerView listSpingn;
    @Bind(R.id.ib_price)
    TextView ibPrice;
    @Bind(R.id.ib_order_sub)
    TextView ibOrderSub;
    @Bind(R.id.ib_home)
    TextView ibHome;
    @Bind(R.id.layout_null_sping)
    RelativeLayout layoutNullSping;
    @Bind(R.id.layout_null_intntre_but)
    TextView layoutNullIntntreBut;
    @Bind(R.id.layout_null_intner)
    LinearLayout layoutNullIntner;
    @Bind(R.id.layout_main)
    LinearLayout layoutMain;
    /**
     * Delivery window as time strings, filled in by getStoreMsg. While either one is empty,
     * isDistribution returns 0 and the order goes straight to submission.
     */
    private String startdeta = "";
    private String stopDeta = "";
    @Bind(R.id.ib_reduce_freight_fee)
    TextView ibReduceFreightFee;
    /**
     * Free-shipping tiers from the store data. They stay null until getStoreMsg arrives and are
     * passed as-is to the tier lookups and to the order screen.
     */
    private List<Reduce_Freight_Fee_Info> mReduce_freight_fee_infos;
    @Bind(R.id.view_fiuzs)
    View viewFiuzs;
    /**
     * Amount in yuan still missing to reach the tier returned by the one-argument lookup, or 0
     * when there is none. updataUI recomputes it, and it is then handed to
     * ChooseUtils.getSpingDataInfo for the adapter, so updataUI must run before each addData call.
     */
    private Double goods_all_pay = 0.00;
    @Bind(R.id.tjshdfue)
    MarqueeText tjshdfue;
    private PSping mPSping;

    public SpingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets a MymISping, so its store data comes back into this fragment's fields
        // and view updates.
        mPSping = new PSping(getActivity(), new MymISping());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //检测网络是否有问题
    private void detectionnetwork() {
        // A network state of 0 means offline: the offline overlay is shown and no request is made.
        // Otherwise the overlay is hidden and the presenter's queueHttp is called.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            layoutNullIntner.setVisibility(View.VISIBLE);
        } else {
            layoutNullIntner.setVisibility(View.GONE);
            mPSping.queueHttp();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered in a static listener list so onNetChange fires on connectivity changes.
        // onDestroyView removes it again.
        MyReceiver.mListeners.add(this);
        titleLeft.setVisibility(View.INVISIBLE);
        titleRight.setColorFilter(View.INVISIBLE);
        detectionnetwork();
        titleRight.setImageDrawable(getResources().getDrawable(R.drawable.delete_icon));

        titleName.setText("购物车");
        // The shared cart is copied in and totalled before the adapter is built, because the
        // adapter's extra info uses the goods_all_pay that updataUI just computed.
        daat.addAll(FreshoneApplication.datas);
        updataUI();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listSpingn.setLayoutManager(linearLayoutManager);

        adapter = new SpingAdapter(getActivity());
        adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));

        adapter.setMyAddSpingOnClickListener(new MyAddSpingOnClickListenerImpl());
        listSpingn.setAdapter(adapter);
        huadaoTop();
        // The row callbacks are registered through a static setter on SpingAdapter, so the most
        // recently created fragment receives the quantity and delete events.
        SpingAdapter.setmISpingListViewClick(new MyISpingListViewClick());

    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟数据统计
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is hidden or shown by a transaction rather than recreated. On
        // show it refetches store data and reloads the cart from the shared list, because other
        // screens may have changed it.
        if (hidden) {
            layoutNullSping.setVisibility(View.GONE);
            Log.d("onHiddenChanged", "不显示");
        } else {
            layoutNullSping.setVisibility(View.VISIBLE);
            mPSping.queueHttp();
            daat.clear();
            daat.addAll(FreshoneApplication.datas);
            updataUI();
            adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
            huadaoTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟数据统计
        MobclickAgent.onPageStart("MainActivity");

        // onViewCreated has already copied the shared list before onResume runs, so clearing first
        // keeps the entries from being doubled.
        daat.clear();
        daat.addAll(FreshoneApplication.datas);
        updataUI();
        adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
        huadaoTop();

    }

    private void huadaoTop() {
        // Scrolls the list back to the top after a 30 ms delay. The Handler uses the calling
        // thread's looper, so the scroll runs after the current addData call has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listSpingn.scrollToPosition(0);
                listSpingn.scrollBy(0, 0);
            }
        }, 30);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sping, container, false);
        // Fills the @Bind fields through SpingFragment$$ViewBinder. onViewCreated relies on them
        // already being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated, so the static listener list does not keep
        // this fragment after its view is gone.
        MyReceiver.mListeners.remove(this);
        ButterKnife.unbind(this);

    }

    /**
     * Forwards the adapter's per-row buttons, by list position, to the private handlers below.
     */
    public class MyISpingListViewClick implements ISpingListViewClick {
        @Override
        public void Num_delsListener(int pos) {
            SpingFragment.this.num_delsListener(pos);
        }

        @Override
        public void Num_delListener(int pos) {
            SpingFragment.this.num_delListener(pos);
        }

        @Override
        public void Num_addListener(int pos) {
            SpingFragment.this.num_addListener(pos);
        }
    }


    /**
     * Adds a catalog item to the cart. The clicked view's tag must hold a Cates_goods. Its fields
     * are copied into a new SpingData, with vip_price taken from the discount price.
     */
    private class MyAddSpingOnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            final Cates_goods good = (Cates_goods) v.getTag();
            SpingData datas = new SpingData();
            datas.setGoods_id(good.getGoods_id());
            // The starting quantity is the minimum sale amount, but never below 1: "0" gives 1 and
            // "3" gives 3. A non-numeric value throws NumberFormatException.
            int num = Integer.parseInt(good.getLow_sale_amount());
            if (num <= 1) {
                num = 1;
            }
            datas.setGoods_num(num + "");
            datas.setLow_sale_amount(good.getLow_sale_amount());
            datas.setGoods_name(good.getGoods_name());
            datas.setGoods_pic(good.getImage_url());
            datas.setVip_price(good.getDiscount_price());
            datas.setPrice(good.getPrice());
            datas.setDiscount_price(good.getDiscount_price());
            datas.setGoods_send_type(good.getGoods_send_type());
            datas.setAmount(good.getAmount());
            datas.setIsCatty(good.getIs_weight_pro());
            datas.setTo_uom(good.getTo_uom());
            datas.setLimit_amount(good.getLimit_amount());


            // The entry goes into the local list, which is then copied into the shared list. After
            // getlistspingdata the local list is reloaded from the shared one so the two hold the
            // same entries.
            daat.add(datas);
            FreshoneApplication.datas.clear();
            FreshoneApplication.datas.addAll(daat);
            FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
            updataMainUI();
            updataUI();
            daat.clear();
            daat.addAll(FreshoneApplication.datas);
            adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
            huadaoTop();

        }
    }

    private void num_addListener(int pos) {
        SpingData mdaat = daat.get(pos);
        // Both values are stored as strings and parsed here. The increment is allowed only while
        // stock (amount) exceeds the current quantity, e.g. amount 5 and quantity 5 gives the
        // out-of-stock toast.
        int num = Integer.valueOf(mdaat.getGoods_num());
        int amount = Integer.valueOf(mdaat.getAmount());
        if (amount > num) {
            CheckGoodsBuyAmount mCheckGoodsBuyAmount_d = ChooseUtils.checkGoodsBuyAmount(mdaat.getGoods_id());
            if (mCheckGoodsBuyAmount_d != null) {
                int limit_amount = Integer.parseInt(mdaat.getLimit_amount());
                int add_amount = FreshoneApplication.getGoods_num(mdaat.getGoods_id());
                int end_amount = Integer.parseInt(mCheckGoodsBuyAmount_d.getBuy_amount());
                // Purchase-limit check, applied only when ChooseUtils returns a record for this
                // goods id. Weighed items ("Y") count 2 and others count 1. Example: cart amount
                // 3, weighed item, already bought 4, limit 8 gives 3+2+4 = 9 > 8, so the add is
                // refused.
                if (add_amount + (mdaat.getIsCatty().equals("Y") ? 2 : 1) + end_amount > limit_amount) {
                    CommonUtil.toast(getActivity(), "限购商品，已达到限购上限哟");
                    return;
                }
            }
            // The stored quantity always moves by 1, even for weighed items whose check above
            // counted 2.
            num = num + 1;
            mdaat.setGoods_num(num + "");
            FreshoneApplication.datas.clear();
            FreshoneApplication.datas.addAll(daat);
            FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
            updataMainUI();
            updataUI();
            adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));

        } else {
            CommonUtil.toast(getActivity(), "库存不足！");
        }
    }


    private void num_delsListener(int pos) {

        actionc("亲，确定要删除此商品吗？", pos);

    }

    private void num_delListener(int pos) {

        SpingData mdaat = daat.get(pos);
        // The minimum sale amount acts as the floor, raised to 1 if smaller. With a minimum of 3,
        // quantity 4 drops to 3, while quantity 3 opens the delete confirmation instead of going
        // lower.
        int num = Integer.valueOf(mdaat.getGoods_num());
        int sale_amount = Integer.valueOf(mdaat.getLow_sale_amount());
        if (sale_amount < 1) {
            sale_amount = 1;
        }
        if (num > sale_amount) {
            num = num - 1;
            mdaat.setGoods_num(num + "");
            FreshoneApplication.datas.clear();
            FreshoneApplication.datas.addAll(daat);
            FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
            updataMainUI();
            updataUI();
            adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
        } else {
            actionc("亲，确定要删除此商品吗？", pos);
        }


    }

    private void updataMainUI() {
        // MainActivity.goods_num is a static badge view. It is hidden when the shared cart is
        // empty, and its text comes from FreshoneApplication.datas_num, not from the list size.
        if (FreshoneApplication.datas.size() < 1) {
            MainActivity.goods_num.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.goods_num.setVisibility(View.VISIBLE);
        }
        MainActivity.goods_num.setText(FreshoneApplication.datas_num + "");
    }

    private void updataUI() {
        int size = daat.size();
        if (size > 0) {
            layoutNullSping.setVisibility(View.GONE);
        } else {
            layoutNullSping.setVisibility(View.VISIBLE);
        }
        // Totals the local list. The VIP price is used only when the stored type equals "vip"; a
        // missing preference defaults to "" and gives the normal price.
        String type = SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString();
        Double price = 0.00;
        for (int i = 0; i < size; i++) {
            Double price_d = 0.00;
            Double goods_num = 0.00;
            if (type.equals("vip")) {
                price_d = Double.valueOf(daat.get(i).getVip_price());
            } else {
                price_d = Double.valueOf(daat.get(i).getPrice());
            }
            goods_num = Double.valueOf(daat.get(i).getGoods_num());
            //需要判断是否是斤
            if (daat.get(i).getIsCatty().equals("Y")) {
                goods_num = goods_num + 1;
            }
            price = price + price_d * goods_num;
        }

        if (daat.size() > 0) {
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setVisibility(View.INVISIBLE);
        }

        // Two tier lookups on the same total. The result with the extra argument 2 drives the
        // label below, and the one without it drives goods_all_pay.
        PSping.KeyReduce_Freight_Fee_Info mReduce_freight_fee_info = PSping.getrReduceFreightFeeInfo(mReduce_freight_fee_infos, price, 2);
        PSping.KeyReduce_Freight_Fee_Info mReduce_freight_fee_info1 = PSping.getrReduceFreightFeeInfo(mReduce_freight_fee_infos, price);

        if (mReduce_freight_fee_info1 != null) {
            // Reduction levels are stored in cents: a level of "5000" with a total of 30.00 gives
            // 50.00 − 30.00 = 20.00.
            goods_all_pay = (Double.parseDouble(mReduce_freight_fee_info1.getmReduce_Freight_Fee_Info().getReductionLevel())) / 100.00 - price;
        } else {
            goods_all_pay = 0.00;
        }

        // Without a matching tier only the total is shown and the free-shipping text is cleared.
        if (mReduce_freight_fee_info == null) {
            ibReduceFreightFee.setText("");
            ibPrice.setText(CommonUtil.getdoubleToString(price));
        } else if (mReduce_freight_fee_info.getStatus() == 1) {
            double difference = (Double.parseDouble(mReduce_freight_fee_info.getmReduce_Freight_Fee_Info().getReductionLevel())) / 100.00 - price;
            ibPrice.setText(CommonUtil.getdoubleToString(price));
            ibReduceFreightFee.setText("  差" + CommonUtil.getdoubleToString(difference) + "元,免运费" + (Double.parseDouble(mReduce_freight_fee_info.getmReduce_Freight_Fee_Info().getReductionFee())) / 100.00 + "元");
            ibPrice.setTextSize(12.0f);
            ibReduceFreightFee.setTextSize(12.0f);
        } else if (mReduce_freight_fee_info.getStatus() == 2) {
            ibPrice.setTextSize(14.0f);
            ibReduceFreightFee.setTextSize(14.0f);
            ibPrice.setText(CommonUtil.getdoubleToString(price));
            ibReduceFreightFee.setText("  免运费" + (Double.parseDouble(mReduce_freight_fee_info.getmReduce_Freight_Fee_Info().getReductionFee())) / 100.00 + "元");
        }
        huadaoTop();
    }


    @OnClick({R.id.title_right, R.id.ib_order_sub, R.id.ib_home, R.id.layout_null_intner, R.id.layout_main})
    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.title_right) {
            // The clear-all check uses the shared list, and -1 tells actionc to empty the whole
            // cart.
            if (FreshoneApplication.datas.size() > 0) {
                actionc("亲，确定要清空购物车吗？", -1);

            } else {
                CommonUtil.toast(getActivity(), "购物车已经清空了！");
            }


        } else if (v.getId() == R.id.ib_home) {
            MainActivity.TEB_NUM = 1;
            clickListenesr.slasel();
        } else if (v.getId() == R.id.ib_order_sub) {
            if (daat.size() > 0) {
                // isDistribution returns 0 inside the delivery window or when no window is set,
                // and the order screen opens directly. Returns 1 (before the start) and 2 (after
                // the end) first show a confirm dialog, whose confirm opens the same screen
                // through MyICustomDialogUtils.
                if (isDistribution(startdeta, stopDeta) == 0) {
                    //订单提交（门店正常营业时间）
                    Intent intent = new Intent(getActivity(), OrderSubmissionActivity.class);
                    // The tier list is sent as a Serializable extra under the key
                    // "mReduce_freight_fee_infos", so the list implementation must be
                    // serializable.
                    intent.putExtra("mReduce_freight_fee_infos", (Serializable) mReduce_freight_fee_infos);
                    startActivity(intent);
                } else if (isDistribution(startdeta, stopDeta) == 1) {
                    CustomDialogUtils.showCustomDialog(getActivity(), "今日配送服务尚未开始，新的订单将于门店营业开始后进行配送", "确定", "取消", 3, new MyICustomDialogUtils());
                } else if (isDistribution(startdeta, stopDeta) == 2) {
                    CustomDialogUtils.showCustomDialog(getActivity(), "今日配送服务已结束，新的订单将于次日门店营业后进行配送是否继续下单？", "确定", "取消", 3, new MyICustomDialogUtils());
                }
            } else {
                CommonUtil.toast(getActivity(), "请您先选购商品！");
            }
        }


    }

    private class MyICustomDialogUtils implements ICustomDialogUtils {
        @Override
        public void dialog_dial() {
            //订单提交
            Intent intent = new Intent(getActivity(), OrderSubmissionActivity.class);
            intent.putExtra("mReduce_freight_fee_infos", (Serializable) mReduce_freight_fee_infos);
            startActivity(intent);
        }
    }

    /**
     * Builds the confirmation dialog from layout_dialog1. The views are looked up after show(),
     * and cancel only dismisses it. The pos is captured when the dialog opens.
     */
    private void actionc(String content, final int pos) {
        final CustomDialog dialog1 = new CustomDialog(getActivity(), R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);

        layout_dialog_content.setText(content);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos == -1 clears the whole cart, otherwise removes one item
                if (pos == -1) {
                    FreshoneApplication.datas.clear();
                    FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
                    daat.clear();
                    updataMainUI();
                    updataUI();
                    adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
                } else if (pos < daat.size()) {
                    daat.remove(pos);
                    // Removes the same index from the shared list, relying on both lists being in
                    // the same order.
                    FreshoneApplication.datas.remove(pos);
                    FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
                    updataMainUI();
                    updataUI();
                    adapter.addData(daat, ChooseUtils.getSpingDataInfo(getActivity(), goods_all_pay));
                }
                dialog1.dismiss();

            }
        });
    }

    @Override
    public void onNetChange() {

        // Unlike detectionnetwork, a change of network state only toggles the overlay and does not
        // refetch store data.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            layoutNullIntner.setVisibility(View.VISIBLE);
        } else {
            layoutNullIntner.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前时间是否在[startdeta,stopDeta]区间，注意时间格式要一致
     * 返回 0：在区间内或未设置时间，1：早于开始时间，2：晚于结束时间
     */
    private int isDistribution(String startdeta, String stopDeta) {
        int ex = 0;
        Log.e("startdeta", startdeta + stopDeta);
        // Both bounds must be non-null and non-empty, otherwise 0 is returned. The times are
        // compared as integers after removing the colons.
        if (startdeta != null && stopDeta != null && !startdeta.equals("") && !stopDeta.equals("")) {
            DateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
            String time = df.format(new Date());// 获取当前系统时间
            int int_startdeta = Integer.valueOf(startdeta.replaceAll(":", ""));
            int int_stopDeta = Integer.valueOf(stopDeta.replaceAll(":", ""));
            int int_currentDateTime = Integer.valueOf(time.replaceAll(":", ""));
            // Example: start "08:30:00" becomes 83000, end "21:00:00" becomes 210000, and a
            // current time of "07:15:00" becomes 71500. Since 83000 > 71500, the result is 1; a
            // time of "22:00:00" (220000) gives 2.
            if (int_startdeta > int_currentDateTime) {
                ex = 1;
            } else if (int_currentDateTime > int_stopDeta) {
                ex = 2;
            } else {
                ex = 0;
            }
        }
        return ex;
    }

    /**
     * Receives store data from the presenter. It updates the marquee notice, the delivery window
     * and the tiers, then recomputes the totals.
     */
    private class MymISping implements ISping {
        @Override
        public void getStoreMsg(StoreMsg mStoreMsg) {
            String msg = mStoreMsg.getOrder_msg();
            // The marquee is only filled and started when the order message is non-empty. init
            // gets the window manager before startScroll.
            if (mStoreMsg.getOrder_msg() != null && !msg.equals("")) {
                tjshdfue.setText(msg);
                tjshdfue.init(getActivity().getWindowManager());
                tjshdfue.startScroll();
            }
            // The window and tiers are replaced only when merchant_store is present; otherwise the
            // previous values stay.
            if (mStoreMsg.getMerchant_store() != null) {
                startdeta = mStoreMsg.getMerchant_store().getSend_start_time();
                stopDeta = mStoreMsg.getMerchant_store().getSend_end_time();
                mReduce_freight_fee_infos = mStoreMsg.getMerchant_store().getReduce_freight_fee_info();
            }
            // Recomputes the totals so the new tiers immediately change the free-shipping label
            // and goods_all_pay.
            updataUI();
        }
    }



}
