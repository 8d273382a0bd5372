/*
 * Runs the splash screen. onCreate makes the window full screen and starts a store lookup whose
 * callback fills the static storeData. It shows the start image whose URL an earlier launch saved
 * in preferences, then fetches merchant info in the background and saves the server's first start
 * image URL for a later launch. Navigation waits for the storage and phone-state permissions. Once
 * they are granted, a runnable posted for 3000 ms opens StartActivity, MainActivity or
 * StoreMainActivity; the skip button cancels that runnable and does the same routing at once. If
 * permissions are denied, the screen just closes.
 */
package com.torrano.freshone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.MerInfo;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.store.utils.StoreIDUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.SystemUtils;
import com.torrano.freshone.view.WelcomeView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity
{
    /**
     * Delay in milliseconds between permission grant and automatic navigation, used by
     * startActivitys through postDelayed.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;
    private WelcomeView view_1;
    private View view_2;
    private TextView ib_skip;
    private SimpleDraweeView welcome_bg;
    private RequestQueue queue;
    /**
     * Snapshot of the stored start image URL taken in init, before the request in getStaretAppImag
     * can overwrite the preference; the response is compared against it.
     */
    private String App_start_images = "";
    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the main looper; the same instance must be used to post and to cancel run.
     */
    private Handler handler = new Handler();
    private boolean is_App_start_images = false;

    /**
     * Stays null unless the StoreIDUtils callback delivers a value. Both routing paths read it
     * only when they fire, so a value that arrives after navigation has no effect on the chosen
     * screen.
     */
    public static  StoreData storeData;
    /**
     * Holds the delayed navigation task. It is assigned only in startActivitys, so the skip button
     * can cancel it with removeCallbacks.
     */
    private Runnable run;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order with the next two calls must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        StoreIDUtils mStoreIDUtils = new StoreIDUtils(this);
        // The lookup result is only stored; nothing here waits for it before navigation is
        // scheduled.
        mStoreIDUtils.Check_wifi(new StoreIDUtils.IStoreIDUtils() {
            @Override
            public void getMStoreData(StoreData storeData) {
                WelcomeActivity.storeData = storeData;
            }
        });

        // init must run before getStaretAppImag because it creates the Volley queue, and initUI
        // must run before the URL block because that block uses welcome_bg, view_1 and view_2.
        init();
        initUI();

        // The URL saved by a previous launch's response handler; on a first launch the default ""
        // applies and no image is loaded.
        String url = SharedPreferencesUtils.getParam(this,"App_start_images","").toString();
        Log.e("url",url);

        if (!url.equals(""))
        {
            // Looks for the URL string itself as a key in Fresco's main disk cache, so this is
            // true only when that exact URL was downloaded before.
            is_App_start_images = Fresco.getImagePipelineFactory().
                    getMainFileCache().hasKey(new SimpleCacheKey(url));
            Log.e("url",""+is_App_start_images);
            // The && short-circuits, so the suffix check runs only for a cached URL. For example,
            // a cached ".../start.gif" yields ".gif" and hides both views, while a ".png" or an
            // uncached GIF leaves them visible.
            if (is_App_start_images&& url.substring(url.length()-4,url.length()).equals(".gif"))
            {
                view_1.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
            }

            // Auto-play makes animated images start by themselves; the URI is set whether or not
            // it is cached, so an uncached image is loaded from the network.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build();
            welcome_bg.setController(draweeController);
        }
        // Runs on every launch; its result only updates the preference, so a new image appears on
        // a later launch, not this one.
        getStaretAppImag();
        // Nothing navigates until permissions are granted; startActivitys is reached only from
        // onGranted.
        permissionGL();
    }

    private void permissionGL()
    {
        // Both permissions are requested together. Granting schedules delayed navigation, and a
        // denial of the listed permissions closes the splash without opening any other screen.
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                startActivitys();
            }

            @Override
            public void onDenied(List<String> permissions) {
                finish();
            }
        });
    }


    /**
     * 初始化UI
     */
    private void initUI()
    {
        welcome_bg = (SimpleDraweeView) findViewById(R.id.welcome_bg);
        ib_skip = (TextView) findViewById(R.id.ib_skip);
        view_1 = (WelcomeView) findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        ib_skip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancels the pending delayed task so a tap does not lead to a second navigation
                // when the 3000 ms elapse.
                handler.removeCallbacks(run);
                // A stored "1" routes to MainActivity when storeData is null, recording APP_STATUS
                // "no_store", or to StoreMainActivity with storeData, recording "store". Any other
                // value, including the default "", opens StartActivity.
                if (SharedPreferencesUtils.getParam(getApplicationContext(),
                        SharedPreferencesUtilsConstants.IS_START_ACTIVITY,"")
                        .toString().equals("1"))
                {
                    if(storeData==null) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        SharedPreferencesUtils.setParam(getApplicationContext(),
                                SharedPreferencesUtilsConstants.APP_STATUS, "no_store");
                    }else{
                        Intent it = new Intent(WelcomeActivity.this, StoreMainActivity.class);
                        it.putExtra("storeData",storeData);
                        SharedPreferencesUtils.setParam(getApplicationContext(),
                                SharedPreferencesUtilsConstants.APP_STATUS, "store");
                        startActivity(it);
                    }

                } else
                {
                    Intent it= new Intent(WelcomeActivity.this,StartActivity.class);
                    it.putExtra("storeData",storeData);
                    startActivity(it);
                }
                // Removes the splash from the back stack so Back does not return to it.
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void init() {

        // The queue must exist before getStaretAppImag adds its request.
        queue = Volley.newRequestQueue(this);
        App_start_images = SharedPreferencesUtils.getParam(this,"App_start_images","").toString();
    }


    /**
     * 创建线程处理
     */
    private void startActivitys() {
        // Uses the same routing as the skip button; a change to one copy has to be made in the
        // other as well.
        run= new Runnable()
        {
            @Override
            public void run()
            {
                if (SharedPreferencesUtils.getParam(getApplicationContext(),
                        SharedPreferencesUtilsConstants.IS_START_ACTIVITY,"")
                        .toString().equals("1"))
                {
                    if(storeData==null) {
                        startActivity(new Intent(WelcomeActivity.this,
                                MainActivity.class));
                        SharedPreferencesUtils.setParam(getApplicationContext(),
                                SharedPreferencesUtilsConstants.APP_STATUS, "no_store");
                    }else{
                        SharedPreferencesUtils.setParam(getApplicationContext(),
                                SharedPreferencesUtilsConstants.APP_STATUS, "store");
                        Intent it = new Intent(WelcomeActivity.this, StoreMainActivity.class);
                        it.putExtra("storeData",storeData);
                        startActivity(it);
                    }
                } else
                {
                    Intent it = new Intent(WelcomeActivity.this, StartActivity.class);
                    it.putExtra("storeData", storeData);
                    startActivity(it);
                }
                // Closing here also ends the splash when no tap happened.
                finish();
            }
        };
        // 一定时间后主动加载到主界面
        handler.postDelayed(run, SPLASH_DISPLAY_LENGHT);
    }


    /**
     * 统计
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // The analytics pause and resume calls are made in pairs from the matching lifecycle
        // methods.
        MobclickAgent.onPause(this);
    }

    /**
     * 统计
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 请求获取App启动图
     *
     */
    private void getStaretAppImag()
    {
        // GET to a fixed merchant endpoint. The JSON reply carries a "code" and a "data" field,
        // and "data" is parsed into MerInfo.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://t.freshshop.example/api/v1/merchant/mer_info.htm?mid=81617aZ6Ix",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("re", response);
                        try
                        {
                            JSONObject obj= new JSONObject(response);
                            String data= obj.optString("data");
                            // optString returns "" for a missing key, so a reply without code
                            // "200" is ignored and the stored URL is kept.
                            if (obj.optString("code").equals("200"))
                            {
                                Gson gson= new Gson();
                                MerInfo mer_infos=new MerInfo();
                                mer_infos=gson.fromJson(data,MerInfo.class);
                                // Only the first start image in the list is used; a null or empty
                                // list changes nothing.
                                if (mer_infos.getApp_start_images()!=null&&mer_infos.getApp_start_images().size()>0)
                                {
                                    //判断本地是否存在图片
                                    String imagePath = SystemUtils.getCacheDir(WelcomeActivity.this);
                                    // Saves the first image URL when welcome_bg.png is not in the
                                    // cache directory or when the URL differs from the snapshot.
                                    // For example, snapshot "a.png" and server "b.png" saves
                                    // "b.png"; an equal URL with the file present writes nothing.
                                    if (!getImagePathFromSD(imagePath)||!mer_infos.
                                            getApp_start_images().get(0).getImage().equals(App_start_images)){
                                        SharedPreferencesUtils.setParam(WelcomeActivity.this,"App_start_images",
                                                mer_infos.getApp_start_images().get(0).getImage());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the stored URL is left as it was.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // Network failures are ignored, keeping the previously stored URL.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                });
        // Adding to the queue starts the request asynchronously; Volley delivers both listeners on
        // the main thread.
        queue.add(stringRequest);
    }


    /**
     * 检验图片是否存在
     *
     * @param bitName 检验图片
     * @return true--存在
     */
    public boolean getImagePathFromSD(String bitName)
    {
        // Returns true only if the directory bitName directly contains a file whose path equals
        // bitName + "/welcome_bg.png". It returns false when the directory is missing, unreadable
        // or empty, because listFiles then returns null or no entries.
        boolean flag = false;
        File mfile = new File(bitName);
        if (mfile != null)
        {
            File[] fs = mfile.listFiles();
            if (fs == null || fs.length < 1)
                return flag;

            for (File f : fs)
            {

                // The loop stops at the first match, so flag stays true once set; the else only
                // matters before a match is found.
                if (f.getPath().equals(bitName + "/welcome_bg.png"))
                {
                    flag = true;
                    break;
                } else
                    flag = false;
            }
        }
        return flag;
    }

}
