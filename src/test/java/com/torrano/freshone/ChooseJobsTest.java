/*
 * Robolectric tests that drive the app's choose flow from end to end: picking a first delivery
 * area, loading goods by category for a saved address, reusing the cached region table, the case
 * where no store serves an area, a store switch that empties the cart, the screening dialog and
 * keyword search. Each test starts the main activity through the run helper under a named device,
 * clicks views, then polls with run.until or moves the clock with run.run before asserting on
 * views, shared preferences and static fields of the application and the main activity. Private
 * helpers cover what the simulated lifecycle does not: they pause and resume an activity through
 * Activity's private methods, fire pull to refresh through SwipeRefreshLayout's private listener,
 * and save addresses by posting straight to the backend on the local host. Static state such as
 * the store id, the cart and the tab number carries across steps, so within a test the assertions
 * depend on the order of the actions before them.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrano.freshone.activity.FirstSelectAddressActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.ChooseexpandableListAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.pinnedheaderlistview.PinnedHeaderListView;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The first delivery area, goods by category, the screening dialog, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChooseJobsTest extends ChooseTests {

    // ---------------------------------------------------------------- jobs

    /** No address yet, the 选购 tab opens the area picker; the picked area is saved and the choose tab follows. */
    @Test
    public void firstAreaIsPickedAndTheChooseTabFollows() throws Exception {
        // The choose16-1 device has no saved address, so the choose tab sends the user to the area
        // picker instead of the goods list.
        main = (MainActivity) run.main("choose16-1");
        main.findViewById(R.id.layout_xuan).performClick();
        // The picker covers the main activity, so it is paused here as the OS would do; the resume
        // further down mirrors the picker finishing.
        pause(main);
        FirstSelectAddressActivity pick = (FirstSelectAddressActivity) run.follow();
        TextView province = pick.findViewById(R.id.et_address_province);
        TextView city = pick.findViewById(R.id.et_address_market);
        TextView district = pick.findViewById(R.id.et_address_county);
        // The province field fills only once the region table has loaded, so this wait also covers
        // the download that the next two lines check.
        run.until(() -> province.getText().length() > 0, 5000);
        assertTrue(AppRun.pref("data_regiog").contains("南山区"));   // region table cached
        // The stored version is what later runs compare with the server's version to decide
        // whether the cached table can be reused.
        assertEquals("3", AppRun.pref("version"));

        // Each field opens a region popup; choose picks the named row and asserts that the popup
        // closed.
        city.performClick();
        choose("深圳市");
        district.performClick();
        choose("福田区");
        pick.findViewById(R.id.ib_sure).performClick();

        assertTrue(pick.isFinishing());
        assertEquals("广东省,深圳市,福田区", AppRun.pref("address_my"));
        // The ids follow the same province, city, district order as the names in address_my.
        assertEquals("440000,440300,440304", AppRun.pref("address_my_id"));
        assertEquals("福田区", AppRun.pref(SharedPreferencesUtilsConstants.GET_STORE_PUT_Q));
        // The picker sets the static tab number to 1 before it finishes, and the main activity
        // reads it when it resumes.
        assertEquals(1, MainActivity.TEB_NUM);
        resume(main);   // back on the shell: TEB_NUM 1 opens the choose tab for the new area
        ChooseFragment1 choose = chooseFragment();
        // Sections appear only after the store lookup and goods load for the new area have both
        // finished, hence the longer 8 s wait.
        run.until(() -> adapter(choose).getSectionCount() > 0, 8000);
        assertEquals("17", FreshoneApplication.store_id);
        assertEquals("配送至:广东省深圳市福田区", ((TextView) choose.getView().findViewById(R.id.title_name)).getText().toString());
    }

    /**
     * A saved address picks its store; the pinned list shows categories with prices, limits,
     * sold-out marks and timed sales; a section collapses and expands; pull to refresh reloads.
     */
    @Test
    public void goodsByCategoryForTheSavedAddress() throws Exception {
        main = (MainActivity) run.main("choose17-1");
        // The first launch logs in, which gives addAddress the session cookie it needs to post the
        // address.
        addAddress("440305", "海岸花园", "文心五路12号", true);
        // Starting again on the same device is a returning user whose login loads the address just
        // saved.
        relaunch("choose17-1");   // a returning user with a saved address
        ChooseFragment1 choose = openChoose();
        View root = choose.getView();
        assertEquals("16", FreshoneApplication.store_id);
        assertEquals("配送至:南山区海岸花园文心五路12号", text(root, R.id.title_name));

        ChooseexpandableListAdapter a = adapter(choose);
        // The four sections include a fruit category, the one holding the kiwi and the timed sales
        // at index 3.
        assertEquals(4, a.getSectionCount());
        List<String> seen = AppRun.texts(root);
        assertTrue(seen.toString(), seen.contains("时令鲜果"));
        assertTrue(seen.toString(), seen.contains("红富士苹果"));
        assertTrue(seen.toString(), seen.contains("会员价 ￥11.50"));
        assertTrue(seen.toString(), seen.contains("零售价 ￥12.80"));
        // Row 2 of section 0 is the grape, whose limit of 2 is printed on two lines.
        assertEquals("限购\n2件", text(row(choose, 0, 2), R.id.item_right_top_txt));   // grape
        assertTrue(AppRun.pref(SharedPreferencesUtilsConstants.CHOOSE_GOODS).contains("阳光玫瑰葡萄"));   // cached
        // The map holds one entry per goods id among the four limited or tracked goods, so its
        // size of 4 shows that no id was counted twice.
        run.until(() -> ChooseFragment1.mCheckGoodsBuyAmount.size() == 4, 3000);   // 103, 201, 401, 402: one entry each

        // timed sales: the running one counts down, the coming one shows its start
        int timed = 3;
        // Section 3 holds exactly the running sale and the coming sale, in that order.
        assertEquals(2, a.getCountForSection(timed));
        View running = row(choose, timed, 0), coming = row(choose, timed, 1);
        assertEquals(View.VISIBLE, running.findViewById(R.id.layout_time).getVisibility());
        assertEquals(View.VISIBLE, coming.findViewById(R.id.time_content).getVisibility());
        assertTrue(text(coming, R.id.time_content).endsWith("准点开抢"));
        // sold out: the kiwi (stock 0) has the mark and an add button that does nothing
        View kiwi = row(choose, 1, 1);
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.ic_sold_out).getVisibility());
        // The button has no listener attached at all, which is how a sold-out item ignores taps.
        assertFalse(kiwi.findViewById(R.id.item_chooseexpandable_child_member_addsping).hasOnClickListeners());

        // collapse and expand the first category with its header icon
        int rows = a.getCountForSection(0);
        header(choose, 0).findViewById(R.id.image).performClick();
        // The adapter is fetched again because a collapsed section reports 0 rows.
        assertEquals(0, adapter(choose).getCountForSection(0));
        // The clock moves 200 ms so that the list has re-rendered before the header is looked up
        // again.
        run.run(200);
        header(choose, 0).findViewById(R.id.image).performClick();
        assertEquals(rows, adapter(choose).getCountForSection(0));

        // pull to refresh
        Object shown = adapter(choose).getItem(0, 0);
        android.support.v4.widget.SwipeRefreshLayout swipe = root.findViewById(R.id.massge_swiperefreshlayout);
        pull(swipe);
        // Both conditions are needed: new data alone could arrive while the spinner is still
        // shown.
        run.until(() -> adapter(choose).getItem(0, 0) != shown && !swipe.isRefreshing(), 5000);
    }

    /** Rule: the region table is taken from the cache while the server's version is the cached one. */
    @Test
    public void regionTableIsReusedWhileItsVersionHolds() throws Exception {
        main = (MainActivity) run.main("choose16-2");
        // A table with one province, one city and one district, with names the server never sends,
        // so the picker shows which source it used.
        String cached = "{\"province\":[{\"region_id\":\"1\",\"parent_id\":\"0\",\"region_name\":\"缓存省\",\"region_type\":\"1\"}],"
                + "\"city\":[{\"region_id\":\"2\",\"parent_id\":\"1\",\"region_name\":\"缓存市\",\"region_type\":\"2\"}],"
                + "\"district\":[{\"region_id\":\"3\",\"parent_id\":\"2\",\"region_name\":\"缓存区\",\"region_type\":\"3\"}]}";
        SharedPreferencesUtils.setParam(main, "data_regiog", cached);
        // Version 3 matches what the server reports, so the picker should keep the cached table.
        SharedPreferencesUtils.setParam(main, "version", "3");
        TextView province = openPicker().findViewById(R.id.et_address_province);
        run.until(() -> province.getText().length() > 0, 5000);
        assertEquals("缓存省", province.getText().toString());

        // An older cached version forces the picker to download the table again and store the
        // server's version.
        SharedPreferencesUtils.setParam(main, "version", "2");   // the server has moved on to 3
        TextView fresh = openPicker().findViewById(R.id.et_address_province);
        run.until(() -> fresh.getText().length() > 0, 5000);
        assertEquals("广东省", fresh.getText().toString());
        assertEquals("3", AppRun.pref("version"));
        assertTrue(AppRun.pref("data_regiog").contains("福田区"));
    }

    /** Rule: code 1041, no store serves the area: the server's words, an empty list and the "no goods" panel. */
    @Test
    public void noStoreServesTheArea() throws Exception {
        main = (MainActivity) run.main("choose17-2");
        // An area with no saved address, in a district that no store serves.
        SharedPreferencesUtils.setParam(main, "address_my", "广东省,深圳市,宝安区");
        main.findViewById(R.id.layout_xuan).performClick();
        ChooseFragment1 choose = chooseFragment();
        // The toast text is the message the server returns with code 1041.
        run.until(() -> ShadowToast.showedToast("您的地区暂未开通配送"), 5000);
        assertEquals(View.VISIBLE, choose.getView().findViewById(R.id.layout_null_intner1).getVisibility());
        assertEquals(0, adapter(choose).getSectionCount());
        // The store id is cleared to an empty string rather than keeping the previous store.
        assertEquals("", FreshoneApplication.store_id);
    }

    /**
     * Rules: pull to refresh on an area with no saved address ends; after the user saves an address
     * served by another store, a refresh switches store and empties the cart, whose goods were the old store's.
     */
    @Test
    public void aNewStoreEmptiesTheCart() throws Exception {
        ChooseFragment1 choose = openChooseForArea("choose17-3", "广东省,深圳市,南山区");
        assertEquals("16", FreshoneApplication.store_id);
        // Adding the first goods of section 0 makes the cart badge show 1.
        addFromList(choose, 0, 0);
        assertEquals("1", MainActivity.goods_num.getText().toString());

        android.support.v4.widget.SwipeRefreshLayout swipe = choose.getView().findViewById(R.id.massge_swiperefreshlayout);
        pull(swipe);
        run.until(() -> !swipe.isRefreshing(), 5000);
        // With the same area the refresh finds the same store, so the one cart entry stays.
        assertEquals(1, FreshoneApplication.datas.size());   // same store: the cart stays

        // A default address in district 440304, which store 17 serves, so the next refresh must
        // switch stores.
        addAddress("440304", "香蜜湖小区", "香梅路66号", true);
        pull(swipe);
        // The wait needs both the new store id and the end of the refresh before the cart is
        // checked.
        run.until(() -> "17".equals(FreshoneApplication.store_id) && !swipe.isRefreshing(), 5000);
        assertEquals("配送至:福田区香蜜湖小区香梅路66号", text(choose.getView(), R.id.title_name));
        assertEquals("17", AppRun.pref(SharedPreferencesUtilsConstants.STORE_ID));
        // The cart list, its count and the badge are all cleared, because its goods belonged to
        // store 16.
        assertTrue(FreshoneApplication.datas.isEmpty());
        assertEquals(0, FreshoneApplication.datas_num);
        assertEquals(View.GONE, MainActivity.goods_num.getVisibility());
    }

    /**
     * The 精选 button opens the screening dialog; back does not close it, each choice does: 2 and 3 per
     * row, price order (the list reloads, a collapsed category stays collapsed), "fruits" changes nothing.
     */
    @Test
    public void screeningDialogSetsLayoutAndOrder() throws Exception {
        ChooseFragment1 choose = openChooseForArea("choose18-1", "广东省,深圳市,南山区");
        View root = choose.getView();
        // In the default order the apple is the first goods of the first category.
        assertEquals("红富士苹果", adapter(choose).getItem(0, 0).getGoods_name());

        com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment screening = screening(root);
        Dialog d = screening.getDialog();
        // Back is sent straight to the dialog; it stays open, so only a choice closes it.
        d.onBackPressed();
        assertTrue(d.isShowing());
        click(screening, R.id.screen_iamg_two);
        assertFalse(d.isShowing());
        // staet holds the number of goods per row that the adapter is using.
        assertEquals(2, adapter(choose).staet);
        // Four goods at 2 a row make 2 rows; at 3 a row below they make 3 + 1, which is again 2.
        assertEquals(2, adapter(choose).getCountForSection(0));   // 4 goods, 2 a row
        // The choice is saved under index, with 1 as the default when nothing is stored yet.
        assertEquals(2, SharedPreferencesUtils.getParam(main, "index", 1));
        View twoUp = row(choose, 0, 0);
        assertEquals("红富士苹果", text(twoUp, R.id.item_chooseexpandable_child_name));
        assertEquals("海南金钻凤梨", text(twoUp, R.id.item_chooseexpandable_child_name2));

        click(screening(root), R.id.screen_iamg_three);
        assertEquals(3, adapter(choose).staet);
        assertEquals(2, adapter(choose).getCountForSection(0));   // 3 + 1

        // Category 2 is collapsed before the reorder so the test can show that the state survives
        // a reload.
        header(choose, 2).findViewById(R.id.image).performClick();   // collapse 果切拼盘
        assertEquals(0, adapter(choose).getCountForSection(2));
        click(screening(root), R.id.Layout_price);
        // Price order puts a different goods first, which shows the list was reloaded.
        run.until(() -> "砂糖橘".equals(adapter(choose).getItem(0, 0).getGoods_name()), 5000);
        assertEquals("price", AppRun.pref("cate_type"));
        click(screening(root), R.id.Layout_default);
        run.until(() -> "红富士苹果".equals(adapter(choose).getItem(0, 0).getGoods_name()), 5000);
        // The reload to default order kept category 2 collapsed with 0 rows.
        assertEquals(0, adapter(choose).getCountForSection(2));   // its collapsed state was kept

        // The adapter is kept by reference: a reload would replace it, so the same instance means
        // nothing reloaded.
        Object before = adapter(choose);
        click(screening(root), R.id.Layout_fruits);
        run.run(500);
        assertTrue(before == adapter(choose));
        // The fruits choice leaves cate_type empty.
        assertEquals("", AppRun.pref("cate_type"));
    }

    /**
     * A keyword from the dialog overlays the results; their dialog sets 3 or 2 columns or a new
     * keyword; a result's button adds it to the cart, a row opens the results as one category; ✕ hides.
     */
    @Test
    public void searchByKeywordInColumns() throws Exception {
        ChooseFragment1 choose = openChooseForArea("choose19-1", "广东省,深圳市,南山区");
        KeywordDataInfoActivity search = search(choose, "苹果");
        View page = search.getView();
        android.support.v7.widget.RecyclerView found = page.findViewById(R.id.keyword_recy);
        assertEquals(View.VISIBLE, choose.getView().findViewById(R.id.keyword_datainfo_layout).getVisibility());
        // The results header shows the keyword that was searched.
        assertEquals("苹果", text(page, R.id.item_grop_name));
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppRun.texts(found).contains("红富士苹果"));

        columns(search, R.id.screen_iamg_three);
        // The grid's span count follows the column choice made in the results page's own dialog.
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) found.getLayoutManager()).getSpanCount());
        columns(search, R.id.screen_iamg_two);
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) found.getLayoutManager()).getSpanCount());

        // Taps the add button on the first result.
        withTag(found, R.id.item_chooseexpandable_child_member_addsping, 0).performClick();
        // The clock moves 700 ms so the add has finished before the cart is read.
        run.run(700);
        assertEquals("101", FreshoneApplication.datas.get(0).getGoods_id());
        assertEquals("1", MainActivity.goods_num.getText().toString());

        Dialog d = searchDialog(search);
        ((android.widget.EditText) d.findViewById(R.id.keyword)).setText("果");
        d.findViewById(R.id.ib_click).performClick();
        // The broader keyword matches more than one goods; the wait ends once more than the single
        // earlier result is listed.
        run.until(() -> found.getAdapter().getItemCount() > 1, 5000);
        assertEquals("果", text(page, R.id.item_grop_name));
        int results = found.getAdapter().getItemCount();

        run.run(300);
        // Tapping the row at position 1 opens the details page with the results as its pages.
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        GoodsDataInfoActivity details = (GoodsDataInfoActivity) run.follow();
        android.support.v4.view.ViewPager pager = details.findViewById(R.id.goods_data_info_vp);
        // The details pager gets one page per result and starts on the tapped position, 1.
        assertEquals(results, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        details.onBackPressed();

        page.findViewById(R.id.item_del).performClick();
        // The ✕ hides the overlay that covers the goods list.
        assertEquals(View.GONE, choose.getView().findViewById(R.id.keyword_datainfo_layout).getVisibility());
    }

    /** Rules: an empty keyword only prompts (nothing covers the list); a keyword that finds nothing shows the empty panel. */
    @Test
    public void emptyAndFruitlessSearches() throws Exception {
        ChooseFragment1 choose = openChooseForArea("choose19-2", "广东省,深圳市,南山区");
        com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment screening = screening(choose.getView());
        Dialog d = screening.getDialog();
        // The keyword field is still empty when search is pressed.
        screening.getView().findViewById(R.id.ib_click).performClick();
        run.run(300);
        assertTrue(ShadowToast.showedToast("请输入您要检索的内容"));
        assertFalse(d.isShowing());
        assertEquals(View.GONE, choose.getView().findViewById(R.id.keyword_datainfo_layout).getVisibility());
        // No results page was created, so nothing covers the list.
        assertTrue(find(KeywordDataInfoActivity.class) == null);

        KeywordDataInfoActivity search = startSearch(choose, "榴莲千层");
        View page = search.getView();
        // A keyword with no match shows the empty panel and hides the result list.
        run.until(() -> page.findViewById(R.id.layout_null_intner1).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.keyword_recy).getVisibility());
    }

    /** Rule: goods opened from the results keep their limit and minimum on the details page. */
    @Test
    public void searchedGoodsKeepTheirSaleRules() throws Exception {
        ChooseFragment1 choose = openChooseForArea("choose19-3", "广东省,深圳市,南山区");
        KeywordDataInfoActivity search = search(choose, "葡萄");
        android.support.v7.widget.RecyclerView found = search.getView().findViewById(R.id.keyword_recy);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        GoodsDataInfoActivity details = (GoodsDataInfoActivity) run.follow();
        run.run(300);
        // The pager adapter's page 0 is the fragment for the grapes, which was the first result.
        View grapes = ((com.torrano.freshone.fragment.GoodsdataInfoFragment) ((com.torrano.freshone.adapter.GoodsDataInfoViewPager)
                ((android.support.v4.view.ViewPager) details.findViewById(R.id.goods_data_info_vp)).getAdapter()).getItem(0)).getView();
        assertEquals(View.VISIBLE, grapes.findViewById(R.id.layout_select_purchase_restrictions).getVisibility());
        // The limit text on the details page matches the one on the goods list.
        assertEquals("限购\n2件", text(grapes, R.id.item_right_top_txt));
        // Decreasing below the minimum of 1 keeps the count at 1 and shows the minimum toast.
        grapes.findViewById(R.id.num_del).performClick();
        run.run(100);
        assertEquals("1", text(grapes, R.id.num_contrnt));
        assertTrue(ShadowToast.showedToast("该商品1盒起售"));
        grapes.findViewById(R.id.add_sping).performClick();
        // Adding waits up to 30 s for the cart count to reach 1.
        run.until(() -> FreshoneApplication.datas_num == 1, 30000);
        // A first unit is within the limit of 2, so the limit toast must not appear.
        assertFalse(ShadowToast.showedToast("限购商品，已达到限购上限咯"));
    }

    // ---------------------------------------------------------------- helpers

    /** The results page's own screening dialog (its button is back once the opening animation ends). */
    private Dialog searchDialog(KeywordDataInfoActivity search) {
        search.getView().findViewById(R.id.image).performClick();
        // The clock moves 1100 ms past the opening animation before the dialog is taken as the
        // latest one shown.
        run.run(1100);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the results page's dialog, clicks the column choice, checks that the dialog closed and
     * gives the grid 300 ms to redraw.
     */
    private void columns(KeywordDataInfoActivity search, int id) {
        Dialog d = searchDialog(search);
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
        run.run(300);
    }

    /**
     * The choose tab opens the area picker when no area is saved yet.
     */
    private FirstSelectAddressActivity openPicker() {
        main.findViewById(R.id.layout_xuan).performClick();
        return (FirstSelectAddressActivity) run.follow();
    }

    /**
     * Clicks a view in a dialog fragment, then moves the clock 300 ms so the click's effects can
     * run.
     */
    private void click(android.app.DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        run.run(300);
    }

    /**
     * Calling setRefreshing does not notify the listener, so the listener is called directly to
     * act like a real pull.
     */
    private void pull(android.support.v4.widget.SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true);
        listener(swipe).onRefresh();
    }

    /** Starts the app again on the same device; the login loads the saved addresses. */
    private void relaunch(String device) throws Exception {
        main = (MainActivity) run.main(device);
        // Waits until the login has loaded a saved address into the address presenter.
        run.until(PAddress::ISaddressNoNull, 5000);
    }

    /**
     * Finds the header view of a section in the flat pinned list, where each section is one header
     * row followed by its rows.
     */
    private View header(ChooseFragment1 choose, int section) {
        PinnedHeaderListView list = choose.getView().findViewById(R.id.expandablelist);
        ChooseexpandableListAdapter a = adapter(choose);
        int flat = list.getHeaderViewsCount();
        // For example, with no list header views and sections of 4 and 3 rows, section 2's header
        // is at 0 + (4+1) + (3+1) = 9.
        for (int s = 0; s < section; s++) flat += a.getCountForSection(s) + 1;
        return shown(list, flat);
    }

    /** Picks the row with this name in the region popup. */
    private void choose(String name) {
        // The region popup is taken as the most recent dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.layout_dialog_select_address_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter to read its texts, so rows not yet on screen
            // are found too.
            View v = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(v).contains(name)) {
                // The item id passed is the position itself.
                list.performItemClick(v, i, i);
                assertFalse(d.isShowing());
                return;
            }
        }
        // Fails with the name when no row offers it.
        throw new AssertionError(name + " not offered");
    }

    private static android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener(android.support.v4.widget.SwipeRefreshLayout s) throws Exception {
        // The refresh listener is kept in a private field of SwipeRefreshLayout with no getter, so
        // reflection reads it.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(s);
    }

    /** The OS pauses an activity that another one covers, and resumes it when that one finishes. */
    private static void pause(Activity a) throws Exception {
        // performPause is not public, so reflection runs the pause step that the OS would run.
        Method m = Activity.class.getDeclaredMethod("performPause");
        m.setAccessible(true);
        m.invoke(a);
    }

    private void resume(Activity a) throws Exception {
        // performResume takes a boolean and a reason string; false and "test" are passed, then the
        // clock moves 200 ms so work queued on resume can run.
        Method m = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        m.setAccessible(true);
        m.invoke(a, false, "test");
        run.run(200);
    }

    /** Saves an address for the logged-in user on the backend replacement, as adding an address would. */
    private static void addAddress(String districtId, String community, String street, boolean isDefault) throws Exception {
        // The city id is the district id's first four digits plus "00": 440305 gives 440300.
        String q = "receive_name=" + enc("张三") + "&mobile=13900000000&provinceId=440000&cityId=" + districtId.substring(0, 4) + "00"
                + "&districtId=" + districtId + "&community=" + enc(community) + "&address=" + enc(street) + (isDefault ? "&status=DEFAULT" : "");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/uapi/v1/add_address_v2.htm?mid=YOUR_MID&" + q).openConnection();
        c.setRequestMethod("POST");
        // The cookie saved at login ties the request to the logged-in user.
        c.setRequestProperty("Cookie", AppRun.pref("cookie"));
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The response body must carry code 200, and it becomes the failure message when it
            // does not.
            assertTrue(body, body.contains("\"code\":\"200\""));
        }
    }

    /**
     * Percent-encodes the Chinese text as UTF-8 so that it can go into the query string.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String serverLog() {
        try {
            // Reads the whole server log as UTF-8 and gives an empty string if it cannot be read
            // for any reason.
            return new String(Files.readAllBytes(Paths.get("/tmp/server.log")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static int count(String s, String part) {
        int n = 0;
        // Each search starts one character past the last match, so overlapping matches count:
        // "aaa" holds "aa" 2 times.
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) n++;
        return n;
    }
}
