/*
 * Drives the app under Robolectric through its startup jobs: Application and SDK setup, the splash
 * screen's permission request and routing, the four-page guide, store detection by Wi-Fi BSSID,
 * silent device login, the forced update, the two tab shells and location saving. Each test first
 * sets device state (a device id through AppRun.device, preferences, Wi-Fi, connectivity, location
 * or package info), then launches or opens an activity through an AppRun. It then waits on
 * preferences, toasts, started intents, dialogs or the backend's request log. reset and quiet run
 * around every test because the app keeps state in static fields. The private helpers at the end
 * fake platform answers and read results back.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.activity.FirstSelectAddressActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.activity.StartActivity;
import com.torrano.freshone.activity.StoreMainActivity;
import com.torrano.freshone.activity.WelcomeActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.fragment.CommunityFragment;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.MeFragment;
import com.torrano.freshone.fragment.SpingFragment;
import com.torrano.freshone.login.LoginUtils;
import com.torrano.freshone.store.CustomerServiceFragment;
import com.torrano.freshone.store.StoreHomeFragment;
import com.torrano.freshone.store.TastingGoodsFragment;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.utils.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Boot, splash and route, guide, store Wi-Fi, silent login, update, the two shells, location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreJobsTest {
    /**
     * Runs after every test as the counterpart of reset; what it stops is left to AppRun.
     */
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /**
     * The BSSID that, once set through wifi(), makes the launched app open StoreMainActivity with
     * store 16's data; wifi("") removes it again.
     */
    private static final String STORE_WIFI = "a4:56:02:11:22:33";

    /**
     * Clears static fields the app shares between screens, so one test's store data, requested tab
     * or update state cannot carry into the next; -1 is what MainActivity.TEB_NUM holds once the
     * shell has used a requested tab.
     */
    @Before
    public void reset() throws Exception {
        WelcomeActivity.storeData = null;
        StoreMainActivity.TEB_NUM = -1;
        UpdateManager.star = -1;
        // Acp keeps its singleton in the private static field instance; setting it to null by
        // reflection makes each test's permission request start from a new Acp.
        Field acp = com.mylhyl.acp.Acp.class.getDeclaredField("instance");
        acp.setAccessible(true);
        acp.set(null, null);
    }

    // ---------------------------------------------------------------- boot

    @Test
    public void bootRunsTheAppsApplicationWithFrescoAndTheSdks() throws Exception {
        // The runner started the app's own Application class, which registered itself as the
        // instance, handed itself to the map SDK and initialized Fresco before any activity ran.
        assertTrue(AppRun.app() instanceof FreshoneApplication);
        assertTrue(FreshoneApplication.getIntance() == AppRun.app());
        assertTrue(SDKInitializer.getContext() == AppRun.app());
        assertTrue(Fresco.hasBeenInitialized());
        // The pipeline of ConfigConstants fetches an image from the backend into its disk cache.
        Uri image = Uri.parse("http://img.fruitshop.example/img/boot_check.png");
        // A null caller context is enough for a prefetch, which only fills the cache.
        Fresco.getImagePipeline().prefetchToDiskCache(
                com.facebook.imagepipeline.request.ImageRequest.fromUri(image), null);
        new AppRun().until(() -> Fresco.getImagePipeline().isInDiskCacheSync(image), 5000);
        // The cache must exist on disk in the app's cache directory, not only in memory.
        assertTrue(new File(AppRun.app().getCacheDir(), "imagepipeline_cache").isDirectory());
    }

    @Test
    public void mapSdkKeyAndNetworkErrorsReachTheUser() {
        // The receiver that turns these two broadcast actions into toasts runs on the main looper,
        // so run(100) lets it handle the broadcast before the latest toast is read.
        AppRun.app().sendBroadcast(new Intent("permission check error"));
        new AppRun().run(100);
        assertEquals("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", ShadowToast.getTextOfLatestToast());
        AppRun.app().sendBroadcast(new Intent("network error"));
        new AppRun().run(100);
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- splash and route

    @Test
    public void firstRunAsksPermissionsSavesTheStartImageThenOpensTheGuide() throws Exception {
        AppRun run = new AppRun();
        // Each test uses its own device id, so state kept per device does not mix between tests.
        AppRun.device("core-splash-1");
        Activity welcome = run.launch();
        // Acp asks the platform; the user allows both.
        Activity acp = run.follow();
        assertEquals("com.mylhyl.acp.AcpActivity", acp.getClass().getName());
        // The request names exactly two permissions, storage write first and phone state second,
        // and the assertion checks that order.
        String[] asked = shadowOf(acp).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
        AppRun.allowPermissions();
        // Both permissions are granted, both on the platform side and in Acp's callback, so the
        // splash can go on to fetch and save the start image.
        answerPermissions(acp, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // The start image URL is saved under App_start_images only after storage was allowed; the
        // match pins it to an http image named splash_2.
        run.until(() -> AppRun.pref("App_start_images").length() > 0, 3000);
        assertTrue(AppRun.pref("App_start_images").matches("http://.*splash_2\\.png"));
        // After the splash delay, a start with no guide flag goes to StartActivity, and the splash
        // finishes itself.
        run.run(3000);
        assertTrue(run.follow() instanceof StartActivity);
        assertTrue(welcome.isFinishing());

        // The next start shows that image, and "skip" goes on at once to the main shell.
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
        // With IS_START_ACTIVITY set to "1" the guide counts as seen, so this start routes past
        // it.
        Activity again = run.launch();
        SimpleDraweeView bg = (SimpleDraweeView) again.findViewById(R.id.welcome_bg);
        // Fresco decodes the saved image asynchronously, so the check waits until the view's
        // hierarchy holds it.
        run.until(() -> bg.getHierarchy().hasImage(), 5000);
        run.run(300);
        again.findViewById(R.id.ib_skip).performClick();
        assertTrue(run.follow() instanceof MainActivity);
        // No store BSSID is set, so the route saves no_store; the Wi-Fi test below checks the
        // store value instead.
        assertEquals("no_store", AppRun.pref(SharedPreferencesUtilsConstants.APP_STATUS));
    }

    @Test
    public void refusedPermissionClosesTheSplash() throws Exception {
        // Here storage is granted but phone state is refused.
        AppRun run = new AppRun();
        AppRun.device("core-splash-2");
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
        Activity welcome = run.launch();
        Activity acp = run.follow();
        answerPermissions(acp, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // A partial refusal finishes the splash at once, without waiting for its delay.
        assertTrue(welcome.isFinishing());
        // 3500 ms is past the splash's 3000 ms wait, so a pending route would have fired by now;
        // follow() returning null shows that nothing was started.
        run.run(3500);
        assertNull(run.follow());
    }

    // ---------------------------------------------------------------- guide

    @Test
    public void guidePagesAndEachButtonMarkTheGuideSeen() throws Exception {
        AppRun run = new AppRun();
        // One pass per exit button of the guide: the first-page skip button and the two buttons of
        // the last page.
        for (int button : new int[]{R.id.but_tg, R.id.intent_me, R.id.intent_main}) {
            // Clearing the flag each pass makes the guide start fresh, and the assertion below
            // sees the value this pass's button wrote.
            SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "");
            StartActivity guide = run.open(StartActivity.class, new Intent(AppRun.app(), StartActivity.class));
            ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
            // The pager holds four pages, so index 3 is the last one.
            assertEquals(4, pager.getAdapter().getCount());
            View skip = guide.findViewById(R.id.but_tg);
            View last = guide.findViewById(R.id.layout_is4);
            if (button == R.id.but_tg) {
                assertEquals(View.VISIBLE, skip.getVisibility());
            } else {
                pager.setCurrentItem(3, false);
                run.run(100);
                assertEquals(View.VISIBLE, last.getVisibility());
                // On the last page the skip button turns INVISIBLE rather than GONE, so the page
                // layout keeps its space.
                assertEquals(View.INVISIBLE, skip.getVisibility());
            }
            guide.findViewById(button).performClick();
            assertEquals("1", AppRun.pref(SharedPreferencesUtilsConstants.IS_START_ACTIVITY));
            assertTrue(guide.isFinishing());
            // getNextStartedActivity removes the intent from Robolectric's queue, so the next pass
            // sees only its own start.
            Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
        // "me" asked the main shell for its card tab.
        assertEquals(4, MainActivity.TEB_NUM);
    }

    @Test
    public void flingOnTheLastGuidePageOpensTheMainShell() throws Exception {
        AppRun run = new AppRun();
        StartActivity guide = run.open(StartActivity.class, new Intent(AppRun.app(), StartActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Screen width in pixels, used to place the fling from 90 % to 10 % of the width, that is
        // from right to left.
        int w = guide.getResources().getDisplayMetrics().widthPixels;

        fling(guide, w * 0.9f, w * 0.1f);           // first page: no exit
        run.run(500);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // The flag is still empty, so a fling on the first page neither finishes the guide nor
        // marks it seen.
        assertEquals("", AppRun.pref(SharedPreferencesUtilsConstants.IS_START_ACTIVITY));

        // setCurrentItem with smoothScroll false jumps without an animation, so the pager has
        // settled before the next fling.
        pager.setCurrentItem(3, false);
        run.run(500);
        fling(guide, w * 0.9f, w * 0.1f);           // last page, to the left: the main shell
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AppRun.pref(SharedPreferencesUtilsConstants.IS_START_ACTIVITY));
        assertTrue(guide.isFinishing());
    }

    // ---------------------------------------------------------------- store Wi-Fi, store shell

    @Test
    public void storeWifiOpensTheStoreShellAndLeavingTheStoreRestartsTheApp() throws Exception {
        AppRun run = new AppRun();
        // Returning user: permissions allowed and guide seen, so the launch goes from the splash
        // straight to a shell.
        returningUser("core-wifi-1");
        wifi(STORE_WIFI);
        run.launch();
        // The controller is kept so that the test can drive the shell's pause, stop and restart
        // below.
        ActivityController<StoreMainActivity> store = followController(run, StoreMainActivity.class);
        StoreMainActivity shell = store.get();
        assertEquals("16", StoreMainActivity.storeData.getStore_id());
        assertEquals("store", AppRun.pref(SharedPreferencesUtilsConstants.APP_STATUS));
        // Besides the status preference, the app records the store state as "2" in
        // FreshoneApplication.IS_STORE.
        assertEquals("2", FreshoneApplication.IS_STORE);
        // The store's name, loaded into storeData, appears somewhere in the shell's view texts.
        assertTrue(AppRun.texts(shell.getWindow().getDecorView()).contains(StoreMainActivity.storeData.getStore_name()));

        // Back from another screen outside the store: the shell closes and the app starts again.
        store.pause().stop();
        // The Wi-Fi is dropped while the shell is stopped, so the change is first seen when it
        // comes back.
        wifi("");
        store.restart().start().resume();
        // On coming back outside the store the shell finishes itself and starts WelcomeActivity so
        // that the app routes again.
        run.until(shell::isFinishing, 3000);
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storeShellTabs() throws Exception {
        AppRun run = new AppRun();
        returningUser("core-store-1");
        wifi(STORE_WIFI);
        run.launch();
        StoreMainActivity shell = followController(run, StoreMainActivity.class).get();
        // Tab labels are read only after the silent login has saved a session cookie.
        run.until(() -> AppRun.pref("cookie").length() > 0, 5000);
        String name = StoreMainActivity.storeData.getStore_name();
        // The middle tab carries the store's own name instead of a fixed label.
        assertEquals(Arrays.asList("首页", name, "试吃", "售后", "鲜果卡"), tabNames(shell));
        assertEquals(StoreHomeFragment.class, shown(shell).getClass());
        // Parallel arrays: clicking tabs[i] must show fragments[i]; the layout ids are shared with
        // the main shell but open other fragments here, and the last click returns to the store
        // home.
        int[] tabs = {R.id.layout_homo, R.id.layout_xuan, R.id.layout_sping, R.id.layout_me, R.id.layout_store};
        Class<?>[] fragments = {HomeFragment.class, TastingGoodsFragment.class, CustomerServiceFragment.class, MeFragment.class, StoreHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            shell.findViewById(tabs[i]).performClick();
            run.run(300);
            assertEquals(fragments[i], shown(shell).getClass());
        }
        // The home tab's page shows the store's goods without the links to the choose and cart tabs, which this shell lacks.
        android.webkit.WebView web = shell.findViewById(R.id.home_web);
        assertEquals("http://www.contentsite.example/cms/apphome5.html", shadowOf(web).getLastLoadedUrl());
        // Both pages are fetched over HTTP so that the store shell's home page can be compared
        // with the main shell's page.
        String storePage = page(shadowOf(web).getLastLoadedUrl()), mainPage = page("http://www.contentsite.example/cms/apphome4ai.html");
        // (?s) lets . match line breaks, so the store page must contain none of the three quoted
        // action names anywhere; the page body is the failure message.
        assertTrue(storePage, storePage.contains("阳光玫瑰葡萄") && !storePage.matches("(?s).*\"(goSpPage|goodsLink|shoppingCar)\".*"));
        assertTrue(mainPage, mainPage.contains("\"goSpPage\"") && mainPage.contains("\"goodsLink\"") && mainPage.contains("\"shoppingCar\""));
        // The store tab asks for a delivery address first.
        shell.slasel();
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(FirstSelectAddressActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guideMeButtonInAStoreOpensTheStoreShellOnTheCardTab() throws Exception {
        AppRun run = new AppRun();
        returningUser("core-store-2");
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "");
        wifi(STORE_WIFI);
        run.launch();
        // Waits past the splash's 3000 ms delay; the guide flag is empty, so the route leads to
        // StartActivity even inside a store.
        run.run(3500);
        StartActivity guide = (StartActivity) run.follow();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        run.run(100);
        guide.findViewById(R.id.intent_me).performClick();
        StoreMainActivity shell = followController(run, StoreMainActivity.class).get();
        run.run(300);
        // In the store shell, the request from intent_me shows MeFragment.
        assertEquals(MeFragment.class, shown(shell).getClass());
    }

    // ---------------------------------------------------------------- silent login

    @Test
    public void firstRunRegistersTheDeviceLogsInAndLoadsTheMember() throws Exception {
        // The time in the id makes it new on each run, so the backend sees a device it has not
        // registered yet.
        String device = "core-login-" + System.currentTimeMillis();
        AppRun run = new AppRun();
        Activity main = run.main(device);
        // The token is URL-encoded because it appears that way in the logged query strings.
        String token = URLEncoder.encode(LoginUtils.gitToken(main), "UTF-8");
        // Both preferences are written only after the member data has loaded, which comes after
        // the login.
        run.until(() -> !AppRun.pref("share_article").isEmpty() && !AppRun.pref(SharedPreferencesUtilsConstants.VIP_TYPE_VIP).isEmpty(), 5000);
        run.run(500);
        assertTrue(AppRun.pref("cookie").contains("FOSESS="));
        assertEquals("1", AppRun.pref(SharedPreferencesUtilsConstants.IS_TOKEN));
        assertEquals("normal", AppRun.pref(SharedPreferencesUtilsConstants.VIP_TYPE_VIP));
        assertTrue(ShadowToast.showedToast("登录成功"));
        List<String> log = serverLog();
        // saw checks only that each request appears in the log; it does not check their order.
        assertTrue(saw(log, "regist_token.htm.*token=" + token + ".* -> 200"));
        assertTrue(saw(log, "login_token.htm.*token=" + token + ".* -> 200"));
        // The push SDKs answered their registration before the login with ids of this device.
        String channel = AppRun.pref(SharedPreferencesUtilsConstants.CHANNEL_ID), regId = AppRun.pref("mRegId");
        assertTrue(channel.length() > 0 && regId.length() > 0);
        assertTrue(saw(log, "regist_client.htm.*push_type=baidu.*channel_id=" + channel + ".* -> 200"));
        assertTrue(saw(log, "regist_client.htm.*push_type=xiaomi.*channel_id=" + regId + ".* -> 200"));
        // The badges of the home menu come from item_amount.
        assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains(AppRun.pref("share_article")));

        // The next start binds again and registers the same ids.
        int before = log.size();
        // The same device id starts the app again, now as a registered device.
        run.main(device);
        run.until(() -> {
            // Only lines logged after the second start are searched; the log is reread on each
            // poll because the backend keeps appending to it.
            List<String> again = serverLog().subList(before, serverLog().size());
            return saw(again, "regist_client.htm.*push_type=baidu.*channel_id=" + channel + ".* -> 200")
                    && saw(again, "regist_client.htm.*push_type=xiaomi.*channel_id=" + regId + ".* -> 200");
        }, 5000);
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheCall() throws Exception {
        AppRun run = new AppRun();
        run.main("core-relogin-1");
        // The stored cookie is replaced with an expired session, in the same Set-Cookie form the
        // app saves.
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.COOKIE, "Set-Cookie=[FOSESS=expired; Path=/]");
        Activity bind = run.open(BindVIPActivity.class, new Intent(AppRun.app(), BindVIPActivity.class));
        ((EditText) bind.findViewById(R.id.vip_num)).setText("8800011");
        ((EditText) bind.findViewById(R.id.ac_tel)).setText("13800000011");
        TextView getCode = (TextView) bind.findViewById(R.id.get_code);
        getCode.performClick();
        // The button stops being clickable only after the code request succeeds, which here needs
        // a new login first.
        run.until(() -> !getCode.isClickable(), 5000);
        // The expired value is gone and a new session is stored, so the repeated call ran with a
        // new cookie.
        assertTrue(AppRun.pref("cookie").contains("FOSESS=") && !AppRun.pref("cookie").contains("expired"));
        // After a successful request the button's label is only digits.
        assertTrue(getCode.getText().toString().matches("\\d+"));
    }

    // ---------------------------------------------------------------- update

    @Test
    public void outdatedAppGetsAForcedUpdateDownloadedAndHandedToTheInstaller() throws Exception {
        // getInternalMutablePackageInfo returns the installed package's info so that its version
        // and signatures can be changed in place.
        PackageInfo installed = shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName());
        installed.versionName = "0.9.0";                   // below the server's min_version
        // The signature bytes only need to match the archive's below.
        installed.signatures = new Signature[]{new Signature("0a0b0c")};
        // The download goes to external storage, which must report mounted for the download to
        // start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun run = new AppRun();
        run.main("core-update-1");
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the positive button gone, the dialog offers only the download button, which is what
        // makes the update forced.
        assertEquals(View.GONE, dialog.findViewById(R.id.mPositiveButton).getVisibility());

        // The platform reads the downloaded archive as this app, signed by the same key.
        File apk = new File(Environment.getExternalStorageDirectory(), UpdateManager.APP_FILE_PATH + "torrano.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = AppRun.app().getPackageName();
        archive.signatures = installed.signatures;
        // The package manager will report this info when it reads the downloaded file, so its
        // package name and signature check pass.
        shadowOf(AppRun.app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        dialog.findViewById(R.id.mNegativeButton).performClick();
        assertFalse(dialog.isShowing());
        // The download and the check run off the main thread, so the test waits up to 8000 ms for
        // the install intent.
        run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 8000);
        Intent install = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.length() > 0);
        // The notification with id 0 reports the finished download.
        assertEquals("下载完成,点击安装", notificationText());
    }

    @Test
    public void downloadSignedByAnotherKeyIsDeletedAndReportedAsFailed() throws Exception {
        PackageInfo installed = shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName());
        installed.versionName = "0.9.0";
        installed.signatures = new Signature[]{new Signature("0a0b0c")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun run = new AppRun();
        run.main("core-update-2");
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        File apk = new File(Environment.getExternalStorageDirectory(), UpdateManager.APP_FILE_PATH + "torrano.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = AppRun.app().getPackageName();
        // A different key: the archive's signature no longer matches the installed app's.
        archive.signatures = new Signature[]{new Signature("0d0e0f")};
        shadowOf(AppRun.app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        ShadowDialog.getLatestDialog().findViewById(R.id.mNegativeButton).performClick();
        // A signature mismatch is reported with the same notification text as a network timeout.
        run.until(() -> "下载失败,网络连接超时".equals(notificationText()), 8000);
        // The mismatched file is deleted and no installer is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void versionRule_belowMinForcesNewerServerOffersSameOrNewerLocalNothing() throws Exception {
        PackageInfo installed = shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName());
        Context c = AppRun.app();
        installed.versionName = "1.9.0";
        // The installed version is 1.9.0, the first argument is the server's newest version and
        // the second is its minimum; versions compare part by part as numbers, so 9 < 10 puts
        // 1.9.0 below 1.10.0 and the result is 1, even though the string "1.9" sorts after "1.10".
        assertEquals(1, CommonUtil.VersionComparison(c, "2.1.0", "1.10.0"));   // 1.9 < 1.10: forced
        // 1.9.0 is at or above the minimum 1.2.0 but below the newest 1.10.0, so the result is 2.
        assertEquals(2, CommonUtil.VersionComparison(c, "1.10.0", "1.2.0"));   // optional
        // Equal to the newest version gives 0, as does a local version above the server's newest
        // in the next assertion.
        assertEquals(0, CommonUtil.VersionComparison(c, "1.9.0", "1.0.0"));
        assertEquals(0, CommonUtil.VersionComparison(c, "1.8.9", "1.8.0"));
    }

    // ---------------------------------------------------------------- main shell

    @Test
    public void mainShellTabsBadgesAndTheChooseTabAskingForAnAddress() throws Exception {
        AppRun run = new AppRun();
        MainActivity main = (MainActivity) run.main("core-main-1");
        assertEquals(Arrays.asList("首页", "选购", "购物车", "鲜果卡", "社区"), tabNames(main));
        assertEquals(HomeFragment.class, shown(main).getClass());
        // An empty cart keeps the badge INVISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.goods_num).getVisibility());

        int[] tabs = {R.id.layout_sping, R.id.layout_me, R.id.layout_community, R.id.layout_homo};
        Class<?>[] fragments = {SpingFragment.class, MeFragment.class, CommunityFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            run.run(300);
            assertEquals(fragments[i], shown(main).getClass());
        }
        // No address yet: the choose tab opens the area picker and the home tab stays.
        main.findViewById(R.id.layout_xuan).performClick();
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(FirstSelectAddressActivity.class.getName(), next.getComponent().getClassName());
        // The click only starts the picker; the fragment stays on home until an area exists.
        assertEquals(HomeFragment.class, shown(main).getClass());
        // The picker saved an area and asked for the choose tab: it opens on return.
        SharedPreferencesUtils.setParam(AppRun.app(), "address_my", "广东省,深圳市,南山区");
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.GET_STORE_PUT_SH, "广东省");
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.GET_STORE_PUT_S, "深圳市");
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.GET_STORE_PUT_Q, "南山区");
        // Sets the value the picker would write as its tab request, then drives onResume by hand
        // since the shell was never paused.
        MainActivity.TEB_NUM = 1;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        run.run(1000);
        assertEquals(ChooseFragment1.class, shown(main).getClass());
        // The shell consumes the request and writes -1 back, so a later resume does not switch
        // tabs again.
        assertEquals(-1, MainActivity.TEB_NUM);

        // Goods in the cart: the badge shows their count when the shell comes back.
        List<SpingData> cart = new ArrayList<>();
        // Two lines with the same goods id: the badge sums goods_num over all lines, so 2 + 3
        // gives 5.
        cart.add(goods("g1", "2"));
        cart.add(goods("g1", "3"));
        FreshoneApplication.getlistspingdata(cart);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TextView badge = (TextView) main.findViewById(R.id.goods_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
    }

    @Test
    public void offlineShowsThePanelAndItsRetryLogsIn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the test can restore it later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun run = new AppRun();
        returningUser("core-offline-1");
        run.launch();
        run.until(() -> run.follow() != null && run.current instanceof MainActivity, 6000);
        Activity main = run.current;
        View panel = main.findViewById(R.id.layout_null_intner);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // With no network, no login runs even after a second, so no cookie is saved.
        run.run(1000);
        assertEquals("", AppRun.pref("cookie"));

        // If the device had no active network at first, a connected Wi-Fi network is made up
        // instead.
        shadowOf(cm).setActiveNetworkInfo(online != null ? online
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Tapping the panel hides it (GONE) and retries the login, which now reaches the backend.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        run.until(() -> AppRun.pref("cookie").contains("FOSESS="), 5000);
    }

    // ---------------------------------------------------------------- location

    @Test
    public void locationIsSavedAndSentWithTheFirstOrderCheck() throws Exception {
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5333);
        here.setLongitude(113.9304);
        // The current time marks the fix as fresh.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppRun run = new AppRun();
        Activity main = run.main("core-where-1");
        run.until(() -> !AppRun.pref(SharedPreferencesUtilsConstants.GPS_LAT).isEmpty(), 3000);
        // The coordinates are saved as decimal strings, as they were given.
        assertEquals("22.5333", AppRun.pref(SharedPreferencesUtilsConstants.GPS_LAT));
        assertEquals("113.9304", AppRun.pref(SharedPreferencesUtilsConstants.GPS_LNG));
        // The user moves: the next fix, within the 5 s scan span, is saved too.
        Location there = new Location(here);
        there.setLatitude(22.5431);
        // One second later than the first fix, with only the latitude changed.
        there.setTime(here.getTime() + 1000);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, there);
        run.until(() -> AppRun.pref(SharedPreferencesUtilsConstants.GPS_LAT).equals("22.5431"), 6000);
        // The next login sends the position with the first-order check.
        int before = serverLog().size();
        LoginUtils.LogIn(main);
        run.until(() -> {
            List<String> log = serverLog();
            // The check_first_order request carries the latitude as pos_x.
            return saw(log.subList(before, log.size()), "check_first_order.htm.*pos_x=22.5431");
        }, 3000);
    }

    // ---------------------------------------------------------------- helpers

    /** The platform's permission dialog, which the request opened, answers. */
    private static void answerPermissions(Activity acp, int... grants) {
        // The request opened the platform's permission screen; its intent is taken off the queue
        // here.
        Intent dialog = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        // Sends Acp's callback request code 1 with the grants in the order of the requested
        // permissions.
        acp.onRequestPermissionsResult(1, shadowOf(acp).getLastRequestedPermission().requestedPermissions, grants);
    }

    /**
     * Sets up a returning user, so a launch skips the permission screen and the guide and goes
     * straight to routing.
     */
    private static void returningUser(String device) throws Exception {
        AppRun.device(device);
        AppRun.allowPermissions();
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
    }

    /** The phone is on a Wi-Fi access point with this BSSID ("" for none). */
    private static void wifi(String bssid) {
        WifiManager wm = (WifiManager) AppRun.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // An empty string becomes a null BSSID, as when the phone is on no access point.
        shadowOf(info).setBSSID(bssid.isEmpty() ? null : bssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Waits for the app to start the given activity and opens it as the OS would, keeping its controller. */
    private static <T extends Activity> ActivityController<T> followController(AppRun run, Class<T> cls) {
        // The intent is only peeked while waiting and taken off the queue once it is there.
        run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 6000);
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from the intent the app started, so its extras arrive; setup runs
        // it through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        // Recording it as current and started makes AppRun's later calls act on this activity.
        run.current = c.get();
        run.started.add(c.get());
        return c;
    }

    /**
     * Reads the whole response body as UTF-8 and closes the stream.
     */
    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The labels of the five tab slots, in slot order.
     */
    private static List<String> tabNames(Activity a) {
        List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.tab_name_1, R.id.tab_name_2, R.id.tab_name_3, R.id.tab_name_4, R.id.tab_name_5}) {
            names.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return names;
    }

    /** The one fragment of the shell's content area that is not hidden. */
    private static Fragment shown(Activity a) {
        Fragment visible = null;
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentContent && !f.isHidden()) {
                assertNull("two fragments shown", visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }

    private static SpingData goods(String id, String num) {
        SpingData s = new SpingData();
        s.setGoods_id(id);
        s.setGoods_num(num);
        return s;
    }

    /**
     * Three touch events over 40 ms at a fixed height of 400; the quick move makes the gesture
     * count as a fling.
     */
    private static void fling(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = 400;
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static String notificationText() {
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the one the update download posts; the method returns null when
        // none is posted.
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Reads the request log the test backend writes; errors are rethrown unchecked so the method
     * can be called inside until conditions.
     */
    private static List<String> serverLog() {
        try {
            return Files.readAllLines(Paths.get("/tmp/server.log"), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * matches() needs the whole line to match, so the pattern is wrapped in .* to find it
     * anywhere; for example "login_token.htm.*token=T.* -> 200" matches a line that holds that
     * request and its 200 answer.
     */
    private static boolean saw(List<String> log, String regex) {
        for (String line : log) {
            if (line.matches(".*" + regex + ".*")) return true;
        }
        return false;
    }
}
