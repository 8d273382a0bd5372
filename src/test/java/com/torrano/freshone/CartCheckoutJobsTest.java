package com.torrano.freshone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.torrano.freshone.CartCheckoutJobsTest.Shop.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.Payment;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** The cart and the checkout, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutJobsTest {
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    private final Shop shop = new Shop();

    /**
     * buttonsReady must run first, since earlier tests can leave clicks off.
     */
    @Before
    public void reset() throws Exception {
        buttonsReady();
        // Alipay answers unpaid unless a test sets otherwise.
        PayTask.setPaidForTests(false);
        // Clears the payment callback, so no screen of an earlier test receives a result.
        PaymentUtils.setmPaymentInterface(null);
        FreshoneApplication.VIPYE = "";
    }

    /** Goods come into the cart from its recommendations; quantities, a line's delete, the total and the freight text; to checkout. */
    @Test
    public void cartJob() throws Exception {
        Activity main = shop.shopper("h4-cart-1");
        View cart = shop.openCart(main);
        assertTrue(AppRun.texts(cart).contains("购物车还是空的"));
        assertTrue(AppRun.texts(cart).contains("差39.00元,免运费3.0元"));      // store 16: 3 yuan off from 39, 10 from 59

        shop.recommended(cart, "缤纷果切盒").performClick();                     // minimum 2
        shop.run.run(300);
        shop.recommended(cart, "红富士苹果").performClick();
        shop.run.run(300);
        // One tap on a goods with minimum 2 puts 2 in the cart.
        assertEquals("2", text(shop.row(cart, "缤纷果切盒"), R.id.num_contrnt));
        // The apple is 12.80 (55.60 − 42.80 below), so two boxes at 15.00 plus one apple makes
        // 42.80.
        assertEquals("42.80", text(cart, R.id.ib_price));
        assertEquals("免运费3.0元", text(cart, R.id.ib_reduce_freight_fee).trim());
        // The badge counts units, not lines: 2 + 1 = 3.
        assertEquals("3", MainActivity.goods_num.getText().toString());
        // 16.20 short of 59: only goods of at least that price are recommended, the limited and sold-out ones never
        assertEquals(List.of("海南金钻凤梨"), shop.recommendedNames(cart));

        shop.row(cart, "红富士苹果").findViewById(R.id.num_add).performClick();
        shop.run.run(300);
        assertEquals(ShadowToast.getTextOfLatestToast(), "2", text(shop.row(cart, "红富士苹果"), R.id.num_contrnt));
        assertEquals("55.60", text(cart, R.id.ib_price));
        // Compared untrimmed here, so the two leading spaces are part of what is checked.
        assertEquals("  免运费3.0元", text(cart, R.id.ib_reduce_freight_fee));
        // 55.60 is only 3.40 short of 59, so more goods reach that price.
        assertEquals(4, shop.recommendedNames(cart).size());

        shop.row(cart, "缤纷果切盒").findViewById(R.id.num_del).performClick();   // at its minimum: asks to delete
        shop.run.run(300);
        shop.confirm("亲，确定要删除此商品吗？");
        assertNull(shop.row(cart, "缤纷果切盒"));
        // datas holds cart lines, not units.
        assertEquals(1, FreshoneApplication.datas.size());
        // Two apples at 12.80 are what remains.
        assertEquals("25.60", text(cart, R.id.ib_price));

        cart.findViewById(R.id.ib_order_sub).performClick();
        shop.run.run(300);
        // The wall clock decides which delivery-hours confirm, if any, shows. Between 08:00 and
        // 21:30 there is none. Zero-padded HH:mm:ss compares correctly as text.
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        if (now.compareTo("08:00:00") < 0) shop.confirm("今日配送服务尚未开始，新的订单将于门店营业开始后进行配送");
        else if (now.compareTo("21:30:00") > 0) shop.confirm("今日配送服务已结束，新的订单将于次日门店营业后进行配送是否继续下单？");
        // Peeking leaves the intent in place.
        Intent next = shadowOf(AppRun.app()).peekNextStartedActivity();
        assertEquals(OrderSubmissionActivity.class.getName(), next.getComponent().getClassName());
        // Both freight reduction tiers are passed on: 3 from 39 and 10 from 59.
        assertEquals(2, ((List<?>) next.getSerializableExtra("mReduce_freight_fee_infos")).size());
    }

    /**
     * With a payment that fails: the checkout shows the address, the server's check (courier, tip), the best coupon and the
     * freight reduction; the user takes another coupon and another courier, pays with Alipay, which answers unpaid; the order waits.
     */
    @Test
    public void checkoutJob() throws Exception {
        Activity main = shop.member("h4-checkout-1", null);
        cart("301", 2, "101", 1);
        Activity order = shop.toCheckout(main);
        View v = order.getWindow().getDecorView();
        // The coupon count is waited for before anything else is read, because the other fields
        // depend on the check and coupon answers.
        shop.run.until(() -> text(v, R.id.coupon_num).equals("2张可用"), 8000);
        assertEquals("张三 (13900000001)", text(v, R.id.name_phone));
        assertTrue(text(v, R.id.order_tip), text(v, R.id.order_tip).startsWith("预计今天08:00-21:30送达"));
        assertEquals("门店配送", text(v, R.id.shipper_name));
        assertEquals("￥6.00", text(v, R.id.shipper_fee));
        assertEquals("苹果专享5元券", text(v, R.id.coupon_name));            // the best of C2 (5) and C3 (3); C1 needs 50
        assertEquals("￥3.00", text(v, R.id.txt_Fullcut));                  // 39 reached: 3 off the freight
        assertEquals("￥40.80", text(v, R.id.total_fee));                    // 42.80 - 5 + 6 - 3
        assertEquals(List.of("微信支付", "支付宝支付"), payNames(v));

        v.findViewById(R.id.coupon_layout).performClick();
        Activity coupons = shop.run.follow();
        assertTrue(coupons instanceof CouponSelectActivity);
        ListView list = coupons.findViewById(R.id.list_coupon);
        shop.run.until(() -> list.getAdapter().getCount() == 2, 8000);
        shop.pick(list, "新人专享");
        shop.back(order, coupons);
        assertEquals("新人无门槛3元券", text(v, R.id.coupon_name));
        // 42.80 − 3 + 6 − 3 = 42.80: the weaker coupon cancels out the previous saving.
        assertEquals("￥42.80", text(v, R.id.total_fee));

        v.findViewById(R.id.layout_transportationexpenses).performClick();
        Activity couriers = shop.run.follow();
        assertTrue(couriers instanceof FreightActivity);
        shop.pick(couriers.findViewById(R.id.list_freight), "同城快送");
        shop.back(order, couriers);
        assertEquals("同城快送", text(v, R.id.shipper_name));
        assertEquals("￥46.80", text(v, R.id.total_fee));                    // 42.80 - 3 + 10 - 3

        // Position 1 is 支付宝支付, as in the list above.
        shop.choosePay(v, 1);
        v.findViewById(R.id.ib_submit_order).performClick();
        // Waits for both the failure toast and the screen the app starts next.
        shop.run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null && "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
        Activity failed = shop.run.follow();
        assertTrue(failed instanceof OrderFailureActivity);
        // The cart is emptied even though payment failed, because the order exists and waits.
        assertTrue(FreshoneApplication.datas.isEmpty());
        String co = text(failed.getWindow().getDecorView(), R.id.tv_co_nbr).replace("订单编号：", "");
        JsonObject o = serverOrder(co);
        assertEquals("W", o.get("status").getAsString());
        // Amounts are in fen: 46.80 yuan is 4680.
        assertEquals("4680", o.get("total_fee").getAsString());
        assertEquals("700", o.get("freight_fee").getAsString());              // 10 less the 3 reduction
        // The log shows the Alipay signing request was made for this order.
        assertTrue(serverLog(co).contains("common_pay/sign.htm"));
    }

    /**
     * Rules: a limited goods stops at the limit counting what the user already bought, a line stops at the stock, a sold-out line
     * offers only its delete; the title icon clears the cart after a confirm; an empty cart has no bin and does not check out.
     */
    @Test
    public void cartQuantityRules() throws Exception {
        // The earlier order is placed before the relaunch, so the new session already includes it.
        Activity main = shop.shopper("h4-cartrules-1", () -> OrderJobsTest.placeOrder("wxapp_pay", "201", 1));   // bought 1 of 3 before
        main.findViewById(R.id.layout_xuan).performClick();                 // the choose tab learns what was bought
        // The limit counts what was bought only after this list has loaded.
        shop.run.until(() -> ChooseFragment1.mCheckGoodsBuyAmount.stream().anyMatch(c -> c.getGoods_id().equals("201")), 8000);
        int all = stock("301");
        cart("201", 1, "301", all, "202", 1);
        main.findViewById(R.id.layout_sping).performClick();
        View cart = main.getWindow().getDecorView();
        shop.run.until(() -> shop.row(cart, "智利车厘子") != null, 8000);

        shop.row(cart, "智利车厘子").findViewById(R.id.num_add).performClick();      // 1 in the cart + 1 + 1 bought = 3: allowed
        shop.run.run(200);
        assertEquals("2", text(shop.row(cart, "智利车厘子"), R.id.num_contrnt));
        shop.row(cart, "智利车厘子").findViewById(R.id.num_add).performClick();      // 4 > 3
        shop.run.run(200);
        assertEquals("限购商品，已达到限购上限哟", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(shop.row(cart, "智利车厘子"), R.id.num_contrnt));

        shop.row(cart, "缤纷果切盒").findViewById(R.id.num_add).performClick();      // all the stock is in the cart
        shop.run.run(200);
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        // The quantity stays at the whole stock.
        assertEquals("" + all, text(shop.row(cart, "缤纷果切盒"), R.id.num_contrnt));

        View kiwi = shop.row(cart, "新西兰奇异果");                            // sold out since it was added
        assertTrue(kiwi.findViewById(R.id.num_contrnt_null).isShown());
        assertFalse(kiwi.findViewById(R.id.num_contrnt_layout).isShown());
        kiwi.findViewById(R.id.num_contrnt_null).performClick();
        shop.run.run(200);
        shop.confirm("亲，确定要删除此商品吗？");
        assertNull(shop.row(cart, "新西兰奇异果"));

        find(cart, x -> x.getId() == R.id.title_right && x.isShown()).performClick();        // the cart title's bin
        shop.run.run(200);
        shop.confirm("亲，确定要清空购物车吗？");
        assertTrue(FreshoneApplication.datas.isEmpty());
        assertTrue(AppRun.texts(cart).contains("购物车还是空的"));
        assertFalse(MainActivity.goods_num.isShown());
        assertNull(find(cart, x -> x.getId() == R.id.title_right && x.isShown()));          // no bin on an empty cart
        // Lets the clear finish before trying to check out.
        shop.run.run(100);
        cart.findViewById(R.id.ib_order_sub).performClick();
        assertEquals("请您先选购商品！", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the empty cart stays.
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
    }

    /**
     * Rules: order_v4's refusals reach the user as their message (data.msg), each after the world changed between the check and
     * the submit (the user's other phone buys or uses the coupon, edits the address): 10002 the limit, 10006 the coupon, 10001 the
     * stock, 10011 the address outside the store's area.
     */
    @Test
    public void orderRefusalCodes() throws Exception {
        Activity main = shop.member("h4-refuse-1", null);
        cart("201", 2, "301", 2);
        Activity order = shop.toCheckout(main);
        View v = order.getWindow().getDecorView();
        shop.run.until(() -> text(v, R.id.coupon_name).equals("满50减10元"), 8000);
        String coupon = OrderJobsTest.firstCoupon();

        // Each case changes the server after the check, submits, and then cancels or undoes the
        // change, so the next case starts from the same state.
        String other = OrderJobsTest.placeOrder("wxapp_pay", "201", 2);
        refused(v, "10002", "智利车厘子每人限购3份，您已购买2份");
        OrderJobsTest.cancel(other);

        other = OrderJobsTest.placeOrderWithCoupon(coupon, "201", 1);
        refused(v, "10006", "优惠券不存在或已使用");
        OrderJobsTest.cancel(other);

        other = OrderJobsTest.placeOrder("wxapp_pay", "301", stock("301") - 1);   // other orders may hold some of the stock too
        refused(v, "10001", "缤纷果切盒库存不足，仅剩1");
        OrderJobsTest.cancel(other);

        // Moves the checkout's address to 广州市 天河区, outside store 16's area.
        String addr = JsonParser.parseString(call("/api/v1/address.htm")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call("/api/v1/add_address_v2.htm", "address_id", addr, "receive_name", "张三", "mobile", "13900000001", "address", "5号",
                "province", "广东省", "city", "广州市", "district", "天河区", "community", "天河南苑");
        refused(v, "10011", "收货地址不在鲜果一号南山店的配送范围");
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        assertEquals(2, FreshoneApplication.datas.size());                    // the cart is kept
    }

    /** Rules: an IC card must first be activated in store; a card short of the total leads to the recharge. */
    @Test
    public void memberCardChecks() throws Exception {
        Activity main = shop.member("h4-iccard-1", "8800043");
        try {
            cart("102", 1);
            View v = shop.toCheckout(main).getWindow().getDecorView();
            shop.run.until(() -> text(v, R.id.order_tip).equals("请至门店激活鲜果卡后方可线上支付"), 8000);   // once the check and the coupons are in
            assertEquals("到店激活", text(v, R.id.ib_submit_order));
            assertEquals(List.of("鲜果卡支付"), payNames(v));
            v.findViewById(R.id.ib_submit_order).performClick();
            Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
            assertEquals(ActivationQrcodeCardActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("isto"));
            assertEquals("8800043", next.getStringExtra("card_printed_num"));
        } finally {
            // Unbinding in finally returns the card even when an assertion fails.
            unbind();
        }

        // A new Shop in the same test does not reset the app's statics, so the cart is cleared by
        // hand.
        Shop other = new Shop();
        FreshoneApplication.datas.clear();
        main = other.member("h4-short-1", "8800042");                         // 10 yuan
        try {
            cart("102", 1);
            View v = other.toCheckout(main).getWindow().getDecorView();
            other.run.until(() -> text(v, R.id.ib_submit_order).equals("立即充值"), 8000);
            assertTrue(AppRun.texts(v).contains("余额不足"));
            v.findViewById(R.id.ib_submit_order).performClick();
            assertEquals(VipRechargeActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            unbind();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Submits the order and waits for the refusal's message. */
    private void refused(View checkout, String code, String message) {
        // Clears the last toast, so the same message from an earlier case cannot end the wait.
        ShadowToast.reset();
        checkout.findViewById(R.id.ib_submit_order).performClick();
        shop.run.until(() -> message.equals(ShadowToast.getTextOfLatestToast()), 8000);
        // The backend logs each answer as "-> code".
        assertTrue(OrderJobsTest.logHas("order_v4.htm", "-> " + code));
    }

    /** The user's hands on the app: a run of it, and the steps the jobs share. Also used by OrderJobsTest. */
    static class Shop {
        /** Device ids get this run's mark, so each run meets the backend as new users. */
        static final String RUN = Long.toString(System.currentTimeMillis(), 36);
        /**
         * Replaced by a fresh run when the app is launched a second time.
         */
        AppRun run = new AppRun();


        /** A returning user of store 16 with one address in its district: the app is launched once to log in, then again. */
        Activity shopper(String device) throws Exception {
            return shopper(device, () -> null);
        }

        /** The same, with what the user did elsewhere before coming back (it has an address then). */
        Activity shopper(String device, java.util.concurrent.Callable<?> before) throws Exception {
            device += "-" + RUN;
            SharedPreferencesUtils.setParam(AppRun.app(), "store_id", "16");
            // The first launch logs in and creates the user that the address is added to.
            run.main(device);
            String a = call("/api/v1/add_address_v2.htm", "receive_name", "张三", "mobile", "13900000001", "address", "1栋101",
                    "province", "广东省", "city", "深圳市", "district", "南山区", "community", "海岸花园");
            assertTrue(a, a.contains("\"200\""));
            before.call();
            // The second launch is in the same test, so it only starts a new list of screens. The
            // app then loads the address at start.
            run = new AppRun();
            return run.main(device);
        }

        /**
         * A user logged in on its own device, with an address served by store 16; with a card number, that card is bound (SMS code from
         * the backend) and the Me tab is opened, which tells the app the user is a member.
         */
        Activity member(String device, String card) throws Exception {
            SharedPreferencesUtils.setParam(AppRun.app(), "store_id", "16");
            Activity main = run.main(device + "-" + RUN);
            String a = call("/api/v1/add_address_v2.htm", "receive_name", "张三", "mobile", "13900000001", "address", "1栋101",
                    "province", "广东省", "city", "深圳市", "district", "南山区", "community", "海岸花园");
            assertTrue(a, a.contains("\"200\""));
            if (card != null) {
                bind(card);
                main.findViewById(R.id.layout_me).performClick();
                // type_Vip becomes "vip" once the Me tab has loaded the member data.
                run.until(() -> AppRun.pref("type_Vip").equals("vip"), 8000);
            }
            return main;
        }

        /** Binds a seed card (its phone is 138000 + the card's last five digits... as in the seed) to the logged-in user. */
        static void bind(String card) throws Exception {
            // through the card recovery, which also takes the card back from a user of an earlier run that kept it
            String phone = "138000" + card.substring(2);
            String pre = call("/uapi/v1/card_find_back_pre.htm", "phone", phone);
            assertTrue(pre, pre.contains("\"200\""));
            // The backend replacement returns the SMS code it sent in "data".
            String code = JsonParser.parseString(call("/__sms", "phone", phone)).getAsJsonObject().get("data").getAsString();
            String fin = call("/uapi/v1/card_find_back_fin.htm", "print_num", card, "phone", phone, "check_value", code);
            assertTrue(fin, fin.contains("\"200\""));
        }

        /**
         * ButterKnife's click listeners ignore clicks until a runnable they post has run; a test that ends right after such a click
         * leaves them off for the next test in this JVM (the main looper is reset in between), so each test starts with them on.
         */
        static void buttonsReady() throws Exception {
            // The static flag is set through reflection, because the listener keeps it private.
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        }

        /** Gives the bound card back, so the next run can bind it again. */
        static void unbind() throws Exception {
            call("/uapi/v1/un_bind_weixin.htm");
        }

        /** Cart lines as the add-to-cart buttons make them from the store's goods: id, quantity, id, quantity... */
        static void cart(Object... idNum) throws Exception {
            // Arguments come in id, quantity pairs. An odd count throws on the missing quantity.
            for (int i = 0; i < idNum.length; i += 2) {
                JsonObject g = JsonParser.parseString(call("/api/v1/goods.htm", "goods_id", (String) idNum[i], "store_id", "16")).getAsJsonObject().getAsJsonObject("data");
                SpingData d = new SpingData();
                d.setGoods_id(g.get("goods_id").getAsString());
                d.setGoods_num("" + idNum[i + 1]);
                d.setLow_sale_amount(g.get("low_sale_amount").getAsString());
                d.setGoods_name(g.get("goods_name").getAsString());
                d.setGoods_pic(g.get("image_url").getAsString());
                // The VIP price is taken from discount_price.
                d.setVip_price(g.get("discount_price").getAsString());
                d.setPrice(g.get("price").getAsString());
                d.setDiscount_price(g.get("discount_price").getAsString());
                d.setGoods_send_type(g.get("goods_send_type").getAsString());
                d.setAmount(g.get("amount").getAsString());
                d.setIsCatty(g.get("is_weight_pro").getAsString());
                d.setTo_uom(g.get("to_uom").getAsString());
                d.setLimit_amount(g.get("limit_amount").getAsString());
                FreshoneApplication.datas.add(d);
            }
            FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
        }

        /** The goods' stock now (orders of other users hold some of it). */
        static int stock(String id) throws Exception {
            return JsonParser.parseString(call("/api/v1/goods.htm", "goods_id", id, "store_id", "16")).getAsJsonObject().getAsJsonObject("data").get("amount").getAsInt();
        }

        /** Cart tab, "去结算" (through the delivery-hours confirm when outside them), the checkout screen. */
        Activity toCheckout(Activity main) {
            main.findViewById(R.id.layout_sping).performClick();
            View root = main.getWindow().getDecorView();
            // The freight text shows only once the cart has loaded.
            run.until(() -> AppRun.texts(root).stream().anyMatch(t -> t.contains("免运费")), 8000);
            root.findViewById(R.id.ib_order_sub).performClick();
            run.run(200);
            Dialog d = ShadowDialog.getLatestDialog();                        // outside the delivery hours: confirm
            // Only a dialog that names the delivery service is confirmed, so an unrelated dialog
            // left from earlier is not clicked.
            if (d != null && d.isShowing() && d.findViewById(R.id.layout_dialog_content) != null
                    && text(d.getWindow().getDecorView(), R.id.layout_dialog_content).contains("配送服务")) d.findViewById(R.id.dialog_dial).performClick();
            Activity a = run.follow();
            assertTrue(a instanceof OrderSubmissionActivity);
            return a;
        }

        static List<String> payNames(View root) {
            GridView g = root.findViewById(R.id.payment_gv);
            List<String> out = new ArrayList<>();
            for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(((Payment) g.getAdapter().getItem(i)).getPay_name());
            return out;
        }

        void choosePay(View root, int position) {
            GridView g = root.findViewById(R.id.payment_gv);
            // getChildAt indexes the drawn items, which match positions only while the whole grid
            // is on screen.
            g.performItemClick(g.getChildAt(position), position, position);
            run.run(100);
        }

        /** Taps the list row that shows this text. */
        void pick(ListView list, String label) {
            run.run(200);
            // Only drawn rows are searched, so the label must be on screen.
            for (int i = 0; i < list.getChildCount(); i++)
                if (AppRun.texts(list.getChildAt(i)).contains(label)) {
                    list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                    run.run(100);
                    return;
                }
            fail(label + " not in " + AppRun.texts(list));
        }

        /** The child finished with a result: the system hands it to the caller. */
        void back(Activity caller, Activity child) {
            assertTrue(child.isFinishing());
            shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            // The caller becomes current again, so a failing wait describes the right screen.
            run.current = caller;
            run.run(500);
        }

        /** The order as the order list of the backend replacement shows it. */
        static JsonObject serverOrder(String co) throws Exception {
            JsonObject r = JsonParser.parseString(call("/uapi/v1/order_detail.htm", "co_nbr", co)).getAsJsonObject();
            assertEquals(r.toString(), "200", r.get("code").getAsString());
            return r.getAsJsonObject("data");
        }

        /** The lines of the backend's log that name this text. */
        static String serverLog(String part) throws Exception {
            StringBuilder b = new StringBuilder();
            // Reads the whole log on every call.
            for (String l : java.nio.file.Files.readAllLines(java.nio.file.Path.of("/tmp/server.log"))) if (l.contains(part)) b.append(l).append('\n');
            return b.toString();
        }

        /** The choose tab (it loads the store's goods, which the cart recommends from), then the cart tab. */
        View openCart(Activity main) {
            main.findViewById(R.id.layout_xuan).performClick();
            run.until(() -> AppRun.texts(main.getWindow().getDecorView()).contains("红富士苹果"), 8000);
            main.findViewById(R.id.layout_sping).performClick();
            View root = main.getWindow().getDecorView();
            run.until(() -> AppRun.texts(root).contains("为您推荐") && AppRun.texts(root).stream().anyMatch(t -> t.startsWith("差")), 8000);
            return root;
        }

        /** The user scrolls the cart list to its end, the recommendation row. */
        void scrollDown(View root) {
            RecyclerView list = (RecyclerView) root.findViewById(R.id.list_spingn);
            // The recommendation row is the last item in the cart list.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            run.run(200);
        }

        View recommended(View root, String name) {
            scrollDown(root);
            // Recommendation views carry their Cates_goods as the tag.
            return find(root, v -> v.getTag() instanceof Cates_goods && ((Cates_goods) v.getTag()).getGoods_name().equals(name));
        }

        List<String> recommendedNames(View root) {
            scrollDown(root);
            List<String> out = new ArrayList<>();
            for (View v : findAll(root, v -> v.getTag() instanceof Cates_goods && v.isShown())) out.add(((Cates_goods) v.getTag()).getGoods_name());
            return out;
        }

        /** The cart row showing the goods of that name, or null. */
        View row(View root, String name) {
            RecyclerView list = root.findViewById(R.id.list_spingn);
            if (list == null) return null;
            // Tries at most one position per cart line. Null means no line with that name was ever
            // drawn.
            for (int i = 0; i < FreshoneApplication.datas.size(); i++) {           // the user scrolls until the row shows
                list.scrollToPosition(i);
                run.run(100);
                View t = find(root, v -> v.getId() == R.id.item_name && v.isShown() && ((TextView) v).getText().toString().equals(name));
                if (t == null) continue;
                while (!(t.getParent() instanceof RecyclerView)) t = (View) t.getParent();
                return t;
            }
            return null;
        }

        static String text(View root, int id) {
            return ((TextView) root.findViewById(id)).getText().toString();
        }

        /** The open dialog shows this text; its confirm button is clicked. */
        void confirm(String content) {
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(d);
            assertTrue(d.isShowing());
            assertEquals(content, text(d.getWindow().getDecorView(), R.id.layout_dialog_content));
            d.findViewById(R.id.dialog_dial).performClick();
            run.run(300);
        }

        static View find(View v, Predicate<View> p) {
            List<View> l = findAll(v, p);
            return l.isEmpty() ? null : l.get(0);
        }

        static List<View> findAll(View v, Predicate<View> p) {
            List<View> out = new ArrayList<>();
            collect(v, p, out);
            return out;
        }

        static void collect(View v, Predicate<View> p, List<View> out) {
            if (p.test(v)) out.add(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p, out);
        }

        /** Calls the backend replacement as the logged-in app would (its cookie). */
        static String call(String path, String... kv) throws Exception {
            // Every request starts with the mid parameter. The other values are URL-encoded UTF-8.
            StringBuilder q = new StringBuilder("?mid=YOUR_MID");
            for (int i = 0; i < kv.length; i += 2)
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path + q).openConnection();
            c.setRequestProperty("Cookie", AppRun.pref("cookie"));
            // An error status returns the body from the error stream rather than throwing, so
            // callers can read refusals.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
