/*
 * Application object that starts the map, image and push libraries and holds app-wide state in
 * static fields. onCreate runs once per process: it stores the instance, initializes the map SDK
 * and registers a receiver for its errors, sets up Fresco, registers for push only in the main
 * process, and installs a push logger that discards every message. Static helpers merge cart lines
 * by goods id into the shared datas list and keep a total quantity in datas_num. Two static
 * activity lists let screens be closed in bulk, the first keeping myactivity alive.
 */
package com.torrano.freshone.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.torrano.freshone.activity.WelcomeActivity;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.js.Datainfo;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.ConfigConstants;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshoneApplication extends Application {
    public static final String TAG = "com.torrano.freshone";
    public static Datainfo info;
    private static FreshoneApplication mInstance;
    public static int MAIN_START_NUM=-1;
    public static List<SpingData> datas = new ArrayList<>();
    public static String IS_STORE = "";
    public static int datas_num = 0;
    public static int INTERNET = 1;
    public static String store_id = "";
    public static boolean IS_GH_STORE_ID = false;
    public static String province="";
    public static String city= "";
    public static String district = "";
    public static boolean ISnulladdress = false;
    public static String GOODSId = "";
    public static String VIPYE = "";
    public static int mIndste=0;
    public static int address_start = 0;
    /**
     * Merges lines with the same goods id by summing their quantities and replaces the shared
     * datas list with the result. With lines A:2, B:1, A:3, datas_num becomes 6 and the first A
     * object is changed in place to 5, so the caller's input objects are modified. The returned
     * order follows HashMap iteration, not input order.
     */
    public static List<SpingData> getlistspingdata(List<SpingData> datass){
        Map<String,SpingData> map = new HashMap<String,SpingData>();
        // Reset before the loop so the total reflects only this call's lines.
        datas_num = 0;
        for (int i = 0; i<datass.size(); i++){
            // Counts every line, including duplicates, so the total equals the summed quantities
            // of all input lines.
            datas_num += Integer.valueOf(datass.get(i).getGoods_num());
            SpingData s = map.get(datass.get(i).getGoods_id());
            if(null == s){
                map.put(datass.get(i).getGoods_id(),datass.get(i));
            }else{
                int n = Integer.valueOf(s.getGoods_num());
                s.setGoods_num(""+(n+Integer.valueOf(datass.get(i).getGoods_num())));
            }
        }

        List<SpingData>  ret_datas = new ArrayList<SpingData>();
        for(String das : map.keySet()){
            ret_datas.add(map.get(das));
        }
        // Cleared and refilled rather than reassigned, so code holding a reference to datas sees
        // the new contents.
        datas.clear();
        datas.addAll(ret_datas);
        return ret_datas;
    }
    /**
     * Returns the quantity of the first line whose goods id matches, or 0 when none does; reads
     * the list last set by getlistspingdata.
     */
    public static int getGoods_num(String is){
        int goods_num = 0;
        for (int i = 0; i<datas.size(); i++){
            if(datas.get(i).getGoods_id().equals(is)){
                goods_num  = Integer.parseInt(datas.get(i).getGoods_num());
                break;
            }
        }
        return goods_num;
    }
    public static List<Activity> allAvtivity = new ArrayList<Activity>();
    public static Activity myactivity = new WelcomeActivity();
    public static void addActivity(Activity activity) {
        // Ignores an activity already in the list, so registering twice does not mean finishing
        // twice.
        if (!allAvtivity.contains(activity)) {
            allAvtivity.add(activity);
        }
    }

    /**
     * Finishes every registered activity that is not already finishing, except myactivity, then
     * resets the list so it holds only myactivity when that is non-null.
     */
    public static void closeAllActivity() {
        // The size is read once, which holds because the loop only reads the list and the clearing
        // happens after it.
        int acts_count = allAvtivity.size();
        for (int i = 0; i < acts_count; i++) {
            Activity act = allAvtivity.get(i);
            if ((act != null) && !act.isFinishing()) {
                if(myactivity!=act){
                    act.finish();
                }

            }
        }
        allAvtivity.clear();
        if(myactivity!=null){
            allAvtivity.add(myactivity);
        }
    }
    public static List<Activity> allAvtivity1 = new ArrayList<Activity>();
    public static void addActivity1(Activity activity) {
        if (!allAvtivity1.contains(activity)) {
            allAvtivity1.add(activity);
        }
    }

    /**
     * Finishes every registered activity in the second list that is not already finishing, then
     * empties it; unlike closeAllActivity, nothing is kept.
     */
    public static void closeAllActivity1() {
        int acts_count = allAvtivity1.size();
        for (int i = 0; i < acts_count; i++) {
            Activity act = allAvtivity1.get(i);
            if ((act != null) && !act.isFinishing()) {
                    if(allAvtivity1!=act){
                        act.finish();
                    }
            }
        }
        allAvtivity1.clear();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    public static FreshoneApplication getIntance() {
        return mInstance;
    }

    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Map SDK initialization comes before its error receiver is registered and before the
        // other libraries start.
        SDKInitializer.initialize(getApplicationContext());
        // The map SDK broadcasts its key and network errors.
        IntentFilter sdkErrors = new IntentFilter("permission check error");
        sdkErrors.addAction("network error");
        registerReceiver(new SDKReceiver(), sdkErrors);
        // Fresco must be initialized before any SimpleDraweeView loads an image, such as the goods
        // rows.
        Fresco.initialize(FreshoneApplication.this, ConfigConstants.getImagePipelineConfig(FreshoneApplication.this));
        //推送消息
        if(shouldInit()){
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
        //添加logger
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }
            @Override
            public void log(String content, Throwable t) {

            }
            @Override
            public void log(String content) {

            }
        };
        Logger.setLogger(this, newLogger);
    }

    /**
     * True only when a running process has this process's pid and is named after the package,
     * which identifies the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the application; it is
     * registered once in onCreate.
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings match the two added to the filter in onCreate; any other action
            // falls through without a message.
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                CommonUtil.toast(context,"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("network error")) {
                CommonUtil.toast(context,"网络出错");
            }
        }
    }




}
