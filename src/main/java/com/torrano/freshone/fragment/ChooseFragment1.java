/*
 * Shows a store's goods grouped into collapsible categories in a pinned-header list, choosing the
 * store from the user's address before any goods load. Loading starts in select_store, which posts
 * the address, adopts a different store id if the server returns one (emptying the cart), and then
 * calls queuehttp. queuehttp rebuilds the shared cates list the adapter was built over, requests
 * purchase-limit data, schedules group-start timers and resolves any pending goods jump. Address
 * refreshes, pull-to-refresh, network recovery and sort changes re-enter this chain at
 * select_store, while timer expiry calls queuehttp directly. Goods taps either run an add-to-cart
 * animation that ends by appending to the application's cart list, or open GoodsDataInfoActivity
 * with the whole list and the tapped section and position.
 */
package com.torrano.freshone.fragment;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.AddAddressActivity;
import com.torrano.freshone.AddressActivity;
import com.torrano.freshone.GoodsDataInfoActivity;
import com.torrano.freshone.KeywordDataInfoActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.ChooseexpandableListAdapter;
import com.torrano.freshone.adapter.ChooseexpandableListTwoAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.broadcastreceiver.NetUtil;
import com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment;
import com.torrano.freshone.dialog.interfaces.IChooseSelserClick;
import com.torrano.freshone.dialog.utlis.DiaLogAllUtils;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.CheckGoodsBuyAmount;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.interfaces.ChooseScrollInterface;
import com.torrano.freshone.interfaces.ICheckGoodsBuyAmount;
import com.torrano.freshone.interfaces.ITimestart;
import com.torrano.freshone.pinnedheaderlistview.PinnedHeaderListView;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.presenter.PCheckGoodsBuyAmount;
import com.torrano.freshone.utils.AddressConstants;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.CustomDialogUtils;
import com.torrano.freshone.utils.JsonObjectPostRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.ViewWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选商品页面
 */
public class ChooseFragment1 extends Fragment implements View.OnClickListener, MyReceiver
        .netEventHandler, ChooseexpandableListTwoAdapter.itemlayoutOnClickListener , ITimestart {
    /**
     * Static and reassigned by every onViewCreated, so it refers to the title view of the instance
     * whose view was created last.
     */
    private static TextView title_name;
    private PinnedHeaderListView expandableListView;
    /**
     * Public and static; keyword() stores each new search transaction here, replacing the previous
     * one.
     */
    public static FragmentTransaction fragmentTransaction;
    private ChooseexpandableListAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * Static so that the static hidekeyword can reach it; it is only assigned in onViewCreated, so
     * hidekeyword must not run before a view of this fragment exists.
     */
    private static LinearLayout keyword_datainfo_layout;
    private static KeywordDataInfoActivity fragment;
    private LinearLayout layout_mian;
    private int mfirstVisibleItem;
    private int mtotalItemCount;
    private int mvisibleItemCount;
    private RelativeLayout advertisement_layout;
    private RelativeLayout advertisement_layout_null;
    private RelativeLayout advertisement_layout_null_1;
    private TextView advertisement_layout_content;
    private ImageView advertisement_layout_null_iamg;
    private ImageView advertisement_layout_null_iamg_1;
    private ImageView advertisement_layout_iamg;
    private ImageView image_kai;
    private TextView updeta;
    private LinearLayout layout_null_intner;
    private LinearLayout layout_null_intner1;
    private LinearLayout layout_null_intner3;
    private SwipeRefreshLayout massge_swiperefreshlayout;
    private int isShow = 0;
    private boolean isShow_ool = true;
    /**
     * Last request URL, overwritten by both select_store and queuehttp; queuehttp's response
     * handler reads this field, not a local copy, when it passes the URL along with each parsed
     * category.
     */
    private String url = "";
    /**
     * The one list the adapter is built over, here and in setStaet. Loads clear and refill it in
     * place and then call notifyDataSetChanged, so replacing the reference would leave the adapter
     * showing the old list. It is also passed whole to GoodsDataInfoActivity as a Serializable
     * extra.
     */
    private List<Cates> cates = new ArrayList<>();
    private RequestQueue queue;
    private boolean type_Vip = false;
    private RelativeLayout layout_item_image;
    private int mWidth = 0;
    /**
     * Display mode chosen in the selection dialog: 1, 2 or 3, starting at 1 and restored from the
     * "index" preference in init. Only mode 1 lets a row click open the goods detail, scroll idle
     * checks it against 0, and onResume divides by it.
     */
    private int index = 1;
    private PAddress mPAddress;
    /**
     * Sort key sent as the cate_type request parameter: "" for the default order or "price". The
     * dialog callbacks persist it and onResume reads it back from preferences.
     */
    private String cate_type = "";
    private ImageView iamg_x1;
    /**
     * Purchase-limit records shared statically; MyICheckGoodsBuyAmount replaces the contents in
     * place on a 200 reply.
     */
    public static List<CheckGoodsBuyAmount> mCheckGoodsBuyAmount = new ArrayList<>();
    /**
     * One-shot flag asking for an address reload: it starts true and is set true when the title is
     * tapped; onResume and onHiddenChanged reset it to false and call getListAddress.
     */
    public static boolean isaddress = true;
    private PCheckGoodsBuyAmount mPCheckGoodsBuyAmount;
    private ImageView ib_BacktoTop;
    /**
     * Section of the first visible row, recomputed on every scroll; tapping the layout_item_images
     * header toggles that section.
     */
    private int section = 0;
    /**
     * External scroll observer set through getChooseScrollInterface; while it is null, scroll
     * events are not forwarded.
     */
    private static ChooseScrollInterface chooseScrollInterfaces;

    /**
     * init runs here, before any view exists, so everything it calls must work without this
     * fragment's views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // On a first run, islayout_mask shows MainActivity.layout_mask and attaches a listener to
        // it, so that view must already be set.
        islayout_mask();
        mPAddress = new PAddress(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        // Registers for onNetChange callbacks; onDestroy removes the same instance from the list.
        MyReceiver.mListeners.add(this);
        // The current value 1 is the default when no "index" preference has been stored.
        index = (int) SharedPreferencesUtils.getParam(getActivity(), "index", index);
        mWidth = CommonUtil.getScreenWidth(getActivity());
        mPCheckGoodsBuyAmount = new PCheckGoodsBuyAmount(getActivity(), new MyICheckGoodsBuyAmount());
        // Dialog choices (display mode, search, sort) reach this fragment through this callback,
        // which is handed to the dialog class by a static setter.
        ChooseSelserDialogFragment.setmIChooseSelserClick(new MyIChooseSelserClick());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose1, container, false);
    }

    // 获取数据的借口参数
    private Map<String, String> getparams(String page, String s_type_id) {
        // Builds the body for the goods list request. size is fixed at "10" and ignore_page at
        // "Y", and cate_type is read from the field at call time. Example: getparams("1", "")
        // while cate_type is "price" gives store_id, page=1, size=10, ignore_page=Y, an empty
        // type_id and cate_type=price.
        Map<String, String> params = new HashMap<>();
        params.put("store_id", FreshoneApplication.store_id);
        params.put("page", page);
        params.put("size", "10");
        params.put("ignore_page", "Y");
        params.put("type_id", s_type_id);
        params.put("cate_type", cate_type);
        return params;
    }

    /**
     * Binds the views, then starts loading only if the network state is non-zero. select_store is
     * called before the adapter is created below, but its Volley response is delivered later on
     * the main thread, after this method has returned and the adapter and listeners are in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableListView = (PinnedHeaderListView) view.findViewById(R.id.expandablelist);
        title_name = (TextView) view.findViewById(R.id.title_name);

        ib_BacktoTop = (ImageView) view.findViewById(R.id.ib_BacktoTop);
        ib_BacktoTop.setOnClickListener(this);
        layout_mian = (LinearLayout) view.findViewById(R.id.layout_mian);
        layout_mian.setOnClickListener(this);
        advertisement_layout = (RelativeLayout) view.findViewById(R.id.advertisement_layout);
        advertisement_layout_null_1 = (RelativeLayout) view.findViewById(R.id
                .advertisement_layout_null_1);
        advertisement_layout_null = (RelativeLayout) view.findViewById(R.id
                .advertisement_layout_null);
        updeta = (TextView) view.findViewById(R.id.updeta);
        updeta.setOnClickListener(this);
        // 地址刷新
        massge_swiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id
                .massge_swiperefreshlayout);
        massge_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color
                .white);
        massge_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R
                        .color.holo_green_light);
        massge_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the address list; MYListAddress then re-selects the
                // store, which reloads the goods, and queuehttp's response turns the spinner off.
                mPAddress.getListAddress(new MYListAddress());
            }
        });

        advertisement_layout_null.setOnClickListener(this);
        advertisement_layout_null_1.setOnClickListener(this);
        advertisement_layout_content = (TextView) view.findViewById(R.id.advertisement_layout_content);
        advertisement_layout_null_iamg = (ImageView) view.findViewById(R.id.advertisement_layout_null_iamg);
        advertisement_layout_null_iamg_1 = (ImageView) view.findViewById(R.id.advertisement_layout_null_iamg_1);
        advertisement_layout_iamg = (ImageView) view.findViewById(R.id.advertisement_layout_iamg);
        image_kai = (ImageView) view.findViewById(R.id.image_kai);
        image_kai.setOnClickListener(this);
        advertisement_layout_iamg.setOnClickListener(this);
        layout_item_image = (RelativeLayout) view.findViewById(R.id.layout_item_images);
        layout_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section that onScroll last found at the top of the list, not a
                // section carried by the tapped view.
                shrinkColumn(section);
            }
        });
        keyword_datainfo_layout = (LinearLayout) view.findViewById(R.id.keyword_datainfo_layout);
        keyword_datainfo_layout.setOnClickListener(this);
        layout_null_intner = (LinearLayout) view.findViewById(R.id.layout_null_intner);
        layout_null_intner3 = (LinearLayout) view.findViewById(R.id.layout_null_intner3);
        layout_null_intner1 = (LinearLayout) view.findViewById(R.id.layout_null_intner1);
        layout_null_intner.setOnClickListener(this);
        // 判断网络是否正常
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            // A network state of 0 is treated as offline: the retry panel is shown, and loading
            // waits for its tap or for onNetChange.
            layout_null_intner.setVisibility(View.VISIBLE);
        } else {
            layout_null_intner.setVisibility(View.GONE);
            select_store();// 选择门店
        }
        title_name.setOnClickListener(this);
        // Built over the shared cates list, which is still empty here; rows appear once a load
        // refills it and notifies.
        adapter = new ChooseexpandableListAdapter(getActivity(), cates);
        adapter.setStaet(index);
        expandableListView.setAdapter(adapter);
        // Static setter on the nested-item adapter that routes its item taps to this fragment's
        // onClick(int, int).
        ChooseexpandableListTwoAdapter.setItemlayoutOnClickListener(this);
        adapter.setMyonClickListener(new myOnscs());
        adapter.setLayoutItemonClickListener(new LayoutItemonClickListener());
        adapter.setIconClickListener(new MyIconClickListener());
        // MyOnItemClickListener detaches itself before opening a detail; onResume and
        // screenIamgOneOnClick attach a new one.
        expandableListView.setOnItemClickListener(new MyOnItemClickListener());
        expandableListView.setOnScrollListener(new MyOnScrollListener());
    }

    // 展开或收起分类
    private void shrinkColumn(int section) {
        // IS_SHOW true marks a category whose goods were emptied. This branch refills them from
        // ChooseUtils.getCates_goodsShow and clears the flag; otherwise the goods are replaced
        // with an empty list and the flag is set. Example: tapping section 2 twice first empties
        // its goods, then refills them. After the redraw, the whole list is passed to
        // ChooseUtils.checkStatusDB.
        if (cates.get(section).IS_SHOW()){
            cates.get(section).setCates_goods(ChooseUtils.getCates_goodsShow(getActivity(),section));
            cates.get(section).setIS_SHOW(false);
        }else{
            cates.get(section).setCates_goods(new ArrayList<Cates_goods>());
            cates.get(section).setIS_SHOW(true);
        }
        adapter.notifyDataSetChanged();
        ChooseUtils.checkStatusDB(getActivity(), cates);

    }

    /**
     * Tap from the nested-item adapter: opens the detail screen with the section, the position and
     * the full category list those indexes refer to.
     */
    @Override
    public void onClick(int section, int position) {
        Intent intent = new Intent(getActivity(), GoodsDataInfoActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("position", position);
        intent.putExtra("cates", (Serializable) cates);
        startActivity(intent);
    }

    // 当前页面是否显示过遮罩
    public void islayout_mask() {
        // Shows the MainActivity mask only while the "is_mask" preference is still empty, and
        // writes "1" first, so the mask appears on the first run only; a tap on the mask hides it.
        String is_mask = SharedPreferencesUtils.getParam(getActivity(), "is_mask", "").toString();
        if (is_mask.equals("")) {
            SharedPreferencesUtils.setParam(getActivity(), "is_mask", "1");
            MainActivity.layout_mask.setVisibility(View.VISIBLE);
            MainActivity.layout_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.layout_mask.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Callback of the ITimestart that getstartTime passes to CommonUtil.setStartTimeChoose. It
     * reloads page 1 with an empty type_id for the current store, without re-selecting the store.
     */
    @Override
    public void endTime() {
        queuehttp(getparams("1", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更换店铺
            case R.id.title_name:
                // Marks the address for reload, so onResume or onHiddenChanged refreshes it when
                // the user returns from the address screens.
                isaddress = true;
                // When ISaddressNoNull() is false, the add-address screen opens with
                // AddressConstants.EXISTENCE cleared. Otherwise CJOOSE_INTENT_ADDRESS is set to
                // "0" and the address list opens.
                if (!mPAddress.ISaddressNoNull()){
                    AddressConstants.EXISTENCE = false;
                    Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                    startActivity(intent);
                } else {
                    SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants
                            .CJOOSE_INTENT_ADDRESS, "0");
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    startActivity(intent);
                }
                break;

            // 选择 精选推荐 图标
            case R.id.image_kai:
                DiaLogAllUtils.ChooseSelserDialog(getActivity());
                break;

            case R.id.ib_BacktoTop:
                // setSelection(0) jumps straight to the first row without a scroll animation.
                expandableListView.setSelection(0);
                break;

            case R.id.advertisement_layout_iamg:
                // A getX() above -1 treats the banner as on screen, and it slides left by its own
                // width over 500 ms.
                if (advertisement_layout.getX() > -1) {
                    ObjectAnimator objectAnimator2 = new ObjectAnimator();
                    objectAnimator2 = ObjectAnimator.ofFloat(advertisement_layout, "translationX", 0, -advertisement_layout.getWidth());
                    objectAnimator2.setDuration(500).start();
                }
                // isSwitch false stops the scroll listener from sliding or updating the banner
                // until advertisement_layout_null is tapped; advertisement1 shows that tab once
                // the 500 ms slide has ended.
                isSwitch = false;
                advertisement1();
                ChooseUtils.updataguanggaorestore(expandableListView, index);
                break;

            // 广告显示 不显示
            case R.id.advertisement_layout_null:
                // Restores the banner closed through advertisement_layout_iamg: hides the tab,
                // lets scrolling drive the banner again, and slides it back from minus its width
                // to 0.
                advertisement_layout_null.setVisibility(View.GONE);
                isSwitch = true;
                ObjectAnimator objectAnimator1 = new ObjectAnimator();
                objectAnimator1 = ObjectAnimator.ofFloat(advertisement_layout, "translationX",
                        -advertisement_layout.getWidth(), 0);
                objectAnimator1.setDuration(500).start();
                break;
            /// 广告显示 收缩
            case R.id.advertisement_layout_null_1:
                // Second collapsed tab. Unlike the case above, it leaves isSwitch unchanged and
                // makes the banner visible before sliding it back in.
                advertisement_layout_null_1.setVisibility(View.GONE);
                advertisement_layout.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator3 = new ObjectAnimator();
                objectAnimator3 = ObjectAnimator.ofFloat(advertisement_layout, "translationX",
                        -advertisement_layout.getWidth(), 0);
                objectAnimator3.setDuration(500).start();
                break;

            // 重新定位
            case R.id.updeta:
                // Re-runs the address lookup; MYListAddress then re-selects the store and the
                // goods reload.
                mPAddress.getListAddress(new MYListAddress());
                break;
            // 没有网络链接
            case R.id.layout_null_intner:
                // Retry from the no-network panel; select_store returns at once when
                // ISaddressNoNull() is false and address_my is empty.
                select_store();
                break;

            default:
                break;
        }

    }

    // 搜索 跳转到搜索页面
    private void keyword(String str_keyword) {
        // Each search adds a new KeywordDataInfoActivity fragment into keyword_datainfo_layout,
        // with the text under "keyword". The arguments are set before commit, so the fragment has
        // them when it is attached. Earlier result views stay until hidekeyword clears the
        // container.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new KeywordDataInfoActivity();
        fragmentTransaction.add(R.id.keyword_datainfo_layout, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", str_keyword);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    // 隐藏 搜索界面
    public static void hidekeyword(FragmentTransaction fragmentTransaction1) {
        // Static, and does not use its argument: it empties and hides the container of the most
        // recently created view without a fragment transaction.
        Log.e("hidekeyword", "hidekeyword");
        keyword_datainfo_layout.removeAllViews();
        keyword_datainfo_layout.setVisibility(View.GONE);
    }

    /**
     * Receives the selection dialog's choices. Modes 1 to 3 rebuild the adapter through setStaet
     * and also store the mode under "s_type", search opens the results panel, and the sort choices
     * reload through select_store.
     */
    private class MyIChooseSelserClick implements IChooseSelserClick {

        @Override
        public void screenIamgOneOnClick() {
            // Mode 1 is the only mode in which row clicks open details, so a fresh row listener is
            // attached here; modes 2 and 3 remove it.
            index = 1;
            setStaet();
            // 恢复监听
            expandableListView.setOnItemClickListener(new MyOnItemClickListener());
            SharedPreferencesUtils.setParam(getActivity(), "s_type", index);
        }

        @Override
        public void screenIamgTwoOnClick() {
            index = 2;
            setStaet();
            // Row clicks are detached in this mode, but onResume reattaches them;
            // MyOnItemClickListener still does nothing unless index is 1.
            expandableListView.setOnItemClickListener(null);
            SharedPreferencesUtils.setParam(getActivity(), "s_type", index);
        }

        @Override
        public void screenIamgThreeOnClick() {
            index = 3;
            setStaet();
            expandableListView.setOnItemClickListener(null);
            SharedPreferencesUtils.setParam(getActivity(), "s_type", index);
        }

        @Override
        public void searchOnClick(String str_keyword) {
            // An empty search only prompts; the panel is shown with results only, since only the
            // results page can hide it again.
            if (str_keyword.equals("")) {
                CommonUtil.toast(getActivity(), "请输入您要检索的内容");
            } else {
                if (keyword_datainfo_layout.getVisibility() != View.VISIBLE){
                    keyword_datainfo_layout.setVisibility(View.VISIBLE);
                }
                keyword(str_keyword);
            }
        }

        @Override
        public void defaultOnClick() {
            // Default order: the empty cate_type is persisted for onResume, and select_store
            // re-runs so that queuehttp fetches goods with the new value through getparams.
            cate_type = "";
            SharedPreferencesUtils.setParam(getActivity(),"cate_type",cate_type);
            select_store();
        }

        @Override
        public void priceOnClick() {
            // Price order: same path as defaultOnClick, with cate_type "price".
            cate_type = "price";
            SharedPreferencesUtils.setParam(getActivity(),"cate_type",cate_type);
            select_store();

        }

        @Override
        public void fruitsOnClick() {
        }
    }

    // 设置显示模式
    private void setStaet() {
        // Persists the mode, resets the banner text and builds a new adapter over the same cates
        // list so the new mode takes effect. The nested-item click setter is static and was
        // already set in onViewCreated, so it is not repeated here.
        SharedPreferencesUtils.setParam(getActivity(), "index", index);
        advertisement_layout_content.setText("鲜果君会努力为您推荐合适的产品哦~");
        adapter = new ChooseexpandableListAdapter(getActivity(), cates);
        adapter.setStaet(index);
        expandableListView.setAdapter(adapter);
        adapter.setMyonClickListener(new myOnscs());
        adapter.setLayoutItemonClickListener(new LayoutItemonClickListener());
        adapter.setIconClickListener(new MyIconClickListener());
    }

    private void advertisement1() {
        // A background thread sleeps 500 ms, matching the banner slide-out, then posts a message
        // with arg1 100, so the handler shows the tab rather than this thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.arg1 = 100;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that built this fragment. Only arg1 100 is handled, and it shows the collapsed banner tab.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    advertisement_layout_null.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stops the adapter's refresh timer while paused; onResume starts it again, and onDestroy
     * stops it for good.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter!=null){
            adapter.cancelRefreshTime();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so network changes stop reaching a destroyed
        // fragment.
        MyReceiver.mListeners.remove(this);
        if (adapter!=null) {
            adapter.cancelRefreshTime();
        }
    }

    /**
     * Restarts the timer, reloads cate_type, logs the page-start analytics event, and re-arms both
     * detail-open paths: the row listener and the isshor gate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter!=null) {
            adapter.startRefreshTime();
        }
        Log.e("onResume","onResume(cha)");
        cate_type = SharedPreferencesUtils.getParam(getActivity(), "cate_type", "").toString();
        Log.e("cate_type",cate_type);
        MobclickAgent.onPageStart("MainActivity"); // 统计页面
        // 重新设置监听
        expandableListView.setOnItemClickListener(new MyOnItemClickListener());
        // Re-arms LayoutItemonClickListener, which opens one detail and then sets isshor false
        // until the next resume.
        isshor = true;
        String address_my = SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.ADDRESS_MY, "").toString();
        if (!address_my.equals("")) {
            // When ISaddressNoNull() is false, the title shows the stored ADDRESS_MY text with
            // commas removed.
            if (!mPAddress.ISaddressNoNull()) {
                title_name.setText(CommonUtil.stringFilter("配送至:" + address_my.replace(",", "")));
            }
        }
        // Consumes the one-shot address flag; MYListAddress then re-selects the store and the
        // goods reload.
        if (isaddress) {
            isaddress = false;
            mPAddress.getListAddress(new MYListAddress());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, restores the list position to (FreshoneApplication.mIndste + 1) /
            // index using integer division, 40 dp below the top. Example: mIndste 5 in mode 2
            // selects row 3.
            expandableListView.setSelectionFromTop((FreshoneApplication.mIndste + 1) / index, CommonUtil.dip2px(getActivity(), 40));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {//隐藏
        // When shown again, resolves a pending goods jump if goods are already loaded, and
        // consumes the address flag as onResume does.
        if (!hidden) {
            if (cates.size()>0) {
                getgoodsId(cates);
            }
            // 返回页面时地址有变化 重新进行刷新
            if (isaddress) {
                mPAddress.getListAddress(new MYListAddress());
                isaddress = false;
            }
        }
    }

    // 商品放入购物车动画
    private void startAnminsaddgosping(final View imageView, final Cates_goods goods) {
        // 屏幕高度
        final int mH = CommonUtil.getScreenHeight(getActivity());
        // 屏幕宽度
        final int mW = CommonUtil.getScreenWidth(getActivity());
        // Animates the dot that myOnscs created. Y moves from its position to 80 dp above the
        // screen bottom over 500 ms, X moves to mW - mW / 2 (540 on a 1080-wide screen) over 350
        // ms, and width and height shrink from 30 dp to 10 dp through ViewWrapper.
        imageView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatory = new ObjectAnimator();
        objectAnimatory = objectAnimatory.ofFloat(imageView, "translationY", imageView.getY(),
                mH - CommonUtil.dip2px(getActivity(), 80));
        objectAnimatory.setDuration(500).start();

        // ofFloat is static, so calling it through objectAnimatory builds an independent animator.
        ObjectAnimator objectAnimatorx = objectAnimatory.ofFloat(imageView, "translationX",
                imageView.getX(), mW - (mW / 2));
        objectAnimatorx.setDuration(350).start();
        ViewWrapper viewWrapper = new ViewWrapper(imageView);
        imageView.setBackgroundResource(R.drawable.shape_add_to_cart_5);
        ObjectAnimator objectAnimatorw = new ObjectAnimator();
        objectAnimatorw = ObjectAnimator.ofInt(viewWrapper, "width", CommonUtil.dip2px(getActivity(),
                30), CommonUtil.dip2px(getActivity(), 10));
        objectAnimatorw.setDuration(500).start();

        ObjectAnimator objectAnimatorh = ObjectAnimator.ofInt(viewWrapper, "height", CommonUtil.dip2px(getActivity(),
                30), CommonUtil.dip2px(getActivity(), 10));
        objectAnimatorh.setDuration(500).start();
        // After the longest 500 ms animation, the dot and the MainActivity overlay are hidden, and
        // only then is the goods added to the cart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                MainActivity.layout_main_f2.setVisibility(View.GONE);
                aadSpaing(goods);
            }
        }, 500);
    }

    // 购物车添加商品
    private void aadSpaing(Cates_goods good) {
        // Copies the goods fields into a new cart entry; Vip_price and Discount_price both take
        // the discount price.
        SpingData datas = new SpingData();
        datas.setGoods_id(good.getGoods_id());
        // The starting quantity is low_sale_amount when it is above 1, else "1". Example: "3"
        // gives "3" and "0" gives "1"; a non-numeric value throws NumberFormatException from
        // parseInt.
        int num = Integer.parseInt(good.getLow_sale_amount());
        datas.setGoods_num(num <= 1 ? "1" : "" + num);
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
        // Appends to the application-wide cart list and passes the list to getlistspingdata; the
        // badge text then reads FreshoneApplication.datas_num rather than the list size.
        FreshoneApplication.datas.add(datas);
        FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
        if (FreshoneApplication.datas.size() < 1) {
            MainActivity.goods_num.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.goods_num.setVisibility(View.VISIBLE);
        }
        MainActivity.goods_num.setText("" + FreshoneApplication.datas_num);
        // Re-attaches the add-to-cart listener that myOnscs removed, so further taps are accepted
        // only after the animation and the insertion finish.
        adapter.setMyonClickListener(new myOnscs());
    }

    // 网络请求
    private void queuehttp(Map<String, String> params) {
        // Builds the goods list URL from the parameters and stores it under
        // IS_CHOOSE_GOODS_STATUS.
        url = Constants.getURL("https://api.shop.example/api/v1/all_cates_goods_list_v2.htm?mid=YOUR_MID", params);
        SharedPreferencesUtils.setParam(getActivity(),
                SharedPreferencesUtilsConstants.IS_CHOOSE_GOODS_STATUS, url);
        Log.e("url", url);
        JsonObjectPostRequest mJsonObjectPostRequest = new JsonObjectPostRequest(Request.Method
                .POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                Log.e("object", object.toString());
                // Stops the pull-to-refresh spinner that MYListAddress started, whatever the reply
                // code.
                massge_swiperefreshlayout.setRefreshing(false);
                String code = object.opt("code").toString();
                // The raw reply is cached under CHOOSE_GOODS before the code is checked, so error
                // replies are cached as well.
                SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants
                        .CHOOSE_GOODS, object.toString());
                if (code.equals("200")) {
                    String data = object.opt("data").toString();
                    try {
                        JSONArray arre = new JSONArray(data);
                        // The list is cleared only after the data string has parsed as a JSON
                        // array, so a data value that fails to parse leaves the previous list in
                        // place.
                        cates.clear();
                        for (int i = 0; i < arre.length(); i++) {
                            String arre1 = arre.getJSONObject(i).optString("cate");
                            Cates cate = new Cates();
                            Gson gson = new Gson();
                            cate = gson.fromJson(arre1.toString(), Cates.class);
                            Log.e("arre1", arre1);
                            // Each category is parsed by Gson from its "cate" string, passed
                            // through ChooseUtils.gettime_goods, and then through
                            // checkStatusUPdataDB with the current url field.
                            cate = ChooseUtils.gettime_goods(cate);
                            cate = ChooseUtils.checkStatusUPdataDB(getActivity(), cate, url);
                            cates.add(cate);
                        }
                        // Runs after the list is complete: purchase-limit ids are requested,
                        // group-start timers are scheduled, and then a pending goods jump is
                        // resolved against the new list.
                        checkGoodsBuyAmount(cates);
                        getstartTime(cates);
                        getgoodsId(cates);
                        // An empty category list shows the empty panel in place of the list.
                        if (cates.size() > 0) {
                            layout_null_intner1.setVisibility(View.GONE);
                            layout_item_image.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.VISIBLE);
                        } else {
                            layout_null_intner1.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                        CommonUtil.stopProgressDialog();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        CommonUtil.stopProgressDialog();
                    }
                    // On a 200 reply the banner is shown even when parsing failed.
                    advertisement_layout.setVisibility(View.VISIBLE);
                    CommonUtil.stopProgressDialog();
                } else {
                    CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
                    CommonUtil.stopProgressDialog();
                    layout_null_intner1.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
                CommonUtil.stopProgressDialog();
                layout_null_intner1.setVisibility(View.VISIBLE);
            }
        }, null);
        // The stored "cookie" preference is attached to the request.
        String cookie = SharedPreferencesUtils.getParam(getActivity(), "cookie", "").toString();
        mJsonObjectPostRequest.setSendCookie(cookie);
        queue.add(mJsonObjectPostRequest);

    }

    // 加入购物车
    class myOnscs implements View.OnClickListener {

        /**
         * Add-to-cart tap. The view tag is "section_position"; for example, "2_5" selects goods 5
         * of category 2.
         */
        @Override
        public void onClick(View v) {
            String[] tags = ((String) v.getTag()).split("_");
            int section = Integer.valueOf(tags[0]);
            int pos = Integer.valueOf(tags[1]);
            Cates_goods goods = cates.get(section).getCates_goods().get(pos);


            // A non-null record from ChooseUtils.checkGoodsBuyAmount marks a limited goods. The
            // cart amount plus the amount already bought plus one step (2 when is_weight_pro is
            // "Y", else 1) must not exceed limit_amount. Example: limit 5, 3 in the cart, 1 bought
            // and step 1 give 5, which is allowed; 4 in the cart gives 6, and only a toast is
            // shown.
            CheckGoodsBuyAmount mCheckGoodsBuyAmount_d = ChooseUtils.checkGoodsBuyAmount(goods.getGoods_id());
            if (mCheckGoodsBuyAmount_d != null) {
                int limit_amount = Integer.parseInt(goods.getLimit_amount());
                int amount = FreshoneApplication.getGoods_num(goods.getGoods_id());
                double end_amount = Double.valueOf(mCheckGoodsBuyAmount_d.getBuy_amount());
                int num = goods.getIs_weight_pro().equals("Y") ? 2 : 1;
                if (amount + end_amount + num > limit_amount) {
                    CommonUtil.toast(getActivity(), "限购商品，已达到限购上限咯");
                    return;
                }
            }
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // Detaches this listener from the adapter so that no second add starts during the
            // animation; aadSpaing restores it.
            adapter.setMyonClickListener(null);
            MainActivity.layout_main_f2.setVisibility(View.VISIBLE);
            final ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(getActivity
                    (), 30), CommonUtil.dip2px(getActivity(), 30)));
            imageView.setImageResource(R.drawable.shape_add_to_cart_5);
            // The 30 dp dot starts at the tapped view's window position, inside the MainActivity
            // overlay made visible above.
            imageView.setX(location[0]);
            imageView.setY(location[1]);
            MainActivity.layout_main_f2.addView(imageView);
            startAnminsaddgosping(imageView, goods);
        }

    }

    /**
     * True while scrolling may slide the banner out and update it on idle; cleared when the user
     * closes the banner and set again when it is reopened.
     */
    boolean isSwitch = true;
    /**
     * One-shot gate for LayoutItemonClickListener, re-armed in onResume.
     */
    boolean isshor = true;

    // 商品条目点击 进入商品详情
    private class LayoutItemonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Only the first tap after a resume opens a detail; later taps return until onResume
            // sets isshor again. The tag uses the same "section_position" format as in myOnscs.
            if (isshor) {
                String[] tags = ((String) v.getTag()).split("_");
                int section = Integer.valueOf(tags[0]);
                int pos = Integer.valueOf(tags[1]);

                Intent intent = new Intent(getActivity(), GoodsDataInfoActivity.class);
                intent.putExtra("section", section);
                intent.putExtra("position", pos);
                intent.putExtra("cates", (Serializable) cates);
                startActivity(intent);
                isshor = false;
            } else {
                return;
            }
        }
    }

    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.e("getScrollY", "" + expandableListView.getScrollY());
            switch (scrollState) {
                // A touch scroll slides the banner out while isSwitch allows it and the banner is
                // still on screen.
                case SCROLL_STATE_TOUCH_SCROLL:
                    if (isSwitch) {
                        if (advertisement_layout.getX() > -1) {
                            ObjectAnimator objectAnimator2 = new ObjectAnimator();
                            objectAnimator2 = ObjectAnimator.ofFloat(advertisement_layout,
                                    "translationX", 0, -advertisement_layout.getWidth());
                            objectAnimator2.setDuration(500).start();
                        }

                    }

                    break;
                case SCROLL_STATE_IDLE:
                    // When scrolling stops in a non-zero mode with isSwitch set,
                    // ChooseUtils.textShow updates the banner; in mode 0 the idle state goes to
                    // the external observer instead.
                    if (index != 0) {
                        if (isSwitch) {
                            ChooseUtils.textShow(advertisement_layout, expandableListView, index,
                                    advertisement_layout_content, advertisement_layout_null_1);
                        }
                    } else {

                        if (chooseScrollInterfaces!=null){
                            chooseScrollInterfaces.onScrollStateChanged(view,scrollState);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {

            // The back-to-top button appears once the first visible row index passes 5.
            if (firstVisibleItem > 5) {
                ib_BacktoTop.setVisibility(View.VISIBLE);
            } else {
                ib_BacktoTop.setVisibility(View.GONE);
            }
            mfirstVisibleItem = firstVisibleItem;
            mtotalItemCount = totalItemCount;
            mvisibleItemCount = visibleItemCount;

            if (chooseScrollInterfaces!=null){
                chooseScrollInterfaces.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
            }
            // Header views are subtracted before the section lookup. Example: first visible row 7
            // with one header view gives adapter position 6.
            int i3 = firstVisibleItem - expandableListView.getHeaderViewsCount();
            section = adapter.getSectionForPosition(i3);
        }
    }

    // 商品点击
    private class MyOnItemClickListener extends PinnedHeaderListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position,
                                long id) {
                // Opens a detail only in mode 1, removing this listener first so a second tap
                // cannot open another; onResume attaches a new one.
                if(index==1){
                    expandableListView.setOnItemClickListener(null);
                    Intent intent = new Intent(getActivity(), GoodsDataInfoActivity.class);
                    intent.putExtra("section", section);
                    intent.putExtra("position", position);
                    intent.putExtra("cates", (Serializable) cates);
                    startActivity(intent);

            }
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
        }

    }

    public class MyICheckGoodsBuyAmount implements ICheckGoodsBuyAmount {

        @Override
        public void checkGoodsBuyAmount(String code, List<CheckGoodsBuyAmount> mCheckGoodsBuyAmount) {
            // Only a 200 reply replaces the shared records; other codes keep the previous ones.
            if (code.equals("200")) {
                ChooseFragment1.mCheckGoodsBuyAmount.clear();
                ChooseFragment1.mCheckGoodsBuyAmount.addAll(mCheckGoodsBuyAmount);
            }
        }
    }

    // 限购商品
    private void checkGoodsBuyAmount(List<Cates> cates) {
        // Collects the ids of goods whose limit_amount is neither empty nor "0", skipping
        // categories with a null goods list, and sends them to placeCheck. Example: limits "", "0"
        // and "3" send only the third id.
        int size = cates.size();
        List<String> mdata = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int mcatesSize = 0;
            if (cates.get(i).getCates_goods() != null) {
                mcatesSize = cates.get(i).getCates_goods().size();
            }
            for (int j = 0; j < mcatesSize; j++) {
                Cates_goods mCates_goods = cates.get(i).getCates_goods().get(j);
                if (!mCates_goods.getLimit_amount().equals("") && !mCates_goods.getLimit_amount().equals("0")) {
                    mdata.add(mCates_goods.getGoods_id());
                }
            }
        }
        mPCheckGoodsBuyAmount.placeCheck(mdata);
    }

    private class MYListAddress implements PAddress.IListAddress {

        @Override
        public void getListAddress(List<Address> addresses) {
            // With a saved address, the title shows the district, community and short address
            // without commas or newlines, and the store is then re-selected. Without one, the
            // global empty-address flag is set and the store is re-selected for the picked area.
            if (mPAddress.ISaddressNoNull()) {
                // Turns the spinner on here; queuehttp's response turns it off.
                massge_swiperefreshlayout.setRefreshing(true);
                // A null community becomes empty. The district loses commas and newlines and is
                // trimmed, the short address is trimmed, and stringFilter is then applied to the
                // joined title.
                String s = mPAddress.getAddress().getCommunity() == null ? "" : mPAddress
                        .getAddress().getCommunity();
                title_name.setText(CommonUtil.stringFilter("配送至:" + mPAddress.getAddress()

                        .getDistrict().replace(",", "").replace("\n","").trim() + s +
                        mPAddress.getAddress().getShortAddress().trim()));
                FreshoneApplication.ISnulladdress = false;
                select_store();
            } else {
                FreshoneApplication.ISnulladdress = true;
                select_store();
            }

        }
    }

    // 开启定时器
    private void getstartTime(List<Cates> cates) {
        // Collects the group_start_time of goods whose is_time_group is "Y", from categories that
        // have a goods list.
        List<String> mstartTime = new ArrayList<>();
        for (Cates cates1 : cates) {
            if (cates1.getCates_goods() != null) {
                for (Cates_goods cates_goods : cates1.getCates_goods()) {
                    if (cates_goods.getIs_time_group().equals("Y")) {
                        mstartTime.add(cates_goods.getGroup_start_time());
                    }
                }
            }
        }

        // Each start time is converted by CommonUtil.gettimeList and compared with the current
        // time through getCurrentDateTime2data. Only a positive difference schedules a timer that
        // calls endTime, with the difference multiplied by 1000. Every reload schedules again, one
        // timer per future start time.
        for (String time : mstartTime) {
            String t = CommonUtil.gettimeList(time);
            String system_time = CommonUtil.getCurrentDateTime();
            Long long_start_time = CommonUtil.getCurrentDateTime2data(t);
            Long long_system_time = CommonUtil.getCurrentDateTime2data(system_time);
            long s = long_start_time - long_system_time;
            Log.e("s", s + "mstartTime:" + t);
            if (s > 0)
                CommonUtil.setStartTimeChoose(s * 1000,this);
        }
    }

    // 获取当商品的ID 跳转到商品详情
    private boolean getgoodsId(List<Cates> cates) {
        // Resolves a pending jump to the goods detail named by FreshoneApplication.GOODSId, a
        // gs_id. An empty id returns true at once; every other path clears the id before
        // returning, so the jump is tried only once.
        int sections = -1;
        int positions = -1;
        boolean isgoodsId = true;
        String str_gs_id = FreshoneApplication.GOODSId;
        Cates_goods cates_goods = null;
        if (str_gs_id.equals("")) {
            return true;
        } else {
            int pos_cates_id = -1;
            // Finds the category holding the gs_id in the list from ChooseUtils.getCates_goods.
            // The break leaves only the inner loop, so when several categories match, the last one
            // is kept.
            List<Cates> mCateses = ChooseUtils.getCates_goods(getActivity());
            int mCateses_Size = mCateses == null ? 0 : mCateses.size();
            for (int i = 0; i < mCateses_Size; i++) {
                int Cates_goods_Size = mCateses.get(i).getCates_goods() == null ? 0 : mCateses
                        .get(i).getCates_goods().size();
                for (int j = 0; j < Cates_goods_Size; j++) {
                    if (mCateses.get(i).getCates_goods().get(j).getGs_id().equals(str_gs_id)) {
                        pos_cates_id = i;
                        break;
                    }
                }

            }


            // Expands that category in the live list at the same index, so its goods are present
            // for the search below.
            if (pos_cates_id != -1) {
                cates.get(pos_cates_id).setCates_goods(ChooseUtils.getCates_goodsShow(getActivity(),pos_cates_id));
                cates.get(pos_cates_id).setIS_SHOW(false);
            }
            adapter.notifyDataSetChanged();
            // Searches the live list for the gs_id; the break leaves only the inner loop, so a
            // match in a later category overwrites an earlier one.
            for (int i = 0; i < cates.size(); i++) {
                if (cates.get(i).getCates_goods() != null) {
                    for (int j = 0; j < cates.get(i).getCates_goods().size(); j++) {
                        Log.e("ss", str_gs_id + "" + cates.get(i).getCates_goods().get(j).getGs_id());
                        if (str_gs_id.equals(cates.get(i).getCates_goods().get(j)
                                .getGs_id())) {
                            cates_goods = cates.get(i).getCates_goods().get(j);
                            isgoodsId = false;
                            break;
                        }
                    }
                }
            }
            // With a match, locates the category whose type_id equals the goods' cat_id, then
            // searches it for the goods_id to get the section and position.
            if (cates_goods != null) {
                for (int i = 0; i < cates.size(); i++) {
                    String Type_id = cates.get(i).getType_id();
                    String Cat_id = cates_goods.getCat_id();
                    Log.e("sss", Type_id + ">>>" + Cat_id);
                    if (Type_id.equals(Cat_id)) {
                        for (int j = 0; j < cates.get(i).getCates_goods().size(); j++) {
                            if (cates_goods.getGoods_id().equals(cates.get(i).getCates_goods()
                                    .get(j).getGoods_id())) {
                                sections = i;
                                positions = j;
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                // With no match in the live list, a dialog says the goods is out of stock in this
                // area, and the method returns true.
                CustomDialogUtils.showCustomDialog(getActivity(), "很抱歉，该商品在本地区无货", 17);
                FreshoneApplication.GOODSId = "";
                return true;
            }
            // A match with no category for its cat_id returns true without opening anything;
            // otherwise the detail opens at the found indexes and false is returned.
            if (!isgoodsId && sections == -1 && positions == -1) {
                FreshoneApplication.GOODSId = "";
                return true;
            } else {
                Intent intent = new Intent(getActivity(), GoodsDataInfoActivity.class);
                intent.putExtra("section", sections);
                intent.putExtra("position", positions);
                intent.putExtra("cates", (Serializable) cates);
                startActivity(intent);
                FreshoneApplication.GOODSId = "";
                return false;
            }
        }
    }

    // 根据地址选择门店
    private void select_store() {

        // Returns without a request when ISaddressNoNull() is false and there is no address_my
        // preference.
        String address_my = SharedPreferencesUtils.getParam(getActivity(), "address_my", "").toString();
        if (!mPAddress.ISaddressNoNull() && address_my.equals("")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pos_x", "");
        params.put("pos_y", "");
        // When ISaddressNoNull() is false, the address description is address_my with commas
        // changed to "-"; otherwise it is the joined address from getAddress_desc.
        if (!mPAddress.ISaddressNoNull()) {
            params.put("address_desc", address_my.replace(",", "-"));
        } else {
            params.put("address_desc", getAddress_desc());
        }
        params.put("address_id", "");
        // The progress dialog started here is stopped by queuehttp's response, or by the error and
        // non-200 branches below.
        CommonUtil.startProgressDialog(getActivity());
        // A blank ADDRESS_XIANGXI preference selects the first store endpoint; any other value
        // selects the v2 endpoint.
        if (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants
                .ADDRESS_XIANGXI, "").toString().trim().equals("")) {
            url = Constants.getURLencode("https://api.shop.example/api/v1/merchant/select_store.htm?mid=YOUR_MID", params);
        } else {
            url = Constants.getURLencode("https://api.shop.example/api/v1/merchant/select_store_v2.htm?mid=YOUR_MID", params);
        }
        Log.e("url", url);
        queue.add(new JsonObjectPostRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                String code = object.opt("code").toString();
                String data = object.opt("data").toString();
                if (code.equals("200")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(data);
                        Log.e("jsonObject1", jsonObject1.toString());
                        String steat_Id = jsonObject1.optString("id");
                        Log.e("store_id", FreshoneApplication.store_id + ">>>>>" + steat_Id);
                        // A store id equal to the current one only clears IS_GH_STORE_ID. A
                        // different id becomes the global store id, is persisted under STORE_ID
                        // and sets IS_GH_STORE_ID, and the cart is emptied with its badge hidden.
                        if (steat_Id.equals(FreshoneApplication.store_id)) {
                            FreshoneApplication.IS_GH_STORE_ID = false;
                        } else {
                            FreshoneApplication.store_id = steat_Id;
                            SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.STORE_ID, steat_Id);
                            FreshoneApplication.IS_GH_STORE_ID = true;

                            FreshoneApplication.datas.clear();
                            FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
                            MainActivity.goods_num.setText("" + FreshoneApplication.datas_num);
                            MainActivity.goods_num.setVisibility(View.GONE);
                        }
                        // Goods reload from page 1 in both cases, with the store id already
                        // updated for getparams.
                        queuehttp(getparams("1",""));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("1041")) {
                    // For code 1041 the data text itself is shown as the toast, the list is
                    // emptied, and the empty panel is shown.
                    CommonUtil.toast(getActivity(), data);
                    layout_null_intner1.setVisibility(View.VISIBLE);
                    CommonUtil.stopProgressDialog();
                    cates.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
                    CommonUtil.stopProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
            }
        }, null));

    }

    // 获取完整地址
    public String getAddress_desc() {
        // Joins province, city, district, community and short address with "-".
        // StringBuffer.append writes a null String as "null", so a missing community gives a
        // result such as "P-C-D-null-S".
        Address address = PAddress.getAddress();
        StringBuffer address_desc = new StringBuffer();
        address_desc.append(address.getProvice());
        address_desc.append("-");
        address_desc.append(address.getCity());
        address_desc.append("-");
        address_desc.append(address.getDistrict());
        address_desc.append("-");
        address_desc.append(address.getCommunity());
        address_desc.append("-");
        address_desc.append(address.getShortAddress());
        return address_desc.toString();
    }


    @Override
    public void onNetChange() {
        // Same check as in onViewCreated: offline shows the retry panel, and otherwise the store
        // is re-selected on each connectivity callback.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            layout_null_intner.setVisibility(View.VISIBLE);
        } else {
            layout_null_intner.setVisibility(View.GONE);
            select_store();
        }
    }

    public static void getChooseScrollInterface(ChooseScrollInterface chooseScrollInterface) {
        // Replaces any earlier observer; passing null stops forwarding.
        chooseScrollInterfaces=chooseScrollInterface;
    }

    private class MyIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The icon's tag must hold an Integer section index; the cast unboxes it and throws if
            // the tag is null or not an Integer.
            int section = (int) v.getTag();
            shrinkColumn(section);
        }
    }
}
