/*
 * Exercises the app's store mode under Robolectric. Each test gives the app a fresh device
 * identity and a store Wi-Fi connection, launches it and follows it to the store shell. It then
 * clicks through tabs, lists and dialogs and checks texts, toasts, stored preferences and started
 * activities. Backend state is set up directly over HTTP through api, which sends the cookie the
 * app stored, so the test acts as the same logged-in user the app sees. The static helpers find
 * fragments, list rows and private fields, and feed the lists the touch and scroll input they
 * react to.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torrano.freshone.activity.StoreMainActivity;
import com.torrano.freshone.activity.WelcomeActivity;
import com.torrano.freshone.ens.TastingGoodsEvaluate;
import com.torrano.freshone.store.CustomerServiceFragment;
import com.torrano.freshone.store.StoreHomeFragment;
import com.torrano.freshone.store.TastingGoodsFragment;
import com.torrano.freshone.store.fragment.TastingGoodsDatainfoBottomFragment;
import com.torrano.freshone.store.fragment.TastingGoodsDatainfoTopFragment;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.ShowView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Store mode: store home and rating, tasting list, tasting detail, after-sale orders. The app
 * starts on the store's Wi-Fi, so check_wifi_mac answers store 16 and the store shell opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * JUnit runs this after every test, including one that failed.
     */
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /**
     * Only storeMain uses this, as the BSSID of the shadow WifiManager's connection info.
     */
    static final String STORE_BSSID = "a4:56:02:11:22:33";
    /**
     * CARD is the printed card number and CARD_PHONE the phone number used to recover it by SMS in
     * tastingListAsCardMember, which later checks that CARD was stored under CARD_PRONTED.
     */
    static final String CARD = "8800061", CARD_PHONE = "13800000061";
    /** Each run is a new set of users for the (long-lived) backend replacement. */
    static final long RUN = System.currentTimeMillis();

    /** Store welcome, banner, menu, and a rating that locks the form. */
    @Test
    public void storeHomeShowsTheStoreAndTakesARating() throws Exception {
        AppRun run = new AppRun();
        // A distinct device name per test, joined with RUN inside storeMain, so no test sees
        // another test's ratings or orders.
        Activity shell = storeMain(run, "store-home-1");
        View v = frag(shell, StoreHomeFragment.class).getView();
        // pager is above zero only once the banner's ViewPager has an adapter with at least one
        // page, so the texts are read after the store data has arrived.
        run.until(() -> pager(v) > 0, 5000);
        assertTrue(AppRun.texts(v).contains("欢迎光临绿野小铺鲜果一号南山店"));

        GridView menu = (GridView) v.findViewById(R.id.menu_gv);
        // Position 1 is the menu's second item; the started intent must open the web view screen
        // on an orders page.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent pickup = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(HomeGruopWebViewActivity.class.getName(), pickup.getComponent().getClassName());
        assertTrue(pickup.getStringExtra("url").endsWith("/orders.html"));

        TextView button = (TextView) v.findViewById(R.id.ib_evaluate);
        // The form is filled only after the fragment's private isEvaluate flag, read by
        // reflection, turns true.
        run.until(() -> isEvaluateOpen(shell), 5000);
        ((RatingBar) v.findViewById(R.id.room_ratingbar)).setRating(4f);
        ((EditText) v.findViewById(R.id.edit_content)).setText("水果很新鲜");
        button.performClick();
        // Success shows in three ways that the last asserts check: the button text changes, the
        // button stops taking clicks, and the rating bar becomes indicator-only.
        run.until(() -> "今天已评价".equals(button.getText().toString()), 5000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isClickable());
        assertTrue(((RatingBar) v.findViewById(R.id.room_ratingbar)).isIndicator());
    }

    /** Rule: one rating a day; the next start shows today's rating, locked. */
    @Test
    public void aSecondRatingTheSameDayIsRefused() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "store-home-2");
        View v = frag(shell, StoreHomeFragment.class).getView();
        // This is a new device, so the rating below is the first of its day.
        run.until(() -> isEvaluateOpen(shell), 5000);
        ((RatingBar) v.findViewById(R.id.room_ratingbar)).setRating(2.5f);
        ((EditText) v.findViewById(R.id.edit_content)).setText("排队有点久");
        v.findViewById(R.id.ib_evaluate).performClick();
        run.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // The app is started again later the same day.
        run.launch();
        // The same wait storeMain uses after its own launch, so the second start ends on the store
        // shell too.
        run.until(() -> run.follow() != null && run.current instanceof StoreMainActivity, 8000);
        Activity again = run.current;
        View w = frag(again, StoreHomeFragment.class).getView();
        TextView button = (TextView) w.findViewById(R.id.ib_evaluate);
        run.until(() -> "今天已评价".equals(button.getText().toString()), 5000);
        // The form is refilled from today's stored rating rather than left empty.
        assertEquals("排队有点久", ((EditText) w.findViewById(R.id.edit_content)).getText().toString());
        assertEquals(2.5f, ((RatingBar) w.findViewById(R.id.room_ratingbar)).getRating(), 0.01);
        // With today's rating present the isEvaluate flag stays false, and the click below only
        // raises the refusal toast.
        assertFalse(isEvaluateOpen(again));
        button.performClick();
        assertEquals("您今日已经评价！", ShadowToast.getTextOfLatestToast());
    }

    /** The tasting list, its refresh and end of list; a non-member is sent to bind a card. */
    @Test
    public void tastingListRefreshesPagesAndSendsANonMemberToBindACard() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "tasting-list-1");
        // layout_xuan switches the shell to the tasting tab; the short run lets the fragment
        // attach before frag looks it up, since frag throws when it is missing.
        shell.findViewById(R.id.layout_xuan).performClick();
        run.run(200);
        ListView list = (ListView) frag(shell, TastingGoodsFragment.class).getView().findViewById(R.id.tasting_goods_list);
        // rows leaves out the pull-to-refresh header, so 3 means three tasting items.
        run.until(() -> rows(list) == 3, 5000);
        assertTrue(AppRun.texts(list).contains("海南金钻凤梨"));

        pullDown(list);
        // The pull empties the list at once, before the reload brings the same 3 rows back.
        assertEquals(0, rows(list));
        run.until(() -> rows(list) == 3, 5000);

        // A scroll that reaches the last row and settles asks for the next page; with no more
        // items the app answers with the end-of-list toast.
        scrollToEnd(list);
        run.until(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()), 2000);

        // A fresh user is not a card member, so the row opens a notice dialog instead of the
        // detail screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(d.getWindow().getDecorView()).contains("仅限绑卡会员参与讨论"));
        // From this notice the dial button leads to card binding.
        d.findViewById(R.id.dialog_dial).performClick();
        assertEquals(BindVIPActivity.class.getName(),
                shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rule: an online-account member gets only a notice, no detail and no binding. */
    @Test
    public void tastingDetailIsForCardMembersOnly() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "tasting-list-2");
        // A recharge without a card opens an online account.
        String co = new JSONObject(api("http://t.freshshop.example/uapi/v1/echarge.htm?code=R100&pay_type=ali_pay", null)).getString("data");
        String sign = new JSONObject(api("http://t.freshshop.example/common_pay/sign.htm?co_nbr=" + co + "&pay_type=ali_pay", null))
                .getJSONObject("data").getString("sign");
        // The signature is URL-encoded because it is passed as a query value to the payment notify
        // call.
        api("http://t.shop.example/common_pay/notify.htm?co_nbr=" + co + "&sign=" + enc(sign), null);
        shell.findViewById(R.id.layout_me).performClick();
        // Showing the Me tab makes the app reload the account, and the wait ends once
        // FRESHOENACCOUNT reads "1".
        run.until(() -> "1".equals(AppRun.pref(SharedPreferencesUtilsConstants.FRESHOENACCOUNT)), 5000);

        shell.findViewById(R.id.layout_xuan).performClick();
        run.run(200);
        ListView list = (ListView) frag(shell, TastingGoodsFragment.class).getView().findViewById(R.id.tasting_goods_list);
        run.until(() -> rows(list) == 3, 5000);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(d.getWindow().getDecorView()).contains("仅限绑卡会员参与讨论"));
        // For an online-account member the dialog has no dialog_del view, and its dial button
        // starts no activity.
        assertNull(d.findViewById(R.id.dialog_del));
        d.findViewById(R.id.dialog_dial).performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    /** A card member opens a tasting item, agrees and unagrees a comment, and praises the item. */
    @Test
    public void cardMemberAgreesWithACommentAndPraisesTheItem() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "tasting-detail-1");
        // The card is bound first, so the rows open the detail screen instead of the notice.
        ListView list = tastingListAsCardMember(run, shell);
        // Read before the praise so the like count can be compared after it.
        String likesBefore = ((TextView) list.getChildAt(1).findViewById(R.id.num)).getText().toString();

        Activity detail = openRow(run, list, 1);
        assertEquals("海南金钻凤梨", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        TastingGoodsDatainfoBottomFragment bottom = supportFrag(detail, TastingGoodsDatainfoBottomFragment.class);
        ListView comments = (ListView) bottom.getView().findViewById(R.id.fragment2_listview);
        // Comments load asynchronously, so the index is looked up only once the comment is
        // present.
        run.until(() -> comment(comments, "凤梨很甜，切开满屋香") >= 0, 5000);
        int i = comment(comments, "凤梨很甜，切开满屋香");
        int agrees = agreeAmount(comments, i);
        row(comments, i).findViewById(R.id.item_isHot).performClick();
        // Checked right after the click, with no wait, so the count rises in the list at once; the
        // run that follows gives the request time to reach the backend.
        assertEquals(agrees + 1, agreeAmount(comments, i));
        run.run(300);

        // Praise with a comment: the button locks and the comment list is loaded again.
        TastingGoodsDatainfoTopFragment top = supportFrag(detail, TastingGoodsDatainfoTopFragment.class);
        TextView evaluate = (TextView) top.getView().findViewById(R.id.ib_evaluate);
        // The evaluate button shows its open text only after the item's state has loaded; clicking
        // it earlier could act on the wrong state.
        run.until(() -> "我要评价".equals(evaluate.getText().toString()), 5000);
        evaluate.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.layout_dialog_content)).setText("试吃很满意");
        // dialog_dial sends the comment together with a praise; dialog_cancel in the next test
        // sends it without one.
        d.findViewById(R.id.dialog_dial).performClick();
        run.until(() -> comment(comments, "试吃很满意") >= 0, 5000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isClickable());
        // The member's own comment has no agree button.
        assertEquals(View.INVISIBLE, row(comments, comment(comments, "试吃很满意")).findViewById(R.id.item_isHot).getVisibility());
        // The list screen counts the new like.
        assertEquals(Integer.parseInt(likesBefore) + 1,
                Integer.parseInt(((TextView) row(list, 1).findViewById(R.id.num)).getText().toString()));

        // Opened again, the agreed comment is among the hot ones; agreeing again takes it back.
        Activity again = openRow(run, list, 1);
        ListView comments2 = (ListView) supportFrag(again, TastingGoodsDatainfoBottomFragment.class).getView().findViewById(R.id.fragment2_listview);
        // Opening the item again reloads the comments, which now carry the agree made above.
        run.until(() -> comment(comments2, "凤梨很甜，切开满屋香") >= 0, 5000);
        int j = comment(comments2, "凤梨很甜，切开满屋香");
        assertEquals("Y", ((TastingGoodsEvaluate) comments2.getAdapter().getItem(j)).getIsHot());
        // Row 0 carries the hot section's title, so hot comments are listed ahead of the rest.
        assertEquals("热门评价", ((TextView) row(comments2, 0).findViewById(R.id.item_titel_isHot)).getText().toString());
        assertEquals(agrees + 1, agreeAmount(comments2, j));
        row(comments2, j).findViewById(R.id.item_isHot).performClick();
        // A second agree on the same comment takes it back, and the count returns to its first
        // value.
        assertEquals(agrees, agreeAmount(comments2, j));
        run.run(500);
        TextView evaluate2 = (TextView) supportFrag(again, TastingGoodsDatainfoTopFragment.class).getView().findViewById(R.id.ib_evaluate);
        // The praise earlier in this test still locks the button when the item is opened again.
        assertEquals("今天已评价", evaluate2.getText().toString());
    }

    /** Rule: one evaluation a day per item, praise or not. */
    @Test
    public void anItemIsEvaluatedOnceADay() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "tasting-detail-2");
        ListView list = tastingListAsCardMember(run, shell);
        // Row 2 is a different item from the one the previous test praised.
        Activity detail = openRow(run, list, 2);
        TextView evaluate = (TextView) supportFrag(detail, TastingGoodsDatainfoTopFragment.class).getView().findViewById(R.id.ib_evaluate);
        run.until(() -> "我要评价".equals(evaluate.getText().toString()), 5000);
        evaluate.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.layout_dialog_content)).setText("不太甜");
        // Cancel still posts the comment, only without a praise, which is why the success toast
        // follows.
        d.findViewById(R.id.dialog_cancel).performClick();
        run.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        Activity again = openRow(run, list, 2);
        TextView evaluate2 = (TextView) supportFrag(again, TastingGoodsDatainfoTopFragment.class).getView().findViewById(R.id.ib_evaluate);
        // Even without a praise the item counts as evaluated for today.
        run.until(() -> "今天已评价".equals(evaluate2.getText().toString()), 5000);
        assertFalse(evaluate2.isClickable());
    }

    /** The store's after-sale list; cancelling an order from its detail refreshes the list. */
    @Test
    public void afterSaleListsRecentOrdersAndRefreshesAfterACancel() throws Exception {
        AppRun run = new AppRun();
        Activity shell = storeMain(run, "after-sale-1");
        // A delivery address is added first, since the order call below needs one for this new
        // user.
        api("http://t.freshshop.example/uapi/v1/add_address_v2.htm?receive_name=" + enc("李雷") + "&mobile=13800138061&address="
                + enc("文心五路12号") + "&provinceId=440000&cityId=440300&districtId=440305&community=" + enc("海岸花园"), null);
        // A POST of one goods line to store 16, paid on delivery; its co_nbr is what the
        // after-sale row must show.
        String co = new JSONObject(api("http://t.freshshop.example/uapi/v1/order_v4.htm?store_id=16&pay_type=cod_pay",
                "{\"goods\":[{\"id\":\"101\",\"amount\":\"1\"}]}")).getJSONObject("data").getString("co_nbr");

        shell.findViewById(R.id.layout_sping).performClick();
        run.run(200);
        ListView list = (ListView) frag(shell, CustomerServiceFragment.class).getView().findViewById(R.id.myorder_list);
        // The new user has only this order, so the list holds exactly one data row.
        run.until(() -> rows(list) == 1, 5000);
        // Position 1 is taken as the first data row, after the list's header.
        assertTrue(AppRun.texts(row(list, 1)).contains("订单编号：" + co));
        // The status is read before the cancel so it can be compared after the list refreshes.
        String status = ((TextView) row(list, 1).findViewById(R.id.item_status)).getText().toString();

        row(list, 1).findViewById(R.id.item_layout).performClick();
        Activity detail = run.follow();
        assertTrue(detail instanceof MyOrderInfoDataoneActivity);
        run.run(500);
        // The cancel action sits on one of two buttons, depending on which one the detail screen
        // shows.
        View cancel = detail.findViewById(R.id.ib_submit_order_1).getVisibility() == View.VISIBLE
                ? detail.findViewById(R.id.ib_submit_order_1) : detail.findViewById(R.id.ib_submit_order_ts);
        cancel.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RadioGroup reasons = (RadioGroup) d.findViewById(R.id.cancel_order_ext_rg);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        d.findViewById(R.id.ib_next).performClick();
        run.until(detail::isFinishing, 5000);
        assertEquals("待发货", status);
        // After the detail screen closes, the list is loaded again and the row shows the refunding
        // status.
        run.until(() -> "退款中".equals(((TextView) row(list, 1).findViewById(R.id.item_status)).getText().toString()), 5000);
    }

    // ---- helpers ----

    /** Launches the app on the store's Wi-Fi and follows it to the store shell, logged in as a new user. */
    static Activity storeMain(AppRun run, String device) throws Exception {
        // The device name decides which backend user the app becomes.
        AppRun.device(device + "-" + RUN);
        AppRun.allowPermissions();
        // Written before launch so the app reads it when it starts.
        SharedPreferencesUtils.setParam(AppRun.app(), SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
        WifiManager wm = (WifiManager) AppRun.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(STORE_BSSID);
        shadowOf(wm).setConnectionInfo(info);
        // These static fields can hold values from an earlier launch; clearing them makes every
        // launch start from the same values.
        WelcomeActivity.storeData = null;
        StoreMainActivity.TEB_NUM = -1;
        run.launch();
        run.until(() -> run.follow() != null && run.current instanceof StoreMainActivity, 8000);
        // api sends the stored cookie, so no backend call is made before the app has logged in and
        // saved it.
        run.until(() -> AppRun.pref("cookie").length() > 0, 8000);
        // Extra time for the shell's first tab to load.
        run.run(500);
        return run.current;
    }

    /** Binds the test card (card recovery by SMS, as BindVIP does), then shows the Me tab and the tasting tab. */
    static ListView tastingListAsCardMember(AppRun run, Activity shell) throws Exception {
        // The pre call sends the SMS; the backend replacement's local __sms endpoint returns the
        // code, which the fin call uses to bind CARD to this user.
        api("http://t.freshshop.example/uapi/v1/card_find_back_pre.htm?phone=" + CARD_PHONE, null);
        String code = new JSONObject(api("http://127.0.0.1/__sms?phone=" + CARD_PHONE, null)).getString("data");
        api("http://t.freshshop.example/uapi/v1/card_find_back_fin.htm?print_num=" + CARD + "&phone=" + CARD_PHONE + "&check_value=" + code, null);
        // Showing the Me tab makes the app reload the account, and the wait ends once both the vip
        // type and the card number are stored.
        shell.findViewById(R.id.layout_me).performClick();
        run.until(() -> "vip".equals(AppRun.pref(SharedPreferencesUtilsConstants.VIP_TYPE_VIP))
                && CARD.equals(AppRun.pref(SharedPreferencesUtilsConstants.CARD_PRONTED)), 5000);
        shell.findViewById(R.id.layout_xuan).performClick();
        run.run(200);
        ListView list = (ListView) frag(shell, TastingGoodsFragment.class).getView().findViewById(R.id.tasting_goods_list);
        run.until(() -> rows(list) == 3, 5000);
        return list;
    }

    static Activity openRow(AppRun run, ListView list, int position) {
        // The row comes from row, not from the list's children, so the click works whether or not
        // that row is laid out.
        list.performItemClick(row(list, position), position, 0);
        Activity a = run.follow();
        // Fails the test if the click opened anything but the detail screen.
        assertTrue(a instanceof TastingGoodsDatainfoActivity);
        return a;
    }

    static boolean isEvaluateOpen(Activity shell) {
        try {
            // isEvaluate is private in the fragment, so it is read by reflection; any reflection
            // failure becomes an unchecked exception so callers can use this inside a lambda.
            java.lang.reflect.Field f = StoreHomeFragment.class.getDeclaredField("isEvaluate");
            f.setAccessible(true);
            return f.getBoolean(frag(shell, StoreHomeFragment.class));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Data rows of a list (a PullToRefreshListView counts its header apart). */
    static int rows(ListView l) {
        // Example: an adapter count of 4 with 1 header view gives 3 data rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    /** The row view at a list position, as the list's adapter draws it. */
    static View row(ListView l, int position) {
        // Passing a null convertView builds a new view each time, so it shows the adapter's data
        // as it is now.
        return l.getAdapter().getView(position, null, l);
    }

    static int comment(ListView l, String text) {
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Items are matched on their comment content; the first match wins.
            if (text.equals(((TastingGoodsEvaluate) a.getItem(i)).getEvaluate().getContent())) return i;
        }
        // -1 means not yet loaded, which the callers' wait conditions test with >= 0.
        return -1;
    }

    static int agreeAmount(ListView l, int i) {
        String s = ((TextView) row(l, i).findViewById(R.id.item_agreeAmount)).getText().toString();
        // Example: the text "12人认同" loses its suffix and gives 12.
        return Integer.parseInt(s.replace("人认同", ""));
    }

    /** The user drags the list down from its top and lets go. */
    static void pullDown(ListView l) {
        long t = SystemClock.uptimeMillis();
        // All three events share one down time, and only y changes, from 10 to 200 to 400, so the
        // list sees a straight downward drag from its top.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The list is scrolled to its last row and comes to rest, as the list reports it. */
    static void scrollToEnd(ListView l) throws Exception {
        // The listener is a private AbsListView field, read by reflection so its callbacks can be
        // driven directly.
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener s = (AbsListView.OnScrollListener) f.get(l);
        // First visible 0 and a visible count equal to the total count, such as onScroll(l, 0, 4,
        // 4), put the last row on screen.
        s.onScroll(l, 0, l.getCount(), l.getCount());
        // A touch scroll followed by idle reports a scroll that came to rest.
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static int pager(View v) {
        ShowView s = (ShowView) v.findViewById(R.id.showview);
        // 0 while the ViewPager has no adapter.
        return s.getViewPager().getAdapter() == null ? 0 : s.getViewPager().getAdapter().getCount();
    }

    @SuppressWarnings("unchecked")
    static <T> T frag(Activity a, Class<T> c) {
        List<android.app.Fragment> l = a.getFragmentManager().getFragments();
        // Returns the first fragment of the given type; the error lists every fragment found, to
        // help when a tab is missing.
        for (android.app.Fragment f : l) if (c.isInstance(f)) return (T) f;
        throw new AssertionError("no " + c.getSimpleName() + " in " + l);
    }

    @SuppressWarnings("unchecked")
    static <T> T supportFrag(Activity a, Class<T> c) {
        // The detail screen's fragments live in the support library's fragment manager, so this
        // cast fails on an activity that is not a FragmentActivity.
        List<android.support.v4.app.Fragment> l = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (android.support.v4.app.Fragment f : l) if (c.isInstance(f)) return (T) f;
        throw new AssertionError("no " + c.getSimpleName() + " in " + l);
    }

    static String enc(String s) throws Exception {
        // Encodes text, for example Chinese names, as UTF-8 for use in a query string.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A call to the backend replacement with the app's session cookie (GET, or POST of a JSON body). */
    static String api(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The same cookie the app stored, so backend calls act for the app's logged-in user.
        c.setRequestProperty("Cookie", AppRun.pref("cookie"));
        // A null json means a GET; otherwise the body is POSTed as UTF-8 JSON.
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // On an HTTP status of 400 or above the error stream is read, so a failing body still
        // reaches the assertion.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(b);
        }
        String body = b.toString(StandardCharsets.UTF_8);
        // Fails unless the JSON body reports code "200", with the URL and body in the message.
        assertTrue(url + " -> " + body, body.contains("\"code\":\"200\""));
        return body;
    }
}
