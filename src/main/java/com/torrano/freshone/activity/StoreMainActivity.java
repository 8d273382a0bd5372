/*
 * Hosts the app's main screen: a five-tab bottom bar whose tabs each swap one fragment into a
 * single content container. Tab names, lit and unlit icons and fragments all come from MainUtils.
 * The mode is chosen by whether a StoreData extra arrived: none gives mode 1, present gives mode 2
 * with the store name. onCreate must fill those arrays before initUI reads them, and initUI must
 * assign the views before detectionnetwork touches the no-network overlay. A tab switch hides
 * every fragment already created, then adds the chosen one on its first visit or shows it on later
 * ones. A static TEB_NUM lets other code request a tab that is opened on the next resume.
 */
package com.torrano.freshone.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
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
import com.torrano.freshone.fragment.SpingFragment;
import com.torrano.freshone.interfaces.IPushMessageReceiverUtils;
import com.torrano.freshone.interfaces.IWifi;
import com.torrano.freshone.login.LoginUtils;
import com.torrano.freshone.login.MainUtils;
import com.torrano.freshone.store.utils.StoreIDUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.PushMessageReceiverUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 *
 */

@SuppressLint("ShowToast")
public class StoreMainActivity extends BaseActivity implements View.OnClickListener, SpingFragment.ClickListener, IWifi, IPushMessageReceiverUtils{

    /**
     * Tab requested for the next onResume: 0 is the store tab, 1 home, 2 choice, 3 cart and 4 me,
     * so 0 and 1 are the reverse of the fragment list indices. It is reset to -1 once used so the
     * switch happens only once; any other value keeps the current tab.
     */
    public  static int TEB_NUM = -1;
    /**
     * Static view fields are reassigned in initUI, so they refer to the views of the most recently
     * created instance of this activity.
     */
    public static RelativeLayout layout_mask;
    private static MainUtils.MyLocationListenner myListener;
    private static LocationClient mLocClient;
    /**
     * Static, so it is shared by all instances. The first back press sets it and a timer clears it
     * 2000 ms later.
     */
    private static boolean isExit = false;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment stays null until its tab is first chosen, then is taken from the fragments
     * list and added. hideFragments relies on null meaning never added.
     */
    private Fragment fragmentHome, meFragment, spingFragment,
            chooseFragment,storeHomefragment;
    private RelativeLayout layout_me,layout_sping;
    private LinearLayout layout_xuan, layout_homo, layout_store,layout_null_intner;
    public  static FrameLayout layout_main_f2, mian_layout;
    private TextView tab_name_1, tab_name_2, tab_name_3, tab_name_4, tab_name_5;
    public static TextView me_num, goods_num;
    private ImageView tab_iamg_1, tab_iamg_2, tab_iamg_3, tab_iamg_4, tab_iamg_5;
    private String str_goods_num;
    private int[] iamgs_t, iamgs_f;// iamgs_t亮着的图片，iamgs_f灭着的图片
    private String[] names;
    /**
     * Indices used by onClick: 0 home, 1 store, 2 choice, 3 cart, 4 me; the list must hold at
     * least five entries.
     */
    private List<Fragment> fragments;
    public static StoreData storeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_main);
        //添加所有activity到list中
        FreshoneApplication.addActivity(this);
        CommonUtil.mGravity = Gravity.CENTER;

        //更改状态栏颜色
        CommonUtil.MIUISetStatusBarLightMode(getWindow(),true);

        StoreIDUtils.setmIWifi(this);
        // Null when the launching intent has no "storeData" extra, which selects mode 1 in
        // showStoredata.
        storeData = (StoreData) getIntent().getSerializableExtra("storeData");
        showStoredata(storeData);


        String message = getIntent().getStringExtra("message");
        // A push message passed in the intent is shown as a dialog straight away, before the tab
        // UI is built.
        if(message!=null){
            PushMessageReceiverUtils mPushMessageReceiverUtils = new PushMessageReceiverUtils(this,message);
            mPushMessageReceiverUtils.showDialog(mPushMessageReceiverUtils.getPushMessageReceiver());

        }

        // Reads the saved store id with "" as the default and converts the stored value to a
        // String for the application-wide field.
        FreshoneApplication.store_id = SharedPreferencesUtils.getParam(this ,SharedPreferencesUtilsConstants.STORE_ID, "").toString();
        // init runs before initUI; initUI needs the arrays from showStoredata; detectionnetwork
        // comes last because it uses layout_null_intner, assigned in initUI.
        init();
        initUI();
        detectionnetwork();
    }

    /**
     * Sets IS_STORE to "1" without store data and to "2" with it; onRestart re-checks the store
     * only when it is "2". Mode 2 passes the store name to MainUtils, mode 1 an empty string.
     */
    private void showStoredata(StoreData mStoreData) {
        if(mStoreData==null){
            FreshoneApplication.IS_STORE = "1";
            fragments = MainUtils.getTabFragment(1);
            iamgs_t = MainUtils.getTabImg_t(1, "");
            iamgs_f = MainUtils.getTabImg_f(1, "");
            names = MainUtils.getTabName(1, "");
        }else{
            FreshoneApplication.IS_STORE = "2";
            fragments = MainUtils.getTabFragment(2);
            iamgs_t = MainUtils.getTabImg_t(2, mStoreData.getStore_name());
            iamgs_f = MainUtils.getTabImg_f(2, mStoreData.getStore_name());
            names = MainUtils.getTabName(2, mStoreData.getStore_name());
        }
    }

    private void detectionnetwork() {
        // A state of 0 counts as offline: the overlay is shown and login is skipped. Any other
        // value hides it and logs in. A tap on the overlay calls this again as a retry.
        if(NetUtil.getNetworkState(this)== 0){
            layout_null_intner.setVisibility(View.VISIBLE);
        }else{
            layout_null_intner.setVisibility(View.GONE);
            LoginUtils.LogIn(this);
        }
    }

    private void initUI() {
        //底部导航布局
        layout_me = (RelativeLayout) findViewById(R.id.layout_me);
        layout_sping = (RelativeLayout) findViewById(R.id.layout_sping);
        layout_xuan = (LinearLayout) findViewById(R.id.layout_xuan);
        layout_homo = (LinearLayout) findViewById(R.id.layout_homo);
        layout_store = (LinearLayout) findViewById(R.id.layout_store);
        mian_layout = (FrameLayout) findViewById(R.id.layout_main_fl);
        //无网络布局
        layout_null_intner = (LinearLayout) findViewById(R.id.layout_null_intner);
        // This activity is the click listener for the overlay and all five tab layouts; onClick
        // tells them apart by view id.
        layout_null_intner.setOnClickListener(this);
        layout_main_f2 = (FrameLayout) findViewById(R.id.layout_main_f2);
        layout_mask = (RelativeLayout) findViewById(R.id.layout_mask);
        layout_me.setOnClickListener(this);
        layout_sping.setOnClickListener(this);
        layout_xuan.setOnClickListener(this);
        layout_homo.setOnClickListener(this);
        layout_store.setOnClickListener(this);



        me_num = (TextView) findViewById(R.id.me_num);
        //底部名称
        tab_name_1 = (TextView) findViewById(R.id.tab_name_1);
        //图片
        tab_iamg_1 = (ImageView) findViewById(R.id.tab_imag_1);
        tab_name_2 = (TextView) findViewById(R.id.tab_name_2);
        //图片
        tab_iamg_2 = (ImageView) findViewById(R.id.tab_imag_2);
        tab_name_3 = (TextView) findViewById(R.id.tab_name_3);
        tab_iamg_3 = (ImageView) findViewById(R.id.tab_imag_3);
        tab_name_4 = (TextView) findViewById(R.id.tab_name_4);
        tab_iamg_4 = (ImageView) findViewById(R.id.tab_imag_4);
        tab_name_5 = (TextView) findViewById(R.id.tab_name_5);

        tab_iamg_5 = (ImageView) findViewById(R.id.tab_imag_5);

        // Must run after all ten tab views are found; it indexes names, iamgs_t and iamgs_f at
        // positions 0 to 4.
        setTextName();
        //购物车数量
        goods_num = (TextView) findViewById(R.id.goods_num);
        fragmentManager = getFragmentManager();
        Fragment restored;
        // Removes any fragment already in the container, such as ones the framework restored with
        // saved state, so no stale copies sit under the fresh ones. commit is asynchronous, so
        // without executePendingTransactions findFragmentById would return the same fragment again
        // and the loop would never end.
        while ((restored = fragmentManager.findFragmentById(R.id.fragmentContent)) != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
            fragmentManager.executePendingTransactions();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // The store fragment (index 1) is the start page, matching setTextName, which lights only
        // icon 2.
        storeHomefragment = fragments.get(1);
        fragmentTransaction.add(R.id.fragmentContent, storeHomefragment);
        fragmentTransaction.commit();

    }

    /**
     * 设置底部text
     */
    private void setTextName() {
        tab_name_1.setText(names[0]);
        tab_name_2.setText(names[1]);
        tab_name_3.setText(names[2]);
        tab_name_4.setText(names[3]);
        tab_name_5.setText(names[4]);
        // Only the second icon uses the lit array; the other four start unlit.
        tab_iamg_1.setImageResource(iamgs_f[0]);
        tab_iamg_2.setImageResource(iamgs_t[1]);
        tab_iamg_3.setImageResource(iamgs_f[2]);
        tab_iamg_4.setImageResource(iamgs_f[3]);
        tab_iamg_5.setImageResource(iamgs_f[4]);
    }

    private void init() {
        // Registers this activity as the static click listener of SpingFragment, which later calls
        // slasel. The MainUtils object is built for its constructor's effect and not kept.
        SpingFragment.setClickListener(this);
        new MainUtils(this);
        // The listener is created before getlatLng so it is not null when registerLocationListener
        // receives it.
        myListener = new MainUtils.MyLocationListenner();
        getlatLng();
        MainUtils.baiduyuntui();
        MainUtils.registerReceivers(this);
    }

    @Override
    protected void onStop() {
        // mLocClient is static and was started in getlatLng; it is stopped whenever the activity
        // leaves the screen.
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only store mode re-checks the store on return. If the check reports no StoreData, the
        // activity finishes and the whole app is restarted.
        if (FreshoneApplication.IS_STORE.equals("2")) {
            StoreIDUtils mStoreIDUtils = new StoreIDUtils(this);
            mStoreIDUtils.Check_wifi(new StoreIDUtils.IStoreIDUtils() {
                @Override
                public void getMStoreData(StoreData mStoreData) {
                    if (mStoreData == null) {
                        finish();
                        CommonUtil.restartApplication(StoreMainActivity.this);

                    }
                }
            });
        }
        Log.e("onRestart", "mainActibvh");
    }

    /**
     * 定位到自己位置
     */
    private void getlatLng() {
        // Built on the application context rather than the activity. Options: GPS on,
        // high-accuracy mode, addresses included, bd09ll coordinates, and a 5000 ms scan span, so
        // a fix is requested every five seconds until stopped.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 设置所有子视图隐藏
     *
     * @param transaction
     */
    public void hideFragments(FragmentTransaction transaction) {
        // Hides every fragment created so far in one transaction; null fragments were never added
        // and are skipped.
        if (storeHomefragment != null) {
            transaction.hide(storeHomefragment);
        }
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

    }

    @Override
    public void onClick(View v) {

        // Each tab case follows the same steps. Fuyuan resets all five tabs to the unlit icon and
        // dark gray text. The chosen tab then gets its lit icon and green text, and a new
        // transaction hides the others and adds or shows its fragment. Example: the first tap on
        // the cart adds fragments.get(3); a later tap only shows it.
        switch (v.getId()) {
            case R.id.layout_null_intner://无网络
                detectionnetwork();
                break;
            case R.id.layout_homo://首页
                Fuyuan();
                // Tab 1 uses index 0 of the icon arrays and of the fragment list.
                tab_iamg_1.setImageResource(iamgs_t[0]);
                tab_name_1.setTextColor(getResources().getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (fragmentHome == null) {
                    fragmentHome = fragments.get(0);
                    fragmentTransaction.add(R.id.fragmentContent, fragmentHome);
                } else {
                    fragmentTransaction.show(fragmentHome);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_xuan://精选
                Fuyuan();
                tab_iamg_3.setImageResource(iamgs_t[2]);
                tab_name_3.setTextColor(getResources().getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (chooseFragment == null) {
                    chooseFragment = fragments.get(2);
                    fragmentTransaction.add(R.id.fragmentContent, chooseFragment);

                } else {
                    fragmentTransaction.show(chooseFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_sping://购物车
                Fuyuan();
                tab_iamg_4.setImageResource(iamgs_t[3]);
                tab_name_4.setTextColor(getResources().getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (spingFragment == null) {
                    spingFragment = fragments.get(3);
                    fragmentTransaction.add(R.id.fragmentContent, spingFragment);

                } else {
                    fragmentTransaction.show(spingFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_me://我的
                Fuyuan();
                tab_iamg_5.setImageResource(iamgs_t[4]);
                tab_name_5.setTextColor(getResources().getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);

                if (meFragment == null) {
                    meFragment = fragments.get(4);
                    fragmentTransaction.add(R.id.fragmentContent, meFragment);

                } else {
                    fragmentTransaction.show(meFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.layout_store://门店
                Fuyuan();
                // The store tab is tab 2 in the bar and uses index 1 in every array; its fragment
                // is normally already added by initUI, so the else branch shows it.
                tab_iamg_2.setImageResource(iamgs_t[1]);
                tab_name_2.setTextColor(getResources().getColor(R.color.green));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);

                if (storeHomefragment == null) {
                    storeHomefragment = fragments.get(1);
                    fragmentTransaction.add(R.id.fragmentContent, storeHomefragment);

                } else {
                    fragmentTransaction.show(storeHomefragment);
                }
                fragmentTransaction.commit();
                break;

        }

    }


    /**
     * 复原按钮
     */
    public void Fuyuan() {

        // Restores all five tabs to their unlit state; called before any tab is highlighted so
        // only one is ever lit.
        tab_iamg_1.setImageResource(iamgs_f[0]);
        tab_iamg_2.setImageResource(iamgs_f[1]);
        tab_iamg_3.setImageResource(iamgs_f[2]);
        tab_iamg_4.setImageResource(iamgs_f[3]);
        tab_iamg_5.setImageResource(iamgs_f[4]);
        tab_name_1.setTextColor(getResources().getColor(R.color.gray_dark));
        tab_name_2.setTextColor(getResources().getColor(R.color.gray_dark));
        tab_name_3.setTextColor(getResources().getColor(R.color.gray_dark));
        tab_name_4.setTextColor(getResources().getColor(R.color.gray_dark));
        tab_name_5.setTextColor(getResources().getColor(R.color.gray_dark));
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The badge is hidden when the application-wide datas list is empty, but its text is
        // always set from datas_num.
        if (FreshoneApplication.datas.size() < 1) {
            goods_num.setVisibility(View.INVISIBLE);
        } else {
            goods_num.setVisibility(View.VISIBLE);
        }
        str_goods_num = "" + FreshoneApplication.datas_num;
        goods_num.setText(str_goods_num);
        // Runs on every resume, so a tab set in TEB_NUM by another screen is opened when this
        // activity returns to the front.
        setTabNum();

    }

    private void setTabNum() {
        if (TEB_NUM == 0) {
            // Simulates a tap by passing the tab layout to onClick. Example: TEB_NUM 3 opens the
            // cart tab, then is set back to -1.
            onClick(findViewById(R.id.layout_store));
            TEB_NUM = -1;
        } else if (TEB_NUM == 1) {
            onClick(findViewById(R.id.layout_homo));
            TEB_NUM = -1;
        } else if (TEB_NUM == 2) {
            onClick(findViewById(R.id.layout_xuan));
            TEB_NUM = -1;
        } else if (TEB_NUM == 3) {
            onClick(findViewById(R.id.layout_sping));
            TEB_NUM = -1;
        } else if (TEB_NUM == 4) {
            onClick(findViewById(R.id.layout_me));
            TEB_NUM = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onBackPressed() {
        // Back never leaves at once; it goes through the two-press check.
        exitBy2Click(); // 调用双击退出函数
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // First press: arm the flag, show a toast and schedule its reset in 2000 ms. A second
        // press while still armed finishes and ends the process with System.exit(0).
        if (!isExit) {
            isExit = true; // 准备退出
            CommonUtil.toast(getApplicationContext(), "再按一次退出程序");
            Timer tExit = new Timer();
            // The TimerTask runs on the Timer's own thread and only writes the static flag.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒内没有再次按下返回键，则取消退出状态

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void slasel() {
        // Called through SpingFragment.ClickListener. An empty saved address opens
        // FirstSelectAddressActivity instead of switching tabs. Otherwise it switches to the store
        // tab, the same steps as the layout_store case in onClick.
        String str_ad = SharedPreferencesUtils.getParam(this ,SharedPreferencesUtilsConstants.ADDRESS_MY, "").toString();
        if(str_ad.equals("")){
            startActivity(new Intent(this, FirstSelectAddressActivity.class));
        }else{
            Fuyuan();
            tab_iamg_2.setImageResource(iamgs_t[1]);
            tab_name_2.setTextColor(getResources().getColor(R.color.green));
            fragmentTransaction = fragmentManager.beginTransaction();
            hideFragments(fragmentTransaction);
            if (storeHomefragment == null) {
                storeHomefragment = fragments.get(1);
                fragmentTransaction.add(R.id.fragmentContent, storeHomefragment);
            } else {
                fragmentTransaction.show(storeHomefragment);
            }
            fragmentTransaction.commit();
        }

    }

    @Override
    public void getdata() {
        
    }

    @Override
    public void ReceiverData(PushMessageReceiver mPushMessageReceiver) {
        
    }

}
