/*
 * Drives the app end to end under Robolectric for the home screen and the screens reached from it.
 * Each test starts the main activity through AppRun with a device id from dev, then acts on views
 * or calls the page bridge JavaScriptObject.acceptMsg directly, and polls with run.until for
 * anything asynchronous. Screens the app starts are taken with run.follow or read from the shadow
 * application's queue of started intents. Requests are checked in the backend's log file: logMark
 * notes its length before an action and serverSince returns what was written after it. Static app
 * state is cleared before each test, and AppRun.quiet runs after each one.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.broadcastreceiver.MyReceiver;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.MeFragment;
import com.torrano.freshone.fragment.SpingFragment;
import com.torrano.freshone.js.JavaScriptObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Home: the home page, its links and H5 screens, and the AJSO bridge of its web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /** This run's mark on the device ids, so the shared backend sees new users each run. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);

    /**
     * RUN is the current time in milliseconds modulo 100000000, written in base 36, so at most six
     * characters; e.g. a remainder of 46656 gives "1000" and dev("home-10") returns
     * "home-10-1000". The same name within one run always gives the same id, which
     * nextStartPopsUpTheUnreadNotice relies on to start twice as one device.
     */
    private static String dev(String name) {
        return name + "-" + RUN;
    }

    /**
     * These static fields may outlive a single test, so each is cleared before the app starts; a
     * listener or bridge callback left by an earlier test could otherwise receive this test's
     * broadcasts or bridge messages.
     */
    @Before
    public void resetStatics() {
        // Receiver listeners registered by earlier screens are dropped, so broadcasts reach only
        // this test's screens.
        MyReceiver.mListeners.clear();
        FreshoneApplication.info = null;
        // An empty GOODSId is the value the tests expect once a goods link has been handled, so
        // each test starts from it.
        FreshoneApplication.GOODSId = "";
        // Every bridge callback slot of JavaScriptObject is nulled, so a message from a page
        // reaches only an interface set by a screen of this test.
        JavaScriptObject.mJacaScriptSetTitleInterfaces = null;
        JavaScriptObject.mjavaScriptInterface = null;
        JavaScriptObject.mJavaScriptIntentInterface = null;
        JavaScriptObject.mJavaScriptAddSping = null;
        JavaScriptObject.mPaymentJavaScriptInterface = null;
        JavaScriptObject.mShareJavaScriptInterface = null;
    }

    // ---------------------------------------------------------------- home page

    @Test
    public void homePageShowsBannerMenuBadgeAndCmsPage() throws Exception {
        // Each test builds its own AppRun and starts the main activity under a fresh device id
        // from dev.
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-10"));
        HomeFragment home = fragment(main, HomeFragment.class);
        // The banner pager's adapter is filled asynchronously, so the test polls up to five
        // seconds for it to hold the two banners.
        run.until(() -> HomeFragment.showview.getViewPager().getAdapter() != null
                && HomeFragment.showview.getViewPager().getAdapter().getCount() == 2, 5000);
        // The menu grid's entries are checked through badge, which reads the item_num view of a
        // child and returns "" while it is hidden.
        AdapterView<?> menu = home.getView().findViewById(R.id.menu_gv);
        // Entry 4 is the share entry whose badge shows 3 unread articles; entry 3 keeps its badge
        // hidden, which badge returns as an empty string.
        run.until(() -> badge(menu, 4).equals("3"), 5000);

        // texts collects every text in the home view, so the checks require the title and all
        // eight menu labels to be present, not in any order.
        List<String> texts = AppRun.texts(home.getView());
        assertTrue(texts.toString(), texts.contains("鲜果一号"));
        assertTrue(texts.toString(), texts.containsAll(List.of("集点兑换", "预售", "团购", "自提订单", "分享有礼", "门店查询", "订购地址", "配送订单")));
        assertEquals("", badge(menu, 3));
        WebView web = home.getView().findViewById(R.id.home_web);
        // The home web view loads the CMS page and registers JavaScriptObject under the name AJSO,
        // the name every bridge test fetches from the shadow.
        assertEquals("http://www.contentsite.example/cms/apphome4ai.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("AJSO") instanceof JavaScriptObject);

        // a link within the site stays in the page; a link to another site opens in the browser
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) { }
        // Same host as the loaded page: the client loads it in place, so it becomes the last
        // loaded URL; the loop before emptied the started-activity queue so only the next call's
        // intent can be found.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.contentsite.example/cms/news.html");
        // A different host: the client starts an ACTION_VIEW intent instead and leaves the last
        // loaded URL unchanged, as the assertions below check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/");
        assertEquals("http://www.contentsite.example/cms/news.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }

    @Test
    public void homeShowsOfflinePanelAndRetriesWhenBack() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-10-off"));
        HomeFragment home = fragment(main, HomeFragment.class);
        View panel = home.getView().findViewById(R.id.layout_null_intner);
        View content = home.getView().findViewById(R.id.home_sv);
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be put back for the successful retry.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // A disconnected Wi-Fi info replaces it, and the connectivity broadcast makes the home
        // fragment re-check and swap its content for the offline panel.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.run(200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // still offline: the retry keeps the panel
        home.getView().findViewById(R.id.layout_null_intntre_but).performClick();
        // The retry button re-checks connectivity; while still disconnected the panel stays
        // visible.
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The log length is taken just before the successful retry, so serverSince sees only the
        // requests that retry causes.
        long mark = logMark();
        home.getView().findViewById(R.id.layout_null_intntre_but).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Back online, the merchant info is fetched again; the test waits for that request in the
        // server log rather than for any view.
        run.until(() -> serverSince(mark).contains("merchant/mer_info.htm?mid=YOUR_MERCHANT_ID"), 5000);
    }

    // ---------------------------------------------------------------- a link in the logged-in web view

    @Test
    public void bannerOpensLoggedInWebViewWithPageTitleAndTabLink() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-11"));
        // Waits until the banner pager has created at least one page view, since the click needs a
        // child view to exist.
        run.until(() -> HomeFragment.showview.getViewPager().getChildCount() > 0, 5000);
        ViewGroup pager = HomeFragment.showview.getViewPager();
        pager.getChildAt(0).performClick();
        HomeWebViewActivity page = (HomeWebViewActivity) run.follow();
        String url = page.getIntent().getStringExtra("url");
        // Which banner is page 0 is not fixed, so either of the two banner targets is accepted.
        assertTrue(url, url.equals("http://t.shopapi.example/app_81617aZ6Ix/index.html")
                || url.equals("http://t.shopapi.example/app_81617aZ6Ix/share_gift.html"));
        WebView wb = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(wb).getLastLoadedUrl());
        // Keeps only the FOSESS name=value pair of the stored cookie, e.g. "a=1; FOSESS=ab12; b=2"
        // becomes "FOSESS=ab12"; with no match replaceAll returns the string unchanged.
        String session = AppRun.pref("cookie").replaceAll(".*(FOSESS=[0-9a-f]+).*", "$1");
        // The web view's cookie store must hold the app's session for the shop domain, so the page
        // opens logged in.
        assertTrue(CookieManager.getInstance().getCookie("freshshop.example"), CookieManager.getInstance().getCookie("freshshop.example").contains(session));

        JavaScriptObject ajso = (JavaScriptObject) shadowOf(wb).getJavascriptInterface("AJSO");
        // On this screen docTitle replaces the title bar text with the page's title, unlike the
        // home tab.
        ajso.acceptMsg("docTitle", "专享团购", url);
        assertEquals("专享团购", ((TextView) page.findViewById(R.id.title_name)).getText().toString());

        // goSpPage with "shopping" closes the web view and sets MainActivity.TEB_NUM to 1, the tab
        // the shell shows next.
        ajso.acceptMsg("goSpPage", "shopping", url);
        assertTrue(page.isFinishing());
        assertEquals(1, MainActivity.TEB_NUM);
    }

    // ---------------------------------------------------------------- H5 features

    @Test
    public void shareGiftOpensItsPageAndResetsTheBadge() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-12"));
        HomeFragment home = fragment(main, HomeFragment.class);
        AdapterView<?> menu = home.getView().findViewById(R.id.menu_gv);
        // The badge is first seen at 3 so that its reset after the visit is observable.
        run.until(() -> badge(menu, 4).equals("3"), 5000);
        long mark = logMark();
        // Entry 4 starts the group web view on share_gift.html with the title 分享有礼.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        HomeGruopWebViewActivity page = (HomeGruopWebViewActivity) run.follow();
        String url = "http://t.shopapi.example/app_YOUR_MERCHANT_ID/share_gift.html";
        WebView wb = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(wb).getLastLoadedUrl());
        assertEquals("分享有礼", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        // the first item_amount after the visit only keeps the time stamp, so the articles seen stop counting
        run.until(() -> !AppRun.pref("tsp").isEmpty(), 5000);
        // The item_amount request must be in the log since the click, and after it the badge of
        // entry 4 is hidden.
        assertTrue(serverSince(mark).contains("item_amount.htm"));
        assertEquals("", badge(menu, 4));

        // the page asks to bind a card: BindVIP comes back here afterwards
        JavaScriptObject ajso = (JavaScriptObject) shadowOf(wb).getJavascriptInterface("AJSO");
        // bindcard starts BindVIPActivity and stores HomeGruopWebViewActivity_TYPE as "1" in
        // preferences, the mark by which binding returns here.
        ajso.acceptMsg("goSpPage", "bindcard", url);
        Intent bind = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(BindVIPActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1", AppRun.pref("HomeGruopWebViewActivity_TYPE"));
        // "me" is the main shell's tab 4
        ajso.acceptMsg("goSpPage", "me", url);
        // "me" closes the web view and sets TEB_NUM to 4.
        assertTrue(page.isFinishing());
        assertEquals(4, MainActivity.TEB_NUM);
    }

    // ---------------------------------------------------------------- stores

    @Test
    public void findStoreSeeItsDetailAndNavigateByTheMapPage() throws Exception {
        // The fix is set before the app starts, so the first position the app reads is this point;
        // the test then waits until it is saved under lat.
        at(22.525, 113.936);
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-13"));
        run.until(() -> AppRun.pref("lat").startsWith("22.525"), 5000);
        HomeFragment home = fragment(main, HomeFragment.class);
        AdapterView<?> menu = home.getView().findViewById(R.id.menu_gv);
        long mark = logMark();
        // Entry 5 opens the store finder, whose stores.htm request carries the saved latitude.
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        StoreActivity stores = (StoreActivity) run.follow();
        AdapterView<?> list = stores.findViewById(R.id.store_list);
        // Waits for three stores and at least one row view, because the row texts are read from
        // child 0.
        run.until(() -> list.getCount() == 3 && list.getChildCount() > 0, 5000);
        assertTrue(serverSince(mark), serverSince(mark).contains("stores.htm?") && serverSince(mark).contains("lat=22.525"));
        List<String> first = AppRun.texts(list.getChildAt(0));
        assertEquals("鲜果一号南山店", first.get(0));
        // The first row's distance is written with two decimals and an m unit, as in 667.00m.
        assertTrue(first.toString(), first.contains("667.00m"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        StoreDataInfoActivity info = (StoreDataInfoActivity) run.follow();
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).toString(),
                AppRun.texts(info.getWindow().getDecorView()).containsAll(List.of("鲜果一号南山店", "南山旗舰店，支持自提")));
        // The navigation button starts StoreNavigationActivity for this store.
        info.findViewById(R.id.ib_daohang).performClick();
        StoreNavigationActivity nav = (StoreNavigationActivity) run.follow();
        run.run(200);
        // no map app installed: the map page, in the logged-in web view
        nav.findViewById(R.id.title_right).performClick();
        HomeGruopWebViewActivity map = (HomeGruopWebViewActivity) run.follow();
        // With no map app installed, the title button opens the web geocoder page in the group web
        // view: the store address is URL-encoded in UTF-8 into address=, and the title becomes the
        // store name.
        assertEquals("http://api.map.baidu.com/geocoder?address=" + java.net.URLEncoder.encode("深圳市南山区文心五路33号", "UTF-8")
                + "&output=html&src=mc", shadowOf((WebView) map.findViewById(R.id.wb)).getLastLoadedUrl());
        assertEquals("鲜果一号南山店", ((TextView) map.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void navigationHandsTheStoreToTheGaodeApp() throws Exception {
        at(22.525, 113.936);
        // Installs a package under that map app's package name; it is the only map app present, so
        // the chooser hides the other app's button.
        android.content.pm.PackageInfo gaode = new android.content.pm.PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new android.content.pm.ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        shadowOf(AppRun.app().getPackageManager()).installPackage(gaode);
        AppRun run = new AppRun();
        // The store is built from JSON with Gson rather than fetched, with store_x as longitude
        // and store_y as latitude, and handed over as the data extra.
        com.torrano.freshone.ens.StoreData store = new com.google.gson.Gson().fromJson("{\"store_id\":\"16\",\"store_name\":\"鲜果一号南山店\","
                + "\"store_address\":\"深圳市南山区文心五路33号\",\"store_desc\":\"南山旗舰店\",\"store_x\":\"113.936\",\"store_y\":\"22.519\"}",
                com.torrano.freshone.ens.StoreData.class);
        StoreNavigationActivity nav = run.open(StoreNavigationActivity.class,
                new Intent(AppRun.app(), StoreNavigationActivity.class).putExtra("data", store));
        run.run(200);
        nav.findViewById(R.id.title_right).performClick();
        // The title button shows a chooser dialog of the installed map apps.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(View.GONE, chooser.findViewById(R.id.dialog_ib_baidu).getVisibility());
        chooser.findViewById(R.id.dialog_ib_gaode).performClick();
        Intent go = shadowOf(AppRun.app()).getNextStartedActivity();
        // The intent names the map app's package directly.
        assertEquals("com.autonavi.minimap", go.getPackage());
        android.net.Uri uri = go.getData();
        // the destination is the store (BD-09 to GCJ-02), not the user's position
        assertEquals(22.5131, Double.parseDouble(uri.getQueryParameter("lat")), 0.001);
        assertEquals(113.9295, Double.parseDouble(uri.getQueryParameter("lon")), 0.001);
    }

    // ---------------------------------------------------------------- scanning

    @Test
    public void scanningABarCodeShowsTheProduct() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-14"));
        // The scan button on home opens BarCodeQueryActivity; scan then feeds it a QR frame.
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_sqcode).performClick();
        BarCodeQueryActivity scanner = (BarCodeQueryActivity) run.follow();
        // A twelve-digit code makes the scanner finish itself and start the product screen.
        scan(run, scanner, "690123450101");
        BarCodeQueryDataInfoActivity product = (BarCodeQueryDataInfoActivity) run.follow();
        assertTrue(scanner.isFinishing());
        TextView name = product.findViewById(R.id.title);
        // The product name arrives from the server, so the title is polled.
        run.until(() -> name.getText().toString().equals("红富士苹果"), 5000);
        com.torrano.freshone.view.ShowView pictures = product.findViewById(R.id.showview);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The two product pictures fill the gallery, while the empty-image view and the not-found
        // layout stay hidden.
        assertEquals(2, pictures.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, product.findViewById(R.id.id_imag).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.null_layout).getVisibility());
    }

    @Test
    public void scanningALinkOpensTheLoggedInPageWithItsBridge() throws Exception {
        AppRun run = new AppRun();
        MainActivity main = (MainActivity) run.main(dev("home-14-url"));
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_sqcode).performClick();
        BarCodeQueryActivity scanner = (BarCodeQueryActivity) run.follow();
        String url = "http://t.shopapi.example/app_81617aZ6Ix/index.html";
        // A scanned URL goes to the scanning web view instead of the product screen.
        scan(run, scanner, url);
        HomeScanningWebViewActivity page = (HomeScanningWebViewActivity) run.follow();
        WebView wb = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(wb).getLastLoadedUrl());
        JavaScriptObject ajso = (JavaScriptObject) shadowOf(wb).getJavascriptInterface("AJSO");
        ajso.acceptMsg("docTitle", "专享团购", url);
        assertEquals("专享团购", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        // The scanning page's bridge adds to the same cart: the badge becomes 1 and the page
        // receives the saveNotify call.
        ajso.acceptMsg("shoppingCar", "{\"goods_id\":\"201\",\"goods_name\":\"智利车厘子\",\"price\":\"59.00\",\"discount_price\":\"49.00\",\"amount\":\"10\"}", "type");
        assertEquals("1", MainActivity.goods_num.getText().toString());
        assertEquals("javascript:shoppingCarMent.saveNotify('true')", shadowOf(wb).getLastLoadedUrl());
        // A relative gohref path is resolved against the current page and opened in
        // HomeWebViewActivity: share_gift.html beside index.html.
        ajso.acceptMsg("gohref", "share_gift.html", url);
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(HomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://t.shopapi.example/app_81617aZ6Ix/share_gift.html", next.getStringExtra("url"));
        // "home" closes the scanning page.
        ajso.acceptMsg("goSpPage", "home", url);
        assertTrue(page.isFinishing());
    }

    @Test
    public void scanningAnUnknownCodeOrABareSchemeSaysSo() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-14-bad"));
        View button = fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_sqcode);
        button.performClick();
        // A code the backend does not know still opens the product screen, which then shows the
        // not-found layout and the empty image.
        scan(run, (BarCodeQueryActivity) run.follow(), "000000000000");
        BarCodeQueryDataInfoActivity product = (BarCodeQueryDataInfoActivity) run.follow();
        run.until(() -> product.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, product.findViewById(R.id.id_imag).getVisibility());

        button.performClick();
        // A bare scheme has no host: the web view screen opens, shows the invalid-code toast and
        // finishes at once.
        scan(run, (BarCodeQueryActivity) run.follow(), "http://");
        HomeScanningWebViewActivity page = (HomeScanningWebViewActivity) run.follow();
        assertEquals("二维码不合法，请确认！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- contact and feedback, photos

    @Test
    public void complaintWithAPhotoSendsThePhotoUrl() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-15"));
        // Registers the media provider before the photo flow starts, so platform calls to it
        // succeed; see mediaStore.
        mediaStore();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_phone).performClick();
        PhoneMeActivity contact = (PhoneMeActivity) run.follow();
        // Tile 2 opens the form in complaint mode, as the type=complaint request at the end shows.
        contact.findViewById(R.id.ic_tel_layout_2).performClick();
        PhoneMeDataActivity form = (PhoneMeDataActivity) run.follow();
        fill(form, "王小明", "13800138000", "苹果有磕碰");
        AdapterView<?> photos = form.findViewById(R.id.iamgs_gv);
        // The photo grid starts with one add tile; its child view exists only after layout, hence
        // the wait.
        run.until(() -> photos.getChildCount() == 1, 2000);

        // camera or gallery: the camera writes its photo where it was told
        photos.getChildAt(0).findViewById(R.id.Layout_imag_1).performClick();
        // The tile starts a chooser for result with request code BYCAMERA, and the camera intent
        // is its first initial intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(com.torrano.freshone.utils.UploadImageUtil.BYCAMERA, pick.requestCode);
        Intent camera = (Intent) pick.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // origUri is the file the camera was told to write; a real JPEG is written there before
        // success is reported, as a camera app would.
        android.net.Uri shot = com.torrano.freshone.utils.UploadImageUtil.origUri;
        jpeg(new java.io.File(shot.getPath()));
        // Returning OK for the chooser request makes the form start a crop of that same file.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        // the crop of that photo
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(shot, crop.intent.getData());
        // The crop's target comes from EXTRA_OUTPUT; the JPEG written there is the one that is
        // uploaded.
        android.net.Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        jpeg(new java.io.File(cropped.getPath()));
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // uploaded: its URL is the new photo of the form
        run.until(() -> photos.getAdapter().getCount() == 2, 8000);
        String photo = (String) photos.getAdapter().getItem(0);
        assertTrue(photo, photo.startsWith("http://upload-host.example/upload/") && photo.endsWith(".jpg"));

        long mark = logMark();
        // ib_cls submits; the form finishes only after the request is answered, so the test waits
        // for it.
        form.findViewById(R.id.ib_cls).performClick();
        run.until(form::isFinishing, 5000);
        assertEquals("我们已经收到了您的投诉，谢谢", ShadowToast.getTextOfLatestToast());
        String sent = serverSince(mark);
        // The photo URL is sent encoded as image_url, so the log is matched against URLEncoder's
        // form of it.
        assertTrue(sent, sent.contains("complaints_suggestions.htm") && sent.contains("type=complaint")
                && sent.contains("image_url=" + java.net.URLEncoder.encode(photo, "UTF-8")));
    }

    @Test
    public void contactFormAsksForTheMissingFieldsAndSurvivesAFailedPhoto() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-15-rules"));
        mediaStore();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_phone).performClick();
        PhoneMeActivity contact = (PhoneMeActivity) run.follow();

        // the hotline
        contact.findViewById(R.id.imag_phone_tel).performClick();
        // The hotline button shows a confirm dialog, whose dial button starts ACTION_CALL with the
        // hotline number.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dial).performClick();
        Intent call = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
        // tile 3 is the business cooperation screen
        contact.findViewById(R.id.ic_tel_layout_3).performClick();
        assertEquals(EnterpriseCooperationActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

        // Tile 1 opens the form for return requests, which post to return_goods.htm.
        contact.findViewById(R.id.ic_tel_layout_1).performClick();
        PhoneMeDataActivity form = (PhoneMeDataActivity) run.follow();
        long mark = logMark();
        // Submitting with empty fields shows the 请完善信息 prompt instead of closing the form.
        form.findViewById(R.id.ib_cls).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("请完善信息", ((TextView) ask.findViewById(R.id.layout_dialog_content)).getText().toString());
        // Closes the prompt; the form stays open for the steps below.
        ask.findViewById(R.id.dialog_dial).performClick();

        // the gallery hands over a picture that can't be read, the crop gives nothing back:
        // nothing is uploaded, the user is told and the form keeps no photo
        AdapterView<?> photos = form.findViewById(R.id.iamgs_gv);
        run.until(() -> photos.getChildCount() == 1, 2000);
        photos.getChildAt(0).findViewById(R.id.Layout_imag_1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // A cache file that is never created, so nothing can be read from it.
        android.net.Uri gone = android.net.Uri.fromFile(new java.io.File(AppRun.app().getCacheDir(), "gone.jpg"));
        // The gallery answer carries that URI as data, and the form starts a crop of it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(gone, crop.intent.getData());
        // The crop returns OK with no image: the form shows the failure toast, sends no upload
        // request and keeps only the add tile.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        run.until(() -> "图片上传失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(serverSince(mark), serverSince(mark).contains("image/upload.htm"));
        assertEquals(1, photos.getAdapter().getCount());

        fill(form, "王小明", "13800138000", "退一箱橙子");
        form.findViewById(R.id.ib_cls).performClick();
        run.until(form::isFinishing, 5000);
        String sent = serverSince(mark);
        // The same mark covers the whole form: the return request went out without image_url, and
        // the complaint endpoint was not used.
        assertTrue(sent, sent.contains("uapi/return_goods.htm") && !sent.contains("image_url"));
        assertFalse(sent, sent.contains("complaints_suggestions.htm"));

        // the price survey sends the price where the other forms send the phone number
        contact.findViewById(R.id.ic_tel_layout_4).performClick();
        PhoneMeDataActivity survey = (PhoneMeDataActivity) run.follow();
        // For the price survey the three fields carry goods name, price and place.
        fill(survey, "阳光玫瑰葡萄", "39.90", "南山某超市");
        survey.findViewById(R.id.ib_cls).performClick();
        run.until(survey::isFinishing, 5000);
        assertTrue(serverSince(mark), serverSince(mark).contains("type=price_survey"));
    }

    // ---------------------------------------------------------------- inbox, home popup

    @Test
    public void inboxListsReadsAndDeletesMessages() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-53"));
        // The title button on home opens the inbox.
        fragment(main, HomeFragment.class).getView().findViewById(R.id.title_right).performClick();
        SystemMessgeActivity inbox = (SystemMessgeActivity) run.follow();
        android.widget.ListView list = inbox.findViewById(R.id.list_messge);
        TextView unread = inbox.findViewById(R.id.title_right_num);
        // Three messages, two unread; requiring three child rows makes sure the rows are laid out
        // before one is clicked.
        run.until(() -> list.getCount() == 3 && list.getChildCount() == 3 && unread.getText().toString().equals("2"), 5000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).containsAll(List.of("欢迎来到鲜果一号", "会员日预告")));

        long mark = logMark();
        // Opening row 1 shows it in the mail dialog and marks it read, so the unread count drops
        // from 2 to 1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog mail = ShadowDialog.getLatestDialog();
        assertEquals("欢迎来到鲜果一号", ((TextView) mail.findViewById(R.id.title)).getText().toString());
        assertEquals("新人礼包已放入您的账户，快去看看吧！", ((TextView) mail.findViewById(R.id.content)).getText().toString());
        assertEquals("1", unread.getText().toString());

        // The dialog's delete button removes the message: the list drops to 2, a toast confirms,
        // and both the read and the delete request appear in the log.
        mail.findViewById(R.id.dialog_iamg_del).performClick();
        run.until(() -> list.getCount() == 2, 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String sent = serverSince(mark);
        assertTrue(sent, sent.contains("read_site_mail.htm") && sent.contains("del_site_mail.htm"));
        // A short run lets the list redraw before its texts are read.
        run.run(100);
        assertFalse(AppRun.texts(list).contains("欢迎来到鲜果一号"));
    }

    @Test
    public void inboxPagesToTheLastPageOnly() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main(dev("home-53-pages"));
        // 21 more messages: each return request the backend receives is acknowledged by mail
        for (int i = 0; i < 21; i++) {
            // Sends return requests straight to the backend over HTTP with the app's session
            // cookie; each one is acknowledged by a mail, so with the three mails of a new account
            // the inbox holds 24, a first page of 21 and a second of 3.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://t.shop.example/uapi/return_goods.htm?mid=x"
                    + "&link_man=a&link_phone=13800138000&content=c" + i).openConnection();
            c.setRequestProperty("Cookie", AppRun.pref("cookie"));
            // Each request must succeed, or the later counts would be off.
            assertEquals(200, c.getResponseCode());
            c.getInputStream().close();
        }
        // The message tile on home also opens the inbox.
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_message).performClick();
        SystemMessgeActivity inbox = (SystemMessgeActivity) run.follow();
        android.widget.ListView list = inbox.findViewById(R.id.list_messge);
        run.until(() -> list.getCount() == 21, 5000);

        long mark = logMark();
        // Scrolling to the end and going idle loads the next page, which is requested as page=2.
        scrollToEnd(run, list);
        run.until(() -> list.getCount() == 24, 5000);
        assertTrue(serverSince(mark).contains("page=2"));
        // A second scroll to the end keeps the count at 24 and sends no page=3 request.
        scrollToEnd(run, list);
        run.run(500);
        assertEquals(24, list.getCount());
        assertFalse(serverSince(mark).contains("page=3"));
    }

    @Test
    public void nextStartPopsUpTheUnreadNotice() throws Exception {
        // The first start registers the device and keeps its session; the second start under the
        // same dev id uses it.
        new AppRun().main(dev("home-54"));
        // the next start, with the session kept from this one
        AppRun run = new AppRun();
        run.main(dev("home-54"));
        // The notice is told apart from other dialogs by its delete button.
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iamg_del) != null, 5000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("欢迎来到鲜果一号", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        run.until(() -> HomeFragment.title_right_num.getText().toString().equals("1"), 5000);
        assertEquals(View.VISIBLE, HomeFragment.title_right_num.getVisibility());

        long mark = logMark();
        // Deleting from the notice closes it at once, before the delete request is answered; the
        // toast follows later.
        notice.findViewById(R.id.dialog_iamg_del).performClick();
        assertFalse(notice.isShowing());
        run.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(serverSince(mark).contains("del_site_mail.htm"));
    }

    // ---------------------------------------------------------------- the bridge of the home page

    @Test
    public void homePageBridgeHandlesEveryMessageType() throws Exception {
        AppRun run = new AppRun();
        MainActivity main = (MainActivity) run.main(dev("home-57"));
        HomeFragment home = fragment(main, HomeFragment.class);
        WebView web = home.getView().findViewById(R.id.home_web);
        JavaScriptObject ajso = (JavaScriptObject) shadowOf(web).getJavascriptInterface("AJSO");
        String url = "http://www.contentsite.example/cms/apphome4ai.html";

        // the page's first call: the tab keeps its own title
        ajso.acceptMsg("docTitle", "鲜果首页", url);
        // On the home tab docTitle leaves the title as it is.
        assertEquals("鲜果一号", ((TextView) home.getView().findViewById(R.id.title_name)).getText().toString());

        // add to cart: the badge counts it, the page is told
        ajso.acceptMsg("shoppingCar", "{\"goods_id\":\"101\",\"goods_name\":\"红富士苹果\",\"price\":\"12.80\",\"discount_price\":\"9.90\",\"amount\":\"50\"}", "type");
        // A short run lets the badge and the page's saveNotify call happen before they are
        // checked.
        run.run(100);
        assertEquals(1, FreshoneApplication.datas.size());
        assertEquals("1", MainActivity.goods_num.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.goods_num.getVisibility());
        assertEquals("javascript:shoppingCarMent.saveNotify('true')", shadowOf(web).getLastLoadedUrl());

        // the tab links: cart, me (the 鲜果卡 tab, not 社区), home
        ajso.acceptMsg("goSpPage", "shoppingcart", url);
        run.run(100);
        assertTrue(shown(main, SpingFragment.class));
        ajso.acceptMsg("goSpPage", "me", url);
        run.run(100);
        assertTrue(shown(main, MeFragment.class));
        // Showing a tab hides the one before it, so the cart fragment is hidden once me is shown.
        assertFalse(shown(main, SpingFragment.class));
        ajso.acceptMsg("goSpPage", "home", url);
        run.run(100);
        assertTrue(shown(main, HomeFragment.class));

        // a goods link opens the choose tab with the goods
        ajso.acceptMsg("goodsLink", "{\"gs_id\":\"GS101\"}", url);
        run.run(100);
        // goodsLink stores the gs_id in GOODSId and switches to the choose tab.
        assertEquals("GS101", FreshoneApplication.GOODSId);
        assertTrue(shown(main, ChooseFragment1.class));

        // a link opens the logged-in web view, resolved against the page
        ajso.acceptMsg("gohref", "/app_81617aZ6Ix/point_list.html", url);
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(HomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A path starting with / is resolved against the page's host: the CMS host plus the path.
        assertEquals("http://www.contentsite.example/app_81617aZ6Ix/point_list.html", next.getStringExtra("url"));

        // share: the page's share info is kept, then shared through the popup
        ajso.acceptMsg("appshare", "{\"link\":\"" + url + "\",\"title\":\"鲜果首页\",\"desc\":\"\",\"thumbnail\":\"\",\"share\":\"url\",\"isDesc\":\"N\"}", "false");
        // appshare with "false" only stores the share info in FreshoneApplication.info; the later
        // call with "true" and empty data opens the share popup.
        assertEquals("鲜果首页", FreshoneApplication.info.getTitle());
        ajso.acceptMsg("appshare", "", "true");
        run.run(100);
        assertNotNull(shadowOf(AppRun.app()).getLatestPopupWindow());
        assertTrue(shadowOf(AppRun.app()).getLatestPopupWindow().isShowing());

        // payment of an order: signed by the backend, which refuses an order that is not the user's
        long mark = logMark();
        // apppayment sends the order number and pay type to the backend's signing endpoint; the
        // number matches no order of this user, so the backend answers 订单不存在 and the app shows it
        // as a toast.
        ajso.acceptMsg("apppayment", "20990101000000X", "ali_pay");
        run.until(() -> serverSince(mark).contains("common_pay/sign.htm"), 5000);
        run.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertTrue(serverSince(mark), serverSince(mark).contains("co_nbr=20990101000000X"));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The phone's media store, which the platform asks to index a file:// photo target of an app
     * of this target SDK; it keeps no entry for app-private files, so the target stays as given.
     */
    private static void mediaStore() {
        // A provider whose call returns an empty bundle and whose other operations return null or
        // 0.
        android.content.ContentProvider media = new android.content.ContentProvider() {
                    @Override public boolean onCreate() { return true; }
                    @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
                    @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
                    @Override public String getType(android.net.Uri u) { return null; }
                    @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
                    @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
                    @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
                };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        // attachInfo binds it to the app context before it is registered with Robolectric's
        // resolver under the media store authority.
        media.attachInfo(AppRun.app(), info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
    }

    /**
     * Sets the name, phone and content fields; the survey uses them for goods, price and place.
     */
    private static void fill(Activity form, String name, String phone, String text) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.et_content)).setText(text);
    }

    /** A photo as a camera or crop app leaves it: a small JPEG file. */
    private static void jpeg(java.io.File file) throws Exception {
        // A 64 by 48 gradient: red rises with x, green with y, blue stays 0x40; e.g. pixel (10, 4)
        // is 0x281440, and the largest values, 252 and 235, still fit a byte.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x40);
        // Creates the folders so the write does not fail on a missing parent; ImageIO.write
        // returns false when no writer handles the format, which the assertion catches.
        file.getParentFile().mkdirs();
        assertTrue(javax.imageio.ImageIO.write(img, "jpg", file));
    }

    /** The user flings the list to its end, where it comes to rest. */
    private static void scrollToEnd(AppRun run, android.widget.ListView list) throws Exception {
        // Selecting the last row moves the list to its end; the private scroll listener is then
        // told the scroll went idle, the state after a fling comes to rest.
        list.setSelection(list.getCount() - 1);
        run.run(100);
        // mOnScrollListener is the platform AbsListView's private field holding the listener set
        // by setOnScrollListener.
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        android.widget.AbsListView.OnScrollListener l = (android.widget.AbsListView.OnScrollListener) f.get(list);
        l.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The phone is at this place (the platform's last known fix, which the location stand-in hands on). */
    private static void at(double lat, double lng) {
        // Enables GPS and pushes one fix through the shadow location manager, stamped with the
        // current time.
        android.location.LocationManager lm = (android.location.LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** The scanner's surface comes up and its camera sees a QR code with this text. */
    private static void scan(AppRun run, BarCodeQueryActivity scanner, String text) throws Exception {
        // Calls the surfaceCreated callbacks on a copy of the list, so a callback that changes the
        // list does not break the loop; this makes the activity open its camera.
        android.view.SurfaceView surface = scanner.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        // The activity keeps its camera in a private field named camera, read by reflection to
        // reach its preview callback.
        java.lang.reflect.Field f = BarCodeQueryActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(scanner);
        assertNotNull("camera not opened", camera);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is three quarters of the shorter side and centred; e.g. a 640 by 480 preview
        // gives side 360, left 140 and top 60.
        int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame: w*h luma bytes then w*h/2 chroma bytes; luma starts all white at 0xFF
        // and chroma neutral at 0x80, so the picture is grey-scale.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, 0, w * h, (byte) 0xFF);
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 0x80);
        int left = (w - side) / 2, top = (h - side) / 2;
        // Each dark module sets luma to 0 at its pixel; row y of the code starts at byte
        // (top+y)*w+left.
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (code.get(x, y)) frame[(top + y) * w + left + x] = 0;
        // Delivers the frame as a camera preview and waits up to five seconds for the decode to
        // start a screen, only peeking so run.follow can still take it.
        shadowOf(camera).invokePreviewCallback(frame);
        run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 5000);
    }

    /**
     * Returns the first fragment of that class in the platform FragmentManager, or null when there
     * is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * A tab counts as shown when its fragment exists, is added and is not hidden.
     */
    private static boolean shown(Activity a, Class<? extends Fragment> cls) {
        Fragment f = fragment(a, cls);
        return f != null && f.isAdded() && !f.isHidden();
    }

    /** The badge text of a home menu entry, "" when hidden. */
    private static String badge(AdapterView<?> menu, int position) {
        View item = menu.getChildAt(position);
        // "?" when the grid has no child at that position yet, so a wait comparing with a number
        // keeps polling.
        if (item == null) return "?";
        TextView num = item.findViewById(R.id.item_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    private static long logMark() {
        // The log's length in bytes now; File.length gives 0 for a missing file.
        return new java.io.File("/tmp/server.log").length();
    }

    private static String serverSince(long mark) {
        try (RandomAccessFile f = new RandomAccessFile("/tmp/server.log", "r")) {
            // Reads every byte written since the mark; Math.max turns a log shorter than the mark
            // into an empty string. E.g. mark 1000 and length 1250 read 250 bytes from offset
            // 1000.
            byte[] b = new byte[(int) Math.max(0, f.length() - mark)];
            f.seek(mark);
            f.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // I/O errors are rethrown unchecked so the lambdas given to run.until can call this
            // method.
            throw new RuntimeException(e);
        }
    }
}
