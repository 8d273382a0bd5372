/*
 * MainActivity hosts a five-tab bottom bar whose tabs swap fragments inside one container.
 * onCreate reads an optional StoreData extra, which picks the tab fragments, icons and names from
 * MainUtils (mode 1 without it, mode 2 with it) and sets FreshoneApplication.IS_STORE to match. It
 * then registers callbacks, starts location polling, builds the views and checks the network
 * before logging in. A tab click hides every fragment created so far, then adds the chosen one the
 * first time or shows it later, and recolors the labels and icons. Other screens can ask for a tab
 * by setting the static TEB_NUM, which onResume and slasel consume and reset to -1.
 */
package com.torrano.freshone.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.R;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.broadcastreceiver.NetUtil;
import com.torrano.freshone.ens.PushMessageReceiver;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.SpingFragment;
import com.torrano.freshone.interfaces.IPushMessageReceiverUtils;
import com.torrano.freshone.interfaces.IWifi;
import com.torrano.freshone.login.LoginUtils;
import com.torrano.freshone.login.MainUtils;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.store.utils.StoreIDUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.PushMessageReceiverUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ShowToast")
public class MainActivity extends BaseActivity implements View.OnClickListener,
        SpingFragment.ClickListener, IWifi, IPushMessageReceiverUtils, HomeFragment.SlaselTabButton {

    /**
     * Tab buttons; all five route to onClick, which tells them apart by view id.
     */
    private RelativeLayout layout_me;
    private RelativeLayout layout_sping;
    private LinearLayout layout_xuan;
    private LinearLayout layout_homo;
    private LinearLayout layout_community;
    /**
     * Except the home fragment, which initUI sets, these stay null until their tab is first
     * chosen; then they hold the matching entry of fragments, so hideFragments only touches
     * fragments already added.
     */
    private Fragment fragmentHome;
    private Fragment meFragment;
    private Fragment spingFragment;
    private Fragment chooseFragment;
    private Fragment communityFragment;
    /**
     * 主fragmrnt
     **/
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Tab fragments from MainUtils, read by index in onClick: 0 home, 1 layout_xuan, 2
     * layout_sping, 3 layout_me, 4 layout_community.
     */
    private List<Fragment> fragments;
    /**
     * 显示图标
     **/
    public static FrameLayout mian_layout;
    /**
     * Pending tab request for setTabNum; -1 means none, and 0 to 4 each select one tab once before
     * being reset.
     */
    public static int TEB_NUM = -1;
    /**
     * tab文字
     **/
    private TextView tab_name_1;
    private TextView tab_name_2;
    private TextView tab_name_3;
    private TextView tab_name_4;
    private TextView tab_name_5;
    /**
     * tab图标
     **/
    private ImageView tab_iamg_1;
    private ImageView tab_iamg_2;
    private ImageView tab_iamg_3;
    private ImageView tab_iamg_4;
    private ImageView tab_iamg_5;
    /**
     * 购物车个数
     **/
    public static TextView goods_num;
    /**
     * Badge text, built in onResume from FreshoneApplication.datas_num.
     */
    private String str_goods_num;
    /**
     * 个人中心数字
     **/
    public static TextView me_num;
    /**
     * 被fragment遮罩的布局
     **/
    public static RelativeLayout layout_mask;
    /*定位*/
    private static LocationClient mLocClient;
    /**
     * Static like mLocClient; created in init before getlatLng registers it with the client.
     */
    private static MainUtils.MyLocationListenner myListener;
    /**
     * True only during the two seconds after a first back press; a TimerTask clears it.
     */
    private static boolean isExit = false;
    /**
     * 无网络时显示布局
     **/
    private LinearLayout layout_null_intner;

    /**
     * Null when the activity was started without the "storeData" extra; that choice decides mode 1
     * or mode 2 in showStoredata.
     */
    public static StoreData storeData;
    public static FrameLayout layout_main_f2;

    /**
     * Selected (iamgs_t) and unselected (iamgs_f) icon resource ids; like names, each needs at
     * least five entries because setTextName and Fuyuan read indexes 0 to 4.
     */
    private int[] iamgs_t;
    private int[] iamgs_f;
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FreshoneApplication.addActivity1(this);
        CommonUtil.mGravity = Gravity.CENTER;
        CommonUtil.MIUISetStatusBarLightMode(getWindow(), true);
        StoreIDUtils.setmIWifi(this);
        // This must run before initUI, whose setTextName reads the names and icon arrays that
        // showStoredata fills.
        storeData = (StoreData) getIntent().getSerializableExtra("storeData");
        showStoredata(storeData);

        // A push payload passed in the intent is shown at once as a dialog.
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            PushMessageReceiverUtils pushMessageReceiverUtils = new PushMessageReceiverUtils(this, message);
            pushMessageReceiverUtils.showDialog(pushMessageReceiverUtils.getPushMessageReceiver());
        }
        // Reads the saved store id, or "" when none was saved.
        FreshoneApplication.store_id = SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.STORE_ID, "").toString();
        init();
        initUI();
        // Runs after initUI because it uses layout_null_intner, which initUI assigns.
        detectionnetwork();
    }

    private void showStoredata(StoreData storeData) {
        // Without store data the tabs use mode 1 with an empty store name. With it, the activity
        // is also registered through addActivity and mode 2 tabs use the store's name.
        if (storeData == null) {
            FreshoneApplication.IS_STORE = "1";
            fragments = MainUtils.getTabFragment(1);
            iamgs_t = MainUtils.getTabImg_t(1, "");
            iamgs_f = MainUtils.getTabImg_f(1, "");
            names = MainUtils.getTabName(1, "");
        } else {
            FreshoneApplication.addActivity(this);
            FreshoneApplication.IS_STORE = "2";
            fragments = MainUtils.getTabFragment(2);
            iamgs_t = MainUtils.getTabImg_t(2, storeData.getStore_name());
            iamgs_f = MainUtils.getTabImg_f(2, storeData.getStore_name());
            names = MainUtils.getTabName(2, storeData.getStore_name());
        }
    }

    /**
     * 检测网络
     */
    private void detectionnetwork() {
        // A state of 0 shows the no-network layout and skips login. Tapping that layout calls this
        // method again as a retry.
        if (NetUtil.getNetworkState(this) == 0) {
            layout_null_intner.setVisibility(View.VISIBLE);
        } else {
            layout_null_intner.setVisibility(View.GONE);
            LoginUtils.LogIn(this);
        }
    }

    private void initUI() {
        layout_me = (RelativeLayout) findViewById(R.id.layout_me);
        layout_sping = (RelativeLayout) findViewById(R.id.layout_sping);
        layout_xuan = (LinearLayout) findViewById(R.id.layout_xuan);
        layout_homo = (LinearLayout) findViewById(R.id.layout_homo);
        layout_community = (LinearLayout) findViewById(R.id.layout_community);
        mian_layout = (FrameLayout) findViewById(R.id.layout_main_fl);
        layout_null_intner = (LinearLayout) findViewById(R.id.layout_null_intner);
        // The no-network layout is clickable, so onClick's layout_null_intner case can rerun
        // detectionnetwork.
        layout_null_intner.setOnClickListener(this);
        layout_main_f2 = (FrameLayout) findViewById(R.id.layout_main_f2);
        layout_mask = (RelativeLayout) findViewById(R.id.layout_mask);
        layout_me.setOnClickListener(this);
        layout_sping.setOnClickListener(this);
        layout_xuan.setOnClickListener(this);
        layout_homo.setOnClickListener(this);
        layout_community.setOnClickListener(this);

        tab_name_1 = (TextView) findViewById(R.id.tab_name_1);
        tab_iamg_1 = (ImageView) findViewById(R.id.tab_imag_1);
        tab_name_2 = (TextView) findViewById(R.id.tab_name_2);
        tab_iamg_2 = (ImageView) findViewById(R.id.tab_imag_2);
        tab_name_3 = (TextView) findViewById(R.id.tab_name_3);
        tab_iamg_3 = (ImageView) findViewById(R.id.tab_imag_3);
        tab_name_4 = (TextView) findViewById(R.id.tab_name_4);
        tab_iamg_4 = (ImageView) findViewById(R.id.tab_imag_4);
        tab_name_5 = (TextView) findViewById(R.id.tab_name_5);
        tab_iamg_5 = (ImageView) findViewById(R.id.tab_imag_5);
        setTextName();
        goods_num = (TextView) findViewById(R.id.goods_num);
        me_num = (TextView) findViewById(R.id.me_num);

        fragmentManager = getFragmentManager();// 必须通过getFragmentManager得到FragmentManager
        Fragment restored;
        // Removes any fragment already in the container, such as one the FragmentManager restores
        // when the activity is rebuilt. executePendingTransactions applies each removal at once,
        // so the next findFragmentById returns the next fragment or null instead of the same one
        // again.
        while ((restored = fragmentManager.findFragmentById(R.id.fragmentContent)) != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
            fragmentManager.executePendingTransactions();
        }
        // Home is added here and kept in fragmentHome, so the home tab's first click shows it
        // rather than adding it a second time.
        fragmentTransaction = fragmentManager.beginTransaction();// 开启事务
        fragmentHome = fragments.get(0);// 添加了首页，默认第一个进入显示首页
        fragmentTransaction.add(R.id.fragmentContent, fragmentHome); // 将首页的fragment添加到Activity中,需要显示的内容放到默认的id中
        fragmentTransaction.commit();// 事务提交
    }

    /**
     * tab名字
     */
    private void setTextName() {
        // Only the first tab starts with its selected icon; the other four start unselected,
        // matching the home fragment added in initUI.
        tab_name_1.setText(names[0]);
        tab_name_2.setText(names[1]);
        tab_name_3.setText(names[2]);
        tab_name_4.setText(names[3]);
        tab_name_5.setText(names[4]);
        tab_iamg_1.setImageResource(iamgs_t[0]);
        tab_iamg_2.setImageResource(iamgs_f[1]);
        tab_iamg_3.setImageResource(iamgs_f[2]);
        tab_iamg_4.setImageResource(iamgs_f[3]);
        tab_iamg_5.setImageResource(iamgs_f[4]);
    }


    private void init() {
        // Registers this activity as the static callback of both fragments; they reach it through
        // slasel and slaselTab.
        SpingFragment.setClickListener(this);
        HomeFragment.setmSlaselTabButton(this);
        // The MainUtils instance is not kept; it is created before the static MainUtils calls
        // below.
        new MainUtils(this);
        myListener = new MainUtils.MyLocationListenner();
        // getlatLng registers myListener, so the listener must be assigned first.
        getlatLng();
        MainUtils.baiduyuntui();
        MainUtils.registerReceivers(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Stops the location client that getlatLng started.
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only in store mode ("2") the wifi store check runs again; if it yields no StoreData, the
        // activity finishes and the application restarts.
        if (FreshoneApplication.IS_STORE.equals("2")) {
            StoreIDUtils mStoreIDUtils = new StoreIDUtils(this);
            mStoreIDUtils.Check_wifi(new StoreIDUtils.IStoreIDUtils() {

                @Override
                public void getMStoreData(StoreData storeData) {
                    if (storeData == null) {
                        finish();
                        CommonUtil.restartApplication(MainActivity.this);
                    }
                }
            });
        }
        Log.e("onRestart", "mainActibvh");
    }

    /**
     * 获取经纬度
     */
    private void getlatLng() {
        // Kept in a static field so onStop can stop the same client.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Each reference is null-checked because fragments are created lazily; a tab never chosen has
     * no fragment to hide.
     */
    public void hideFragments(FragmentTransaction transaction) {// 隐藏所有fragment

        if (fragmentHome != null) {
            transaction.hide(fragmentHome);
        }

        if (meFragment != null) {
            transaction.hide(meFragment);
        }

        if (spingFragment != null) {
            transaction.hide(spingFragment);
        }

        if (chooseFragment != null) {
            transaction.hide(chooseFragment);
        }

        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
    }

    /**
     * tab点击
     */
    @Override
    public void onClick(View v) {
        // Every tab branch follows the same order: reset all tabs with Fuyuan, highlight one,
        // begin a new transaction, hide everything, add or show the target, then commit. A new
        // transaction is begun each time because a committed one cannot be reused.
        switch (v.getId()) {
            case R.id.layout_homo:
                Fuyuan();
                tab_iamg_1.setImageResource(iamgs_t[0]);
                tab_name_1.setTextColor(getResources()
                        .getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                // 因为不同的位置都要使用到首页的对象，所以在第二次切换回来的时候需要做非空判断，否则会报fragment的异常
                if (fragmentHome == null) {
                    fragmentHome = fragments.get(0);
                    fragmentTransaction.add(R.id.fragmentContent, fragmentHome);
                } else {
                    fragmentTransaction.show(fragmentHome);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_xuan:
                // The layout_xuan tab needs an address: either PAddress reports one or the saved
                // "address_my" is non-empty. Otherwise FirstSelectAddressActivity opens and the
                // tab highlight stays as it was.
                String address_my = SharedPreferencesUtils.getParam(getApplicationContext(), "address_my", "").toString();
                if (PAddress.ISaddressNoNull() || !address_my.equals("")) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    hideFragments(fragmentTransaction);
                    if (chooseFragment == null) {
                        chooseFragment = fragments.get(1);
                        fragmentTransaction.add(R.id.fragmentContent, chooseFragment);
                    } else {
                        fragmentTransaction.show(chooseFragment);
                    }
                    fragmentTransaction.commit();
                    Fuyuan();
                    tab_iamg_2.setImageResource(iamgs_t[1]);
                    tab_name_2.setTextColor(getResources()
                            .getColor(R.color.green));
                } else {
                    Intent intent = new Intent(this, FirstSelectAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_sping:
                Fuyuan();
                tab_iamg_3.setImageResource(iamgs_t[2]);
                tab_name_3.setTextColor(getResources()
                        .getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (spingFragment == null) {
                    spingFragment = fragments.get(2);
                    fragmentTransaction.add(R.id.fragmentContent, spingFragment);
                } else {
                    // 不为空，直接把它vision出来就可以
                    fragmentTransaction.show(spingFragment);
                }
                fragmentTransaction.commit();
                break;
            // This tab uses fragment and icon index 4, while layout_me below uses index 3.
            case R.id.layout_community:
                Fuyuan();
                tab_iamg_5.setImageResource(iamgs_t[4]);
                tab_name_5.setTextColor(getResources()
                        .getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (communityFragment == null) {
                    communityFragment = fragments.get(4);
                    fragmentTransaction.add(R.id.fragmentContent,
                            communityFragment);
                } else {
                    // 不为空，直接把它vision出来就可以
                    fragmentTransaction.show(communityFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_me:
                Fuyuan();
                tab_iamg_4.setImageResource(iamgs_t[3]);
                tab_name_4.setTextColor(getResources()
                        .getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (meFragment == null) {
                    meFragment = fragments.get(3);
                    fragmentTransaction.add(R.id.fragmentContent, meFragment);
                } else {
                    // 不为空，直接把它vision出来就可以
                    fragmentTransaction.show(meFragment);
                }
                fragmentTransaction.commit();
                break;
            // Retry button of the no-network layout.
            case R.id.layout_null_intner:
                detectionnetwork();
                break;
            default:
                break;
        }
    }

    /**
     * 还原
     */
    private void Fuyuan() {
        // View changes must run on the main thread. When called from any other thread, the same
        // reset is posted with runOnUiThread; both branches set every label to gray_dark and every
        // icon to its unselected version.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            tab_name_1.setTextColor(getResources()
                    .getColor(R.color.gray_dark));
            tab_name_2.setTextColor(getResources()
                    .getColor(R.color.gray_dark));
            tab_name_3.setTextColor(getResources()
                    .getColor(R.color.gray_dark));
            tab_name_4.setTextColor(getResources()
                    .getColor(R.color.gray_dark));
            tab_name_5.setTextColor(getResources()
                    .getColor(R.color.gray_dark));
            tab_iamg_1.setImageResource(iamgs_f[0]);
            tab_iamg_2.setImageResource(iamgs_f[1]);
            tab_iamg_3.setImageResource(iamgs_f[2]);
            tab_iamg_4.setImageResource(iamgs_f[3]);
            tab_iamg_5.setImageResource(iamgs_f[4]);
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tab_name_1.setTextColor(getResources().getColor(
                            R.color.gray_dark));
                    tab_name_2.setTextColor(getResources().getColor(
                            R.color.gray_dark));
                    tab_name_3.setTextColor(getResources().getColor(
                            R.color.gray_dark));
                    tab_name_4.setTextColor(getResources().getColor(
                            R.color.gray_dark));
                    tab_name_5.setTextColor(getResources().getColor(
                            R.color.gray_dark));
                    tab_iamg_1.setImageResource(iamgs_f[0]);
                    tab_iamg_2.setImageResource(iamgs_f[1]);
                    tab_iamg_3.setImageResource(iamgs_f[2]);
                    tab_iamg_4.setImageResource(iamgs_f[3]);
                    tab_iamg_5.setImageResource(iamgs_f[4]);
                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The cart badge is hidden while FreshoneApplication.datas is empty and shows datas_num
        // otherwise, so returning from another screen refreshes it.
        if (FreshoneApplication.datas.size() < 1) {
            goods_num.setVisibility(View.INVISIBLE);
        } else {
            goods_num.setVisibility(View.VISIBLE);
        }
        str_goods_num = "" + FreshoneApplication.datas_num;
        goods_num.setText(str_goods_num);
        // Applies any tab request another screen left in TEB_NUM before this activity resumed.
        setTabNum();
    }

    private void setTabNum() {
        // Each request is routed through onClick with the tab's view, so it takes the same path as
        // a tap, address check included. TEB_NUM 3 opens layout_community and 4 opens layout_me.
        // Resetting to -1 makes each request act only once.
        if (MainActivity.TEB_NUM == 0) {
            onClick(findViewById(R.id.layout_homo));
            MainActivity.TEB_NUM = -1;
        } else if (MainActivity.TEB_NUM == 1) {
            onClick(findViewById(R.id.layout_xuan));
            MainActivity.TEB_NUM = -1;
        } else if (MainActivity.TEB_NUM == 2) {
            onClick(findViewById(R.id.layout_sping));
            MainActivity.TEB_NUM = -1;
        } else if (MainActivity.TEB_NUM == 3) {
            onClick(findViewById(R.id.layout_community));
            MainActivity.TEB_NUM = -1;
        } else if (MainActivity.TEB_NUM == 4) {
            onClick(findViewById(R.id.layout_me));
            MainActivity.TEB_NUM = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 返回键：两秒内按两次退出
     */
    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    private void exitBy2Click() {
        // Example: a press at 0 s shows the toast and arms the flag; a second press at 1.5 s
        // finishes and ends the process. If the second press comes at 2.5 s instead, the timer has
        // already cleared the flag, so the toast shows again.
        if (!isExit) {
            isExit = true;
            CommonUtil.toast(getApplicationContext(), "再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
    }


    @Override
    public void slasel() {
        // Fragment callback that applies a pending TEB_NUM request at once, without waiting for
        // onResume.
        setTabNum();
    }

    @Override
    public void getdata() {

    }

    @Override
    public void ReceiverData(PushMessageReceiver mPushMessageReceiver) {

    }

    @Override
    public void slaselTab() {
        // Clearing TEB_NUM first keeps a pending request from switching away from this tab at the
        // next onResume.
        MainActivity.TEB_NUM = -1;
        Fuyuan();
        // Posted after Fuyuan. When called off the main thread both posts run in order, and on the
        // main thread both run at once, so the highlight always follows the reset.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tab_iamg_2.setImageResource(iamgs_t[1]);
                tab_name_2.setTextColor(getResources().getColor(R.color.green));
            }
        });

        // Opens the layout_xuan fragment directly, without the address check that onClick makes
        // for this tab.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (chooseFragment == null) {
            chooseFragment = fragments.get(1);
            fragmentTransaction.add(R.id.fragmentContent, chooseFragment);
        } else {
            fragmentTransaction.show(chooseFragment);
        }
        fragmentTransaction.commit();
    }

}
