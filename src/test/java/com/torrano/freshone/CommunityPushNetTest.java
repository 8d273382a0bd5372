/*
 * Robolectric tests that start the app through AppRun and drive the community tab, the Baidu and
 * Xiaomi push receivers, network loss and return, and the WeChat share result. Each test gives
 * AppRun a device name ending in a timestamp taken when the class loads. The helpers fake what the
 * OS would report: foreground sets the running tasks, setNetwork sets the active network, and
 * network also sends the connectivity broadcast. serverGot scans the backend's request log so a
 * test can wait for a request to arrive. Before each test, reset clears the static push-message
 * list and the receiver listener list.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.baidutui.MyPushMessageReceiver;
import com.torrano.freshone.broadcast.MiPushMessageReceiver;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.fragment.CommunityFragment;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.MeFragment;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.wxapi.WXEntryActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Outside store mode: the community tab, push, network changes, sharing
 * to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPushNetTest {
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /**
     * Read once when the class loads, so every test in one run shares the suffix, and a later run
     * gets device names no earlier run used.
     */
    static final long RUN = System.currentTimeMillis();

    @Before
    public void reset() {
        // Both lists are static and outlive a test. Clearing them keeps counts such as the single
        // stored message in aRepeatedPushIsDropped from including earlier tests.
        Constants.mPushMessageReceiver.clear();
        MyReceiver.mListeners.clear();
    }

    /** The community tab lists the communities; a tap opens the join screen. */
    @Test
    public void communityTabListsCommunitiesAndOpensTheJoinScreen() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("community-1-" + RUN);
        main.findViewById(R.id.layout_community).performClick();
        run.run(200);
        View v = StoreJobsTest.frag(main, CommunityFragment.class).getView();
        ListView list = (ListView) v.findViewById(R.id.community_list);
        // Waits for exactly two communities before checking the text and the empty note.
        run.until(() -> list.getAdapter().getCount() == 2, 5000);
        run.run(100);
        assertTrue(AppRun.texts(list).contains("南山鲜果社"));
        assertEquals(View.GONE, v.findViewById(R.id.layout_null).getVisibility());

        // Taps the first row. run.follow returns the activity the tap started, which must be the
        // join screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity join = run.follow();
        assertTrue(join instanceof CommunityWyeAddActivity);
        assertEquals("加入鲜果社区", ((TextView) join.findViewById(R.id.title_name)).getText().toString());
        // The ib_echarge button finishes the join screen.
        join.findViewById(R.id.ib_echarge).performClick();
        assertTrue(join.isFinishing());
    }

    /** Rule: with no community near the user's addresses (code 10041) the tab shows its empty note. */
    @Test
    public void communityTabIsEmptyWhenNoneIsNear() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("community-2-" + RUN);
        main.findViewById(R.id.layout_community).performClick();
        run.run(200);
        View v = StoreJobsTest.frag(main, CommunityFragment.class).getView();
        ListView list = (ListView) v.findViewById(R.id.community_list);
        run.until(() -> list.getAdapter().getCount() == 2, 5000);

        // The user's only address is in Futian, where no community meets.
        StoreJobsTest.api("http://t.freshshop.example/uapi/v1/add_address_v2.htm?receive_name=" + StoreJobsTest.enc("韩梅梅")
                + "&mobile=13800138062&address=" + StoreJobsTest.enc("香梅路66号")
                + "&provinceId=440000&cityId=440300&districtId=440304&community=" + StoreJobsTest.enc("香蜜湖小区"), null);
        // Leaving the tab and coming back makes it load again with the new address on file. The
        // wait then ends only when the empty note is visible.
        main.findViewById(R.id.layout_homo).performClick();
        main.findViewById(R.id.layout_community).performClick();
        run.until(() -> v.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppRun.texts(v).contains("暂无社区"));
    }

    /**
     * The Baidu and Xiaomi receivers keep their ids, login registers both with regist_client;
     * a message while the app is up is shown as a dialog, one while it is in the background as a
     * notification that opens the main screen with it.
     */
    @Test
    public void pushIdsAreRegisteredAndMessagesAreShown() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("push-1-" + RUN);
        // The Baidu channel and user ids are read from preferences, so the log check below matches
        // whatever ids the app stored.
        String channel = AppRun.pref(SharedPreferencesUtilsConstants.CHANNEL_ID), baiduUser = AppRun.pref(SharedPreferencesUtilsConstants.USER_ID);
        // Registration counts only when the log has a 200 line for each push type: Baidu with both
        // of its ids, and Xiaomi with the stored mRegId.
        run.until(() -> serverGot("push_type=baidu", "channel_id=" + channel, "user_id=" + baiduUser, "-> 200")
                && serverGot("push_type=xiaomi", "channel_id=" + AppRun.pref("mRegId"), "-> 200"), 5000);

        // The app is in front: the message comes up as a dialog over the main screen.
        foreground(true);
        // The receiver is called directly with the message action and a JSON body built by
        // message(), here of type "1".
        new MyPushMessageReceiver().onReceive(AppRun.app(), new Intent(PushConstants.ACTION_MESSAGE)
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message("到货通知", "金钻凤梨到店了", "1")));
        run.run(300);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        List<String> shown = AppRun.texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("到货通知") && shown.contains("金钻凤梨到店了"));

        // In the background a Xiaomi message becomes a notification; tapping it opens the main screen.
        foreground(false);
        MiPushMessage mi = new MiPushMessage();
        // A pass-through Xiaomi message carries the JSON body as its content, with the same layout
        // as the Baidu push.
        mi.setPassThrough(1);
        mi.setContent(message("会员日", "周三会员日95折", "2"));
        new MiPushMessageReceiver().onReceive(AppRun.app(), new Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.KEY_MESSAGE, mi));
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The newest notification is the last in the list; only its text is checked.
        Notification n = all.get(all.size() - 1);
        assertEquals("周三会员日95折", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        mi.setContent(message("新品", "车厘子到店了", "3"));                      // a second message: a notification of its own
        new MiPushMessageReceiver().onReceive(AppRun.app(), new Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.KEY_MESSAGE, mi));
        // A second message must add a notification, not replace the first, so the count rises by
        // exactly one.
        assertEquals(all.size() + 1, shadowOf(nm).getAllNotifications().size());
        // Reopening the main screen with the notification's saved intent replays what a tap would
        // do. Only dialogs shown after the `before` count are gathered, so the earlier push dialog
        // is not counted.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        int before = ShadowDialog.getShownDialogs().size();
        run.open(MainActivity.class, open);
        List<String> tapped = new ArrayList<>();
        for (Dialog x : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            tapped.addAll(AppRun.texts(x.getWindow().getDecorView()));
        }
        assertTrue(tapped.toString(), tapped.contains("会员日") && tapped.contains("周三会员日95折"));
    }

    /** Rule: the same message pushed again is dropped. */
    @Test
    public void aRepeatedPushIsDropped() throws Exception {
        AppRun run = new AppRun();
        run.main("push-2-" + RUN);
        foreground(true);
        // The same intent object is delivered twice, so both pushes carry identical content.
        String msg = message("限时抢购", "山竹今晚8点开抢", "3");
        Intent push = new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, msg);
        new MyPushMessageReceiver().onReceive(AppRun.app(), push);
        run.run(300);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Dialog first = ShadowDialog.getLatestDialog();
        // Closing the first dialog means any dialog from the repeat push would show up as a new
        // entry in the shown-dialog count.
        first.findViewById(R.id.dialog_iamg_desmi).performClick();
        new MyPushMessageReceiver().onReceive(AppRun.app(), push);
        run.run(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Only one message is kept in the static list after the repeat.
        assertEquals(1, Constants.mPushMessageReceiver.size());
        assertFalse(first.isShowing());
    }

    /** Losing the network shows the offline panels; its return hides them and reloads. */
    @Test
    public void networkLossShowsOfflinePanelsAndItsReturnReloads() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("net-1-" + RUN);
        // Opening the Me tab makes both the Home and Me fragments exist with views, so both
        // offline panels can be checked.
        main.findViewById(R.id.layout_me).performClick();
        run.run(500);
        View home = StoreJobsTest.frag(main, HomeFragment.class).getView();
        View me = StoreJobsTest.frag(main, MeFragment.class).getView();
        WebView web = findWebView(home);
        // Baseline reload count, so the final check asks for exactly one reload after the network
        // returns.
        int reloads = shadowOf(web).getReloadInvocations();

        network(false);
        run.run(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_null_intner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_sv).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_null_intner).getVisibility());

        network(true);
        run.run(100);
        assertEquals(View.GONE, home.findViewById(R.id.layout_null_intner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_sv).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.layout_null_intner).getVisibility());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    /** Rule: started without a network the app shows its offline panel and logs in once the network is back. */
    @Test
    public void startingOfflineWaitsForTheNetworkToLogIn() throws Exception {
        // Device, permissions and the start flag "1" are set before launch. The network is set
        // down without a broadcast, because nothing is running yet to receive one.
        AppRun.device("net-2-" + RUN);
        AppRun.allowPermissions();
        com.torrano.freshone.utils.SharedPreferencesUtils.setParam(AppRun.app(),
                com.torrano.freshone.utils.SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
        setNetwork(false);
        AppRun run = new AppRun();
        run.launch();
        // Follows started activities until the main screen is current, for up to 8000.
        run.until(() -> run.follow() != null && run.current instanceof MainActivity, 8000);
        Activity main = run.current;
        run.run(1500);
        View panel = main.findViewById(R.id.layout_null_intner);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // An empty cookie shows that no login has happened yet.
        assertEquals("", AppRun.pref("cookie"));

        network(true);
        // The network's return is broadcast first, then the offline panel is tapped. The test then
        // waits for the session cookie FOSESS= to appear.
        panel.performClick();
        run.until(() -> AppRun.pref("cookie").contains("FOSESS="), 5000);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The coupon screen's invite goes to the share popup; WeChat's answer is shown by WXEntryActivity. */
    @Test
    public void inviteIsSharedToWeChatAndTheResultIsShown() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("share-1-" + RUN);
        main.findViewById(R.id.layout_me).performClick();
        run.run(500);
        GridView menu = (GridView) StoreJobsTest.frag(main, MeFragment.class).getView().findViewById(R.id.menu_gv);
        // The menu item at index 2 must open the coupon screen.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Activity coupons = run.follow();
        assertTrue(coupons instanceof CouponActivity);
        run.run(1000);
        coupons.findViewById(R.id.layout_yq).performClick();
        run.run(100);
        // The share popup is the latest popup window the app showed.
        PopupWindow pop = shadowOf(AppRun.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_wx_friend).performClick();
        run.run(100);
        assertFalse(pop.isShowing());
        // The stand-in phone has no WeChat.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat reports the share to the app's WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The response is serialised into a Bundle the way WeChat delivers it, and WXEntryActivity
        // is opened with it as extras.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Activity entry = run.open(WXEntryActivity.class, new Intent(AppRun.app(), WXEntryActivity.class).putExtras(b));
        assertEquals("分享成功", ((TextView) entry.findViewById(R.id.content)).getText().toString());
        entry.findViewById(R.id.ib_del).performClick();
        assertTrue(entry.isFinishing());
    }

    // ---- helpers ----

    static String message(String title, String content, String type) {
        // Builds the push JSON by concatenation. For example, message("a","b","1") gives
        // {"title":"a","custom_content":{"push_content":"b","type":"1"}}.
        return "{\"title\":\"" + title + "\",\"custom_content\":{\"push_content\":\"" + content + "\",\"type\":\"" + type + "\"}}";
    }

    /** What the OS reports as running: the app's task on top, or nothing of the app. */
    static void foreground(boolean up) {
        ActivityManager am = (ActivityManager) AppRun.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // Up reports one task with MainActivity on top. Down reports an empty list, so none of the
        // app appears to be running.
        if (up) {
            ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
            t.topActivity = new ComponentName(AppRun.app(), MainActivity.class);
            tasks.add(t);
        }
        shadowOf(am).setTasks(tasks);
    }

    static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up is a connected Wi-Fi network; down means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The network goes down or comes back, and the OS broadcasts CONNECTIVITY_CHANGE. */
    static void network(boolean up) {
        setNetwork(up);
        // setNetwork only changes what ConnectivityManager reports. The broadcast is what makes
        // registered receivers react.
        AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static WebView findWebView(View v) {
        // Depth-first search that returns the first WebView found, or null.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Whether the backend replacement's log has a request line with all the given parts. */
    static boolean serverGot(String... parts) {
        try {
            // A line matches only if it contains every part, and the first matching line returns
            // true. An empty log returns false, and a read failure becomes a RuntimeException.
            for (String line : Files.readAllLines(Path.of("/tmp/server.log"))) {
                boolean all = true;
                for (String p : parts) all &= line.contains(p);
                if (all) return true;
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
