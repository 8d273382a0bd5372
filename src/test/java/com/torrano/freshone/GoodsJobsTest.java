package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.ChooseexpandableListAdapter;
import com.torrano.freshone.adapter.GoodsDataInfoViewPager;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.fragment.GoodsdataInfoFragment;
import com.torrano.freshone.js.JavaScriptObject;
import com.torrano.freshone.pinnedheaderlistview.PinnedHeaderListView;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Goods details, adding to the cart from each place, a goods deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GoodsJobsTest extends ChooseTests {
    private static final String NANSHAN = "广东省,深圳市,南山区";   // store 16
    private static final String FUTIAN = "广东省,深圳市,福田区";    // store 17: no grapes there
    private static final String LIMIT = "限购商品，已达到限购上限咯";

    // ---------------------------------------------------------------- jobs

    /**
     * A row tap opens the category's goods in a pager; a page shows gallery, prices (a
     * non-member tapping the member price gets the hint), the stepper from the minimum, the reviews
     * tab; its add button puts the stepper's count in the cart; closing remembers the position.
     */
    @Test
    public void goodsDetailsFromTheList() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods20-1", NANSHAN);
        GoodsDataInfoActivity details = openDetails(choose, 0, 0);
        ViewPager pager = details.findViewById(R.id.goods_data_info_vp);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        View page = page(pager, 0).getView();
        assertEquals("红富士苹果", text(page, R.id.fragment_goods_data_info_name));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.goods_data_info_frang_vp)).getAdapter().getCount());
        assertTrue(text(page, R.id.fragment_goods_data_info_h_p).startsWith("会员价 ￥11.5"));
        assertTrue(text(page, R.id.fragment_goods_data_info_l_p).startsWith("零售价 ￥12.8"));
        page.findViewById(R.id.fragment_goods_data_info_h_p).performClick();
        run.run(100);
        assertTrue(ShadowToast.showedToast("绑定鲜果会员卡，即可享受会员价"));

        page.findViewById(R.id.num_del).performClick();   // already at the minimum
        run.run(100);
        assertTrue(ShadowToast.showedToast("该商品1斤起售"));
        page.findViewById(R.id.num_add).performClick();
        assertEquals("2", text(page, R.id.num_contrnt));

        page.findViewById(R.id.layout_Satisfaction).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_satisfaction_layout).getVisibility());
        ListView reviews = page.findViewById(R.id.satisfaction_list);
        run.until(() -> reviews.getAdapter().getCount() >= 3, 3000);   // the seed's, and any evaluated since
        assertTrue(text(page, R.id.ib_Satisfaction).matches("\\d+%"));
        assertEquals(R.drawable.ic_unpraise, reviewIcon(reviews, "阿杰"));   // rated the apples down
        assertEquals(R.drawable.ic_praise, reviewIcon(reviews, "小鲜"));

        addOnDetails(page);
        assertEquals(1, FreshoneApplication.datas.size());
        assertEquals("2", FreshoneApplication.datas.get(0).getGoods_num());
        assertEquals("2", MainActivity.goods_num.getText().toString());

        pager.setCurrentItem(1);
        run.run(200);
        page(pager, 1).getView().findViewById(R.id.ic_imag_del).performClick();
        assertTrue(details.isFinishing());
        assertEquals(1, FreshoneApplication.mIndste);
    }

    /** Rule: a category of more than ten goods is paged by ten; a fling right on the first slot loads the page before. */
    @Test
    public void detailsComeInPagesOfTen() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods20-2", NANSHAN);
        List<Cates_goods> twelve = new ArrayList<>();
        for (int i = 0; i < 12; i++) twelve.add(adapter(choose).getItem(0, i % 4));
        Cates cate = new Cates();
        cate.setCates_goods(twelve);
        List<Cates> cates = new ArrayList<>();
        cates.add(cate);
        Intent intent = new Intent(main, GoodsDataInfoActivity.class).putExtra("section", 0).putExtra("position", 11)
                .putExtra("cates", (Serializable) cates);
        GoodsDataInfoActivity details = run.open(GoodsDataInfoActivity.class, intent);
        ViewPager pager = details.findViewById(R.id.goods_data_info_vp);
        assertEquals(2, pager.getAdapter().getCount());   // goods 11 and 12
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0, false);
        run.run(200);
        int w = details.getWindow().getDecorView().getWidth();
        fling(details, w * 0.1f, w * 0.9f);
        run.until(() -> pager.getAdapter().getCount() == 10, 40000);   // the page loads after a second
        assertEquals(9, pager.getCurrentItem());
    }

    /**
     * The list, the details page, the search results and an H5 page all add to the one cart;
     * lines of the same goods merge and the badge shows the total.
     */
    @Test
    public void addToCartFromEachPlace() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods21-1", NANSHAN);
        addFromList(choose, 0, 0);
        assertEquals(View.VISIBLE, MainActivity.goods_num.getVisibility());
        assertEquals("1", MainActivity.goods_num.getText().toString());
        addFromList(choose, 0, 0);
        assertEquals("2", MainActivity.goods_num.getText().toString());

        GoodsDataInfoActivity details = openDetails(choose, 0, 0);
        addOnDetails(page(details.findViewById(R.id.goods_data_info_vp), 0).getView());
        close(details);
        assertEquals("3", MainActivity.goods_num.getText().toString());

        KeywordDataInfoActivity search = search(choose, "苹果");
        android.support.v7.widget.RecyclerView found = search.getView().findViewById(R.id.keyword_recy);
        withTag(found, R.id.item_chooseexpandable_child_member_addsping, 0).performClick();
        run.run(700);
        assertEquals("4", MainActivity.goods_num.getText().toString());

        HomeGruopWebViewActivity h5 = openGroupBuying();
        new JavaScriptObject(h5).acceptMsg("shoppingCar",
                "{\"goods_id\":\"101\",\"goods_name\":\"红富士苹果\",\"price\":\"12.8\",\"discount_price\":\"11.5\",\"amount\":\"200\",\"limit_amount\":\"0\"}", "");
        run.run(100);
        assertEquals("javascript:shoppingCarMent.saveNotify('true')", shadowOf((WebView) h5.findViewById(R.id.wb)).getLastLoadedUrl());

        assertEquals(1, FreshoneApplication.datas.size());   // five adds, one line
        assertEquals("5", FreshoneApplication.datas.get(0).getGoods_num());
        assertEquals("5", MainActivity.goods_num.getText().toString());
    }

    /** Rule, the merge: lines of other goods stay apart, and the count sums every line. */
    @Test
    public void cartLinesMergeByGoods() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods21-2", NANSHAN);
        addFromList(choose, 0, 0);
        addFromList(choose, 0, 1);
        addFromList(choose, 0, 0);
        addFromList(choose, 2, 0);   // the fruit cup sells from 2
        assertEquals(3, FreshoneApplication.datas.size());
        assertEquals("2", line("101").getGoods_num());
        assertEquals("1", line("102").getGoods_num());
        assertEquals("2", line("301").getGoods_num());
        assertEquals(5, FreshoneApplication.datas_num);
        assertEquals("5", MainActivity.goods_num.getText().toString());
    }

    /**
     * Rule, the limit: cart + bought + this step may not pass limit_amount, in the list and in
     * the details stepper and add button.
     */
    @Test
    public void limitedGoodsStopAtTheirLimit() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods21-3", NANSHAN);
        addFromList(choose, 0, 2);   // grapes, limit 2
        addFromList(choose, 0, 2);
        assertFalse(ShadowToast.showedToast(LIMIT));
        addFromList(choose, 0, 2);
        assertTrue(ShadowToast.showedToast(LIMIT));
        assertEquals("2", line("103").getGoods_num());

        GoodsDataInfoActivity details = openDetails(choose, 0, 2);
        View grapes = page(details.findViewById(R.id.goods_data_info_vp), 2).getView();
        ShadowToast.reset();
        grapes.findViewById(R.id.add_sping).performClick();   // 2 in the cart already
        assertTrue(ShadowToast.showedToast(LIMIT));
        close(details);

        details = openDetails(choose, 1, 0);   // cherries, limit 3, none in the cart
        View cherries = page(details.findViewById(R.id.goods_data_info_vp), 0).getView();
        ShadowToast.reset();
        for (int i = 0; i < 3; i++) cherries.findViewById(R.id.num_add).performClick();
        assertEquals("3", text(cherries, R.id.num_contrnt));
        assertTrue(ShadowToast.showedToast(LIMIT));
        addOnDetails(cherries);
        assertEquals("3", line("201").getGoods_num());
    }

    /** Rule, the stock: sold-out goods cannot be added, and the stepper stops at the stock. */
    @Test
    public void stockBoundsTheCart() throws Exception {
        ChooseFragment1 choose = openChooseForArea("goods21-4", NANSHAN);
        View kiwiRow = row(choose, 1, 1);
        assertEquals(View.VISIBLE, kiwiRow.findViewById(R.id.ic_sold_out).getVisibility());
        kiwiRow.findViewById(R.id.item_chooseexpandable_child_member_addsping).performClick();
        run.run(700);
        GoodsDataInfoActivity details = openDetails(choose, 1, 1);
        View kiwi = page(details.findViewById(R.id.goods_data_info_vp), 1).getView();
        assertEquals(View.VISIBLE, kiwi.findViewById(R.id.ic_sold_out).getVisibility());
        kiwi.findViewById(R.id.add_sping).performClick();
        run.run(700);
        assertTrue(FreshoneApplication.datas.isEmpty());
        close(details);

        details = openDetails(choose, 0, 1);   // pineapples
        View pineapple = page(details.findViewById(R.id.goods_data_info_vp), 1).getView();
        int stock = Integer.parseInt(adapter(choose).getItem(0, 1).getAmount());
        for (int i = 1; i < stock; i++) pineapple.findViewById(R.id.num_add).performClick();
        assertFalse(ShadowToast.showedToast("库存不足！"));
        assertEquals("" + stock, text(pineapple, R.id.num_contrnt));
        pineapple.findViewById(R.id.num_add).performClick();
        assertTrue(ShadowToast.showedToast("库存不足！"));
        assertEquals("" + stock, text(pineapple, R.id.num_contrnt));
    }

    /**
     * An H5 goods link opens the choose tab; goods the area's store does not sell get "not
     * stocked here", goods it sells open their details.
     */
    @Test
    public void goodsDeepLink() throws Exception {
        main = (MainActivity) run.main("goods22-1");
        SharedPreferencesUtils.setParam(main, "address_my", FUTIAN);
        new JavaScriptObject(main).acceptMsg("goodsLink", "{\"gs_id\":\"GS103\"}", "");   // grapes: not in store 17
        run.until(() -> shownDialogText("很抱歉，该商品在本地区无货"), 8000);
        assertTrue(find(ChooseFragment1.class).isVisible());
        assertEquals("17", FreshoneApplication.store_id);
        assertEquals("", FreshoneApplication.GOODSId);

        main.findViewById(R.id.layout_homo).performClick();
        run.run(200);
        new JavaScriptObject(main).acceptMsg("goodsLink", "{\"gs_id\":\"GS201\"}", "");   // cherries
        run.run(500);
        GoodsDataInfoActivity details = (GoodsDataInfoActivity) run.follow();
        ViewPager pager = details.findViewById(R.id.goods_data_info_vp);
        assertEquals("智利车厘子", text(page(pager, pager.getCurrentItem()).getView(), R.id.fragment_goods_data_info_name));
        assertEquals("", FreshoneApplication.GOODSId);
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the goods row, as the user opens its details. */
    private GoodsDataInfoActivity openDetails(ChooseFragment1 choose, int section, int position) {
        PinnedHeaderListView list = choose.getView().findViewById(R.id.expandablelist);
        View row = row(choose, section, position);
        list.performItemClick(row, list.getPositionForView(row), 0);
        GoodsDataInfoActivity details = (GoodsDataInfoActivity) run.follow();
        lifecycle(main, "performPause");
        run.run(300);
        return details;
    }

    /** The thumb icon of the review row of the given reviewer. */
    private static int reviewIcon(ListView reviews, String nick) {
        for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
            View row = reviews.getAdapter().getView(i, null, reviews);
            if (text(row, R.id.content).startsWith(nick + " ")) {
                return shadowOf(((android.widget.ImageView) row.findViewById(R.id.item_ic)).getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no review of " + nick);
    }

    /** Back on the details page: it closes and the shell comes to the front again. */
    private void close(GoodsDataInfoActivity details) throws Exception {
        details.onBackPressed();
        assertTrue(details.isFinishing());
        lifecycle(main, "performResume");
        run.run(200);
    }

    private static void lifecycle(android.app.Activity a, String step) {
        try {
            java.lang.reflect.Method m = step.equals("performResume")
                    ? android.app.Activity.class.getDeclaredMethod(step, boolean.class, String.class)
                    : android.app.Activity.class.getDeclaredMethod(step);
            m.setAccessible(true);
            if (m.getParameterCount() == 2) m.invoke(a, false, "test"); else m.invoke(a);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static GoodsdataInfoFragment page(ViewPager pager, int i) {
        return (GoodsdataInfoFragment) ((GoodsDataInfoViewPager) pager.getAdapter()).getItem(i);
    }

    /** The details add button: its animation runs about a second before the goods reach the cart. */
    private void addOnDetails(View page) {
        int lines = FreshoneApplication.datas_num;
        page.findViewById(R.id.add_sping).performClick();
        run.until(() -> FreshoneApplication.datas_num != lines, 30000);
        run.run(600);
    }

    /** The home grid's 团购 entry, an H5 page of the app. */
    private HomeGruopWebViewActivity openGroupBuying() {
        AdapterView<?> grid = homeGrid(main.findViewById(R.id.fragmentContent));
        grid.performItemClick(null, 2, 2);
        HomeGruopWebViewActivity h5 = (HomeGruopWebViewActivity) run.follow();
        run.run(300);
        return h5;
    }

    private static AdapterView<?> homeGrid(View v) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getOnItemClickListener() != null
                && ((AdapterView<?>) v).getOnItemClickListener().getClass().getName().contains("HomeFragment")) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> g = homeGrid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /** A swipe across the screen, quick enough to be a fling. */
    private void fling(android.app.Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = a.getWindow().getDecorView().getHeight() / 3f;
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int k = 1; k <= 5; k++)
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * k / 5, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static SpingData line(String goodsId) {
        for (SpingData d : FreshoneApplication.datas) if (d.getGoods_id().equals(goodsId)) return d;
        throw new AssertionError("no cart line for " + goodsId);
    }

    private static boolean shownDialogText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) return true;
        return false;
    }

}
