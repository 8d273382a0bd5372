package com.torrano.freshone;

import static com.torrano.freshone.CartCheckoutJobsTest.Shop.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.UploadImageUtil;
import com.torrano.freshone.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Payment, the order placed, the order lists, details and evaluations, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    private final CartCheckoutJobsTest.Shop shop = new CartCheckoutJobsTest.Shop();
    /**
     * Whether this test bound a card that giveCardBack must undo.
     */
    private boolean bound;

    @Before
    public void reset() throws Exception {
        buttonsReady();
        // Static state outlives a test in the same JVM, so each test starts from the same cached
        // value, Alipay answer and payment callback.
        FreshoneApplication.VIPYE = "";
        PayTask.setPaidForTests(false);
        // Cleared so tests can wait for it to be set again as the sign that the app has handed the
        // order to WeChat.
        PaymentUtils.setmPaymentInterface(null);
    }

    @After
    public void giveCardBack() throws Exception {
        PayTask.setPaidForTests(false);                                      // the stand-in's default for the tests after this one
        if (bound) unbind();
    }

    /** A member pays with the card after the wait dialog; the order placed is then cancelled with a reason and refunded. */
    @Test
    public void cardPayAndCancelJob() throws Exception {
        Activity main = member("h4-card-1", "8800041");
        double balance = balance();
        cart("102", 1);
        Activity order = shop.toCheckout(main);
        View v = order.getWindow().getDecorView();
        shop.run.until(() -> text(v, R.id.coupon_num).equals("1张可用"), 8000);
        assertEquals(List.of("鲜果卡支付"), payNames(v));
        assertEquals("提交订单", text(v, R.id.ib_submit_order));
        assertEquals("￥20.90", text(v, R.id.total_fee));                    // member price 17.90 - 3 coupon + 6 freight

        v.findViewById(R.id.ib_submit_order).performClick();
        shop.run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 40000);   // after the 2 s wait
        Activity done = shop.run.follow();
        assertTrue(done instanceof OrderSuccessActivity);
        View d = done.getWindow().getDecorView();
        assertEquals("已付款", text(d, R.id.tv_stert));
        // The success screen drops the trailing zero that the checkout shows.
        assertEquals("￥20.9", text(d, R.id.total_fee));
        assertTrue(text(d, R.id.tv_orese_data), text(d, R.id.tv_orese_data).matches("下单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String co = text(d, R.id.tv_co_nbr).replace("订单编号：", "");
        assertEquals("S", serverOrder(co).get("status").getAsString());
        // The card is debited by exactly the order's total.
        assertEquals(balance - 20.90, balance(), 0.001);

        d.findViewById(R.id.ib_submit_order).performClick();                 // 取消订单
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.ib_next).performClick();                   // no reason yet
        // Lets the toast be posted before it is read.
        shop.run.run(100);
        assertEquals("请选择取消的理由！", ShadowToast.getTextOfLatestToast());
        RadioGroup rg = reasons.findViewById(R.id.cancel_order_ext_rg);
        ((RadioButton) rg.getChildAt(2)).setChecked(true);
        ((EditText) reasons.findViewById(R.id.cancel_order_ext_rg_contetn)).setText("等不及了");
        reasons.findViewById(R.id.ib_next).performClick();
        shop.run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 8000);
        assertEquals(MyOrderoneActivity.class.getName(), shadowOf(AppRun.app()).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(4, MainActivity.TEB_NUM);
        assertEquals("B2", serverOrder(co).get("status").getAsString());
        assertTrue(serverLog("cancel_order_ext.htm").contains(co));
        // The refund restores the balance to the cent.
        assertEquals(balance, balance(), 0.001);
    }

    /**
     * WeChat answers the payment cancelled, the unpaid order waits on the retry screen; the user pays it there with
     * Alipay, which answers paid, and Alipay's server notifies the backend.
     */
    @Test
    public void onlinePayAndRetryJob() throws Exception {
        Activity main = member("h4-online-1", null);
        cart("101", 1);
        Activity order = shop.toCheckout(main);
        View v = order.getWindow().getDecorView();
        shop.run.until(() -> text(v, R.id.coupon_num).equals("2张可用"), 8000);
        v.findViewById(R.id.ib_submit_order).performClick();                 // WeChat, the default
        shop.run.until(() -> lastOrderOfUser() != null, 8000);
        String co = lastOrderOfUser();
        shop.run.until(() -> logHas("sign.htm", "co_nbr=" + co, "pay_type=wxapp_pay"), 8000);
        shop.run.until(() -> PaymentUtils.getmPaymentInterface() != null, 8000);   // the app has handed the signed order to WeChat
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());        // nothing until WeChat answers

        wechatAnswers(co, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Activity retry = shop.run.follow();
        assertTrue(String.valueOf(retry), retry instanceof OrderFailureActivity);
        View r = retry.getWindow().getDecorView();
        assertEquals("待支付", text(r, R.id.tv_stert));
        assertEquals("请您在30分钟内完成支付，否则订单将被取消", text(r, R.id.djs));
        assertEquals("￥13.8", text(r, R.id.total_fee));                     // 12.80 - 5 (the apple coupon) + 6

        shop.choosePay(r, 1);                                                // 支付宝支付
        // Set before the tap. Until then Alipay answers unpaid.
        PayTask.setPaidForTests(true);
        r.findViewById(R.id.ib_submit_order).performClick();
        shop.run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 8000);
        Activity done = shop.run.follow();
        assertTrue(done instanceof OrderSuccessActivity);
        assertEquals("已付款", text(done.getWindow().getDecorView(), R.id.tv_stert));
        assertTrue(logHas("sign.htm", "co_nbr=" + co, "pay_type=ali_pay"));
        assertEquals("W", serverOrder(co).get("status").getAsString());     // until the payment service says so
        paymentServiceNotifies(co, "ali_pay");
        assertEquals("S", serverOrder(co).get("status").getAsString());

        done.findViewById(R.id.ib_fins).performClick();                      // 完成: back to shopping
        assertTrue(done.isFinishing());
        assertEquals(1, MainActivity.TEB_NUM);
    }

    /**
     * A member's orders, online and in store, from Me "消费明细": the first page of ten, the next page on scrolling to
     * the end, pull to refresh, rows by type (in-store rows can't be tapped, others open their detail); the history lists the
     * in-store purchases, whose detail shows the till's lines.
     */
    @Test
    public void myOrdersJob() throws Exception {
        Activity main = member("h4-orders-1", "8800041");
        for (int i = 0; i < 10; i++) till("8800041", "砂糖橘:1:6.8");            // older in-store purchases: the history has two pages
        String recharge = recharge();
        assertTrue(call("/__till", "card", "8800041", "item", "果篮:1:105").contains("\"200\""));   // spent in store: the seed's balance again
        String till = till("8800041", "阳光玫瑰葡萄:1:39.0", "砂糖橘:2:6.8");
        List<String> cos = new ArrayList<>();
        for (int i = 0; i < 11; i++) cos.add(placeOrder("wxapp_pay", "104", 1));
        // Ten of the eleven are cancelled and the newest stays unpaid, so the first two rows read
        // 待支付 and then 已取消.
        for (int i = 0; i < 10; i++) assertTrue(call("/uapi/v1/cancel_order_ext.htm", "co_nbr", cos.get(i), "cancel_reason_select", "不想买了").contains("\"200\""));
        // A list holds at most two pages of ten rows after one scroll. With 14 card rows, 11 + 14
        // = 25 is capped at 20.
        int rows = Math.min(20, 11 + rowsOfCard());                            // with the card's own in-store and recharge rows, two pages

        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 5, 5);                                   // 消费明细
        Activity orders = shop.run.follow();
        assertTrue(orders instanceof MyOrderoneActivity);
        ListView lv = (ListView) find(orders.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        shop.run.until(() -> lv.getAdapter().getCount() == 1 + 10, 8000);    // a header row and the first page
        assertEquals(List.of("待支付", "已取消"), statuses(lv, 0, 1));
        // Adapter position 1 is the first order row after the header, and it holds the newest
        // order.
        assertEquals(cos.get(10), ((OrderListx) lv.getAdapter().getItem(1)).getCo_nbr());

        scrollToEnd(lv);                                                     // the next page
        shop.run.until(() -> lv.getAdapter().getCount() >= 1 + rows, 8000);   // the app dedupes within a page only
        assertTrue(logHas("mix_order_pos_list.htm", "page=2", "sdate="));
        int inStore = position(lv, till);
        assertEquals("已消费", statuses(lv, inStore).get(0));
        assertEquals("存款", statuses(lv, position(lv, recharge)).get(0));

        tapRow(orders, lv, inStore);                                         // in-store rows stay
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        tapRow(orders, lv, 0);                                               // the unpaid order: its detail
        Activity detail = shop.run.follow();
        assertTrue(detail instanceof MyOrderInfoDataoneActivity);
        assertEquals("订单编号：" + cos.get(10), text(detail.getWindow().getDecorView(), R.id.tv_co_nbr));
        // follow() made the detail current, so the list is made current again before the next tap.
        shop.run.current = orders;

        pull(lv);                                                            // pull down: the first page again
        shop.run.until(() -> lv.getAdapter().getCount() == 1 + 10, 8000);

        orders.findViewById(R.id.ib_history_order).performClick();
        Activity history = shop.run.follow();
        assertTrue(history instanceof HistoryOrderActivity);
        ListView hv = (ListView) find(history.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        shop.run.until(() -> hv.getAdapter().getCount() == 1 + 10, 8000);
        scrollToEnd(hv);                                                     // the history's next page
        shop.run.until(() -> hv.getAdapter().getCount() > 1 + 10, 8000);
        int row = position(hv, till);
        tapRow(history, hv, row);
        Activity line = shop.run.follow();
        assertTrue(line instanceof MyOrderInfoDataoneLineActivity);
        View l = line.getWindow().getDecorView();
        // 39.0 + 2 × 6.8 = 52.60.
        shop.run.until(() -> text(l, R.id.total_fee).equals("￥52.60"), 8000);
        assertEquals("订单编号：" + till, text(l, R.id.tv_co_nbr));
        assertTrue(text(l, R.id.branch_name).endsWith("鲜果一号南山店"));
        assertTrue(AppRun.texts(l).containsAll(List.of("阳光玫瑰葡萄", "砂糖橘")));
    }

    /**
     * The delivery orders from Home "配送订单" (in-store purchases left out); an unpaid order's detail shows the pay
     * choices and the countdown and is cancelled with a reason (the list reloads); another is paid with WeChat; a paid order shows its
     * confirmation and, once out for delivery, the tracking and the receipt confirm.
     */
    @Test
    public void deliveryOrdersAndDetailJob() throws Exception {
        Activity main = member("h4-detail-1", null);
        String paid = placeOrder("cod_pay", "101", 1);                       // paid on delivery: S, out for delivery 20 s later
        String toCancel = placeOrder("wxapp_pay", "104", 1), toPay = placeOrder("wxapp_pay", "102", 1);
        recharge();                                                          // the newest, a card record: not a delivery

        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 7, 7);                                   // 配送订单
        Activity list = shop.run.follow();
        assertTrue(list instanceof OrderDeliveryActivity);
        ListView lv = (ListView) find(list.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        // The header and three orders; the recharge is not listed.
        shop.run.until(() -> lv.getAdapter().getCount() == 1 + 3, 8000);
        // Newest first: the two unpaid orders, then the order paid on delivery.
        assertEquals(List.of("待支付", "待支付", "待发货"), statuses(lv, 0, 1, 2));

        tapRow(list, lv, position(lv, toCancel));
        Activity d = shop.run.follow();
        View v = d.getWindow().getDecorView();
        assertTrue(v.findViewById(R.id.layout_payment).isShown());
        assertTrue(v.findViewById(R.id.djs).isShown());                      // the countdown to the expiry
        assertEquals(List.of("微信支付", "支付宝支付"), payNames(v));
        v.findViewById(R.id.ib_submit_order_1).performClick();               // 取消订单
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) reasons.findViewById(R.id.cancel_order_ext_rg)).getChildAt(1)).setChecked(true);
        reasons.findViewById(R.id.ib_next).performClick();
        shop.run.until(d::isFinishing, 8000);
        assertEquals("D", serverOrder(toCancel).get("status").getAsString());
        shop.back(list, d);                                                  // result 500: the list reloads
        shop.run.until(() -> lv.getAdapter().getCount() == 1 + 3 && "已取消".equals(statuses(lv, position(lv, toCancel)).get(0)), 8000);

        tapRow(list, lv, position(lv, toPay));
        d = shop.run.follow();
        d.findViewById(R.id.ib_submit_order).performClick();                 // 去支付, WeChat chosen
        shop.run.until(() -> PaymentUtils.getmPaymentInterface() != null, 8000);
        wechatAnswers(toPay, BaseResp.ErrCode.ERR_OK);
        assertTrue(d.isFinishing());
        paymentServiceNotifies(toPay, "wxapp_pay");
        assertEquals("S", serverOrder(toPay).get("status").getAsString());
        shop.run.current = list;

        tapRow(list, lv, position(lv, paid));
        d = shop.run.follow();
        assertEquals("您的订单已确认\n工作人员在抓紧为您配置商品", text(d.getWindow().getDecorView(), R.id.ib_content));
        assertTrue(d.findViewById(R.id.ib_submit_order_ts).isShown());     // a paid order can still be cancelled
        shop.run.current = list;

        // The backend moves the order to H on its own clock, 20 s after placing, so this waits in
        // real time with a 30 s limit.
        waitReal(() -> serverOrder(paid).get("status").getAsString().equals("H"), 30000);
        pull(lv);
        shop.run.until(() -> "配送中".equals(statuses(lv, position(lv, paid)).get(0)), 8000);
        tapRow(list, lv, position(lv, paid));
        Activity h = shop.run.follow();
        View hv = h.getWindow().getDecorView();
        shop.run.until(() -> hv.findViewById(R.id.ib_received_order).isShown(), 8000);
        assertEquals("门店配送  FO" + paid, text(hv, R.id.orderShipping_txt));
        assertTrue(AppRun.texts(hv).contains("鲜果一号南山店配送员已取货，正在配送（深圳市南山区文心五路33号）"));
        hv.findViewById(R.id.ib_received_order).performClick();
        shop.confirm("请收到货后，再确认收货！否则您可能钱货两空！");
        shop.run.until(h::isFinishing, 8000);
        assertEquals("订单已收获！", ShadowToast.getTextOfLatestToast());
        assertEquals("C", serverOrder(paid).get("status").getAsString());
    }

    /**
     * A received order is evaluated (nothing filled in is refused; one goods satisfied, one not, a message and a photo taken,
     * cropped and uploaded); the order is then done and its evaluation, with the shop's reply, is shown.
     */
    @Test
    public void evaluateJob() throws Exception {
        Activity main = member("h4-evaluate-1", null);
        String co = placeOrder("cod_pay", "101", 1, "102", 1);
        assertTrue(call("/uapi/v1/received_order.htm", "co_nbr", co).contains("\"200\""));

        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 7, 7);                                   // 配送订单
        Activity list = shop.run.follow();
        ListView lv = (ListView) find(list.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        // The header and the one received order.
        shop.run.until(() -> lv.getAdapter().getCount() == 2, 8000);
        assertEquals("待评价", statuses(lv, 0).get(0));
        tapRow(list, lv, 0);
        Activity e = shop.run.follow();
        assertTrue(e instanceof MyOrderInfoDataoneEvaluateActivity);
        View v = e.getWindow().getDecorView();
        assertTrue(v.findViewById(R.id.layout_no_payment).isShown());

        v.findViewById(R.id.id_submit).performClick();
        assertEquals("请告知我们您的此次购物体验,谢谢~", ShadowToast.getTextOfLatestToast());

        ListView goods = v.findViewById(R.id.order_sub);
        // The first goods satisfied and the second not; the pause lets the first click settle.
        findAll(goods, x -> x.getId() == R.id.item_satisfied).get(0).performClick();
        shop.run.run(100);
        findAll(goods, x -> x.getId() == R.id.item_dissatisfied).get(1).performClick();
        ((EditText) v.findViewById(R.id.edit_evl_msg)).setText("凤梨很甜");
        takePhoto(e);
        v.findViewById(R.id.id_submit).performClick();
        shop.run.until(e::isFinishing, 8000);
        String sent = serverLog("order_evl.htm");
        assertTrue(sent, sent.contains("praise_goods=101") && sent.contains("praise_value=praise") && sent.contains("praise_value=unpraise")
                && sent.contains("image_url="));
        assertEquals("ALED", serverOrder(co).get("status").getAsString());

        shop.back(list, e);                                                  // result 500: the list reloads
        shop.run.until(() -> "已完成".equals(statuses(lv, 0).get(0)), 8000);
        tapRow(list, lv, 0);
        Activity saved = shop.run.follow();
        View sv = saved.getWindow().getDecorView();
        shop.run.until(() -> AppRun.texts(sv).contains("感谢您的评价！"), 8000);
        assertTrue(sv.findViewById(R.id.layout_no_payment_success).isShown());
        assertEquals("您对此次购物的评价", text(sv, R.id.evaluate_title_name));
        assertTrue(AppRun.texts(sv).contains("凤梨很甜"));
    }

    /** An in-store purchase is evaluated from its detail, with a photo; opened again, it shows the saved evaluation. */
    @Test
    public void inStoreEvaluateJob() throws Exception {
        Activity main = member("h4-instore-1", "8800041");
        String till = till("8800041", "红富士苹果:2:12.8");
        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 5, 5);                                   // 消费明细
        Activity orders = shop.run.follow();
        orders.findViewById(R.id.ib_history_order).performClick();
        Activity history = shop.run.follow();
        ListView hv = (ListView) find(history.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        shop.run.until(() -> hv.getAdapter().getCount() > 1, 8000);
        tapRow(history, hv, position(hv, till));
        Activity line = shop.run.follow();
        View l = line.getWindow().getDecorView();
        // 2 × 12.8 = 25.60.
        shop.run.until(() -> text(l, R.id.total_fee).equals("￥25.60"), 8000);
        assertTrue(l.findViewById(R.id.layout_no_payment).isShown());
        ((EditText) l.findViewById(R.id.edit_evl_msg)).setText("店员很热情");
        takePhoto(line);
        l.findViewById(R.id.id_submit).performClick();
        shop.run.until(line::isFinishing, 8000);
        assertTrue(logHas("nhaccount_evl.htm", "co_nbr=" + till, "image_url="));

        shop.back(history, line);                                            // result 500: the history reloads
        // getItem counts the header, hence the 1 +.
        shop.run.until(() -> "Y".equals(((OrderListx) hv.getAdapter().getItem(1 + position(hv, till))).getEvaluated()), 8000);
        tapRow(history, hv, position(hv, till));
        Activity again = shop.run.follow();
        View a = again.getWindow().getDecorView();
        shop.run.until(() -> AppRun.texts(a).contains("店员很热情"), 8000);
        assertTrue(a.findViewById(R.id.layout_no_payment_success).isShown());
        assertTrue(AppRun.texts(a).contains("感谢您的评价！"));
    }

    /**
     * Rules, each order status as the list and the detail show it: W unpaid, S paid, C received, ALED evaluated, D cancelled
     * unpaid, B2 cancelled after payment (refunded). (H, out for delivery, is in deliveryOrdersAndDetailJob; E, expired, takes the
     * backend's 30 minutes.)
     */
    @Test
    public void orderStatuses() throws Exception {
        Activity main = member("h4-status-1", null);
        // Paid on delivery and then cancelled, so it is refunded (B2).
        String refunded = placeOrder("cod_pay", "104", 1);
        cancel(refunded);
        // Cancelled unpaid (D).
        String cancelled = placeOrder("wxapp_pay", "104", 1);
        cancel(cancelled);
        String done = placeOrder("cod_pay", "104", 1);
        call("/uapi/v1/received_order.htm", "co_nbr", done);
        call("/uapi/evaluate/order_evl.htm", "co_nbr", done, "evl_msg", "好");
        String received = placeOrder("cod_pay", "104", 1);
        call("/uapi/v1/received_order.htm", "co_nbr", received);
        String paid = placeOrder("cod_pay", "104", 1), unpaid = placeOrder("wxapp_pay", "104", 1);

        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 7, 7);                                   // 配送订单
        Activity list = shop.run.follow();
        ListView lv = (ListView) find(list.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        shop.run.until(() -> lv.getAdapter().getCount() == 1 + 6, 8000);
        // Rows are newest first, the reverse of the order in which they were placed above.
        assertEquals(List.of("待支付", "待发货", "待评价", "已完成", "已取消", "退款中"), statuses(lv, 0, 1, 2, 3, 4, 5));
        assertEquals(List.of(unpaid, paid, received, done, cancelled, refunded), List.of(co(lv, 0), co(lv, 1), co(lv, 2), co(lv, 3), co(lv, 4), co(lv, 5)));

        // Row 4 is the unpaid cancelled order, row 5 the refunded one, row 3 the evaluated one.
        tapRow(list, lv, 4);
        Activity d = shop.run.follow();
        assertEquals("您的订单商品已取消", text(d.getWindow().getDecorView(), R.id.ib_content));
        assertFalse(d.findViewById(R.id.layout_payment).isShown());
        shop.run.current = list;
        tapRow(list, lv, 5);
        d = shop.run.follow();
        assertEquals("您的订单退款成功", text(d.getWindow().getDecorView(), R.id.ib_content));
        shop.run.current = list;
        tapRow(list, lv, 3);                                                 // evaluated: its evaluation
        assertTrue(shop.run.follow() instanceof MyOrderInfoDataoneEvaluateActivity);
    }

    /**
     * Rule: the card had enough when the checkout opened, but the user's other phone spent it meanwhile; the backend refuses the
     * card payment (10010) and a dialog offers the recharge.
     */
    @Test
    public void cardSpentMeanwhile() throws Exception {
        Activity main = member("h4-cardspent-1", "8800041");
        double balance = balance();
        // The check below needs a balance of at least 186, so the other phone's order can be paid,
        // and under 206.90, so that what remains is short of this checkout's 20.90. With 200, 14
        // remains and 6.90 is missing.
        assumeTrue("the seed's 200 yuan", balance >= 186 && balance < 206.90);
        cart("102", 1);
        View v = shop.toCheckout(main).getWindow().getDecorView();
        shop.run.until(() -> text(v, R.id.coupon_num).equals("1张可用"), 8000);
        assertEquals("提交订单", text(v, R.id.ib_submit_order));             // 20.90 of it is there now

        String spent = placeOrder("nh_card", "201", 3);                       // 186, freight free, from the card on the other phone
        assertTrue(call("/uapi/v1/nh_card_pay.htm", "co_nbr", spent).contains("\"200\""));
        try {
            v.findViewById(R.id.ib_submit_order).performClick();
            shop.run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null,
                    40000);                                                  // after the 2 s wait and the card payment
            assertTrue(logHas("nh_card_pay.htm", "co_nbr=" + lastOrderOfUser(), "-> 10010"));
            Dialog d = ShadowDialog.getLatestDialog();
            // The missing sum is the total less what the other phone left. With a balance of 200:
            // 20.90 - (200 - 186) = 6.90, shown as "还差6.90元".
            assertEquals(String.format("鲜果卡余额不足，还差%.2f元，请先充值", 20.90 - (balance - 186)), text(d.getWindow().getDecorView(), R.id.dialog_content));
            d.findViewById(R.id.dialog_dial).performClick();                 // 去充值
            assertEquals(VipRechargeActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cancel(spent);                                                   // refunded to the card
            // The order this checkout placed, which the card payment refused.
            cancel(lastOrderOfUser());
        }
        assertEquals(balance, balance(), 0.001);
    }

    /**
     * Rules: an order cancelled on the user's other phone can't be paid on the retry screen (the backend refuses to
     * sign it); a card short of an unpaid order's total is refused by the backend (10010) and the user is told what is missing.
     */
    @Test
    public void paymentRefusals() throws Exception {
        Activity main = member("h4-payrefuse-1", null);
        cart("102", 1);
        View v = shop.toCheckout(main).getWindow().getDecorView();
        shop.run.until(() -> text(v, R.id.coupon_num).endsWith("张可用"), 8000);
        shop.choosePay(v, 1);                                                // Alipay, which answers unpaid
        v.findViewById(R.id.ib_submit_order).performClick();
        shop.run.until(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 8000);
        Activity retry = shop.run.follow();
        String co = text(retry.getWindow().getDecorView(), R.id.tv_co_nbr).replace("订单编号：", "");
        cancel(co);
        PayTask.setPaidForTests(true);
        retry.findViewById(R.id.ib_submit_order).performClick();
        // The backend refuses to sign a cancelled order, and the app only shows this toast.
        shop.run.until(() -> "订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        assertEquals("D", serverOrder(co).get("status").getAsString());
        retry.findViewById(R.id.ib_submit_order_1).performClick();           // back: my orders, then the choose tab
        assertEquals(MyOrderoneActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MainActivity.TEB_NUM);

        CartCheckoutJobsTest.Shop other = new CartCheckoutJobsTest.Shop();
        main = other.member("h4-payrefuse-2", "8800042");                    // 10 yuan on the card
        // member() only marks the card bound for this test's own shop. The second shop binds a
        // card too, so it is marked here for giveCardBack to undo.
        bound = true;
        String unpaid = placeOrder("wxapp_pay", "102", 1);                   // 17.90 + 6
        GridView menu = (GridView) find(main.getWindow().getDecorView(), x -> x.getId() == R.id.menu_gv && x.isShown());
        menu.performItemClick(null, 5, 5);                                   // 消费明细
        Activity orders = other.run.follow();
        ListView lv = (ListView) find(orders.getWindow().getDecorView(), x -> x instanceof PullToRefreshListView);
        other.run.until(() -> lv.getAdapter().getCount() > 1, 8000);
        // rowView works through this test's own shop, so its steps are repeated here by hand on
        // the second shop's list.
        lv.setSelection(1);
        other.run.run(200);
        find(lv, x -> x.getId() == R.id.item_layout && Integer.valueOf(position(lv, unpaid)).equals(x.getTag())).performClick();
        other.run.run(200);
        Activity d = other.run.follow();
        assertEquals(List.of("鲜果卡支付"), payNames(d.getWindow().getDecorView()));
        d.findViewById(R.id.ib_submit_order).performClick();
        // 13.90 is the order's 17.90 + 6 freight less the 10 yuan on this card.
        other.run.until(() -> "鲜果卡余额不足，还差13.90元，请先充值".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertFalse(d.isFinishing());
        assertTrue(logHas("nh_card_pay.htm", "co_nbr=" + unpaid, "-> 10010"));
    }

    // ---------------------------------------------------------------- helpers

    private static String co(ListView lv, int position) {
        return ((OrderListx) lv.getAdapter().getItem(1 + position)).getCo_nbr();
    }

    /** The photo button: the user takes a picture with the camera and crops it; the app uploads it. */
    private void takePhoto(Activity a) throws Exception {
        // Registered before the photo button is tapped, because the camera's target is indexed
        // through it.
        mediaStore();
        a.findViewById(R.id.Layout_imag_1).performClick();
        // The camera intent is kept so that its result can be delivered.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The file is written before the result is delivered, so the app finds it when the result
        // arrives.
        picture(new File(UploadImageUtil.origUri.getPath()));                // what the camera writes
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(UploadImageUtil.protraitPath));                     // what the crop writes
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        shop.run.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** The phone's media store, which the platform asks to index the camera's file:// target (it keeps no entry for app files). */
    private static void mediaStore() {
        ContentProvider media = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        // Registered under the media store's own authority so the platform's lookups reach it.
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(AppRun.app(), info);
        ShadowContentResolver.registerProviderInternal(info.authority, media);
    }

    /** A photo as a camera or crop app leaves it: a small JPEG file. */
    private static void picture(File f) throws Exception {
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, 0xF0A028 + x + y);
        ImageIO.write(img, "jpg", f);
    }

    /** Waits in real time (the backend's clock) for the condition. */
    private void waitReal(java.util.concurrent.Callable<Boolean> c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.call()) {
            // Fails only once the deadline has passed, naming the limit.
            assertTrue("not within " + millis + " ms", System.currentTimeMillis() < end);
            // Keeps the app's loop running while the backend catches up.
            shop.run.run(500);
        }
    }

    /** A shop's till records an in-store purchase of the card's member, paid in cash (items as name:amount:unit price). */
    private static String till(String card, String... items) throws Exception {
        // Four slots for card and pay, then two per item. Two items give 8.
        String[] kv = new String[4 + 2 * items.length];
        kv[0] = "card"; kv[1] = card; kv[2] = "pay"; kv[3] = "cash";
        for (int i = 0; i < items.length; i++) { kv[4 + 2 * i] = "item"; kv[5 + 2 * i] = items[i]; }
        // The whole answer becomes the message if the code isn't 200.
        JsonObject r = JsonParser.parseString(call("/__till", kv)).getAsJsonObject();
        assertEquals(r.toString(), "200", r.get("code").getAsString());
        return r.get("data").getAsString();
    }

    /** The rows the backend lists for the member apart from its online orders (in-store purchases and recharges of the card). */
    private static int rowsOfCard() throws Exception {
        // 100 rows, so one page holds every row.
        JsonObject d = JsonParser.parseString(call("/uapi/v1/mix_order_pos_list.htm", "page", "1", "size", "100")).getAsJsonObject().getAsJsonObject("data");
        int n = 0;
        // Every row that is not an online order counts.
        for (JsonElement e : d.getAsJsonArray("orderList")) if (!e.getAsJsonObject().get("order_detail_type").getAsString().equals("select_order")) n++;
        return n;
    }

    /** The status labels of the order rows at these adapter positions (the header row not counted). */
    private List<String> statuses(ListView lv, int... positions) {
        List<String> out = new ArrayList<>();
        for (int p : positions) out.add(text(rowView(lv, p), R.id.item_status));
        return out;
    }

    /** The row of the order at this position (the header row not counted), scrolled into view. */
    private View rowView(ListView lv, int position) {
        // Adapter position 0 is the header, so order position p sits at p + 1.
        lv.setSelection(position + 1);
        shop.run.run(200);
        // Rows are matched by the tag holding the header-less position, not by their place among
        // the children.
        View v = find(lv, x -> x.getId() == R.id.item_layout && Integer.valueOf(position).equals(x.getTag()));
        assertNotNull("row " + position, v);
        return v;
    }

    private void tapRow(Activity a, ListView lv, int position) {
        rowView(lv, position).performClick();
        shop.run.run(200);
    }

    /** The position (header not counted) of the order with this number. */
    private static int position(ListView lv, String co) {
        // Starts at 1 to skip the header and returns a header-less position.
        for (int i = 1; i < lv.getAdapter().getCount(); i++)
            if (((OrderListx) lv.getAdapter().getItem(i)).getCo_nbr().equals(co)) return i - 1;
        // A missing order fails with its number instead of returning a position that would address
        // the wrong row.
        throw new AssertionError(co + " not listed");
    }

    /**
     * The user flings the list to its end, where it comes to rest (the list asks for one page at a time, and for the next only a
     * second after the last answer).
     */
    private void scrollToEnd(ListView lv) throws Exception {
        // Sleeps in real time, not on the app's clock: the list asks for the next page only a
        // second after the last answer, so 1200 ms leaves 200 ms to spare.
        Thread.sleep(1200);
        lv.setSelection(lv.getCount() - 1);
        shop.run.run(100);
        // Setting the selection alone never reports a scroll state, so the list's own scroll
        // listener is fetched from its private field and told the list has come to rest, as at the
        // end of a fling.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user drags the list down from its top and lets go. */
    private void pull(ListView lv) {
        // Pull to refresh starts only from the top, so the list is scrolled up half a height at a
        // time, for at most 50 steps.
        for (int i = 0; i < 50 && (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < 0); i++) {
            lv.scrollListBy(-lv.getHeight() / 2);                            // back to the top first
            shop.run.run(50);
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 100, moves to 300 and 500, then up: a 400 px drag over 150 ms.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
        shop.run.run(100);
    }


    static boolean logHas(String... parts) {
        try {
            // parts[0] is both the log's name and a text the line must hold. At least one part is
            // needed, and every part must be on the same line.
            for (String l : serverLog(parts[0]).split("\n")) {
                boolean all = true;
                for (String p : parts) all &= l.contains(p);
                if (all) return true;
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** WeChat hands its answer to the app's wxapi activity, as the SDK does. */
    private void wechatAnswers(String co, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The order number goes with the answer in extData.
        resp.extData = co;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Activity entry = shop.run.open(WXPayEntryActivity.class, new Intent(AppRun.app(), WXPayEntryActivity.class).putExtras(b));
        // The entry activity finishes at once after handing on the answer.
        assertTrue(entry.isFinishing());
        shop.run.run(200);
    }

    /** The payment service (Alipay or WeChat) tells the backend the order is paid, signed as the backend signed it. */
    private static void paymentServiceNotifies(String co, String payType) throws Exception {
        JsonObject s = JsonParser.parseString(call("/common_pay/sign.htm", "co_nbr", co, "pay_type", payType)).getAsJsonObject().getAsJsonObject("data");
        // The signature is read from "sign" if present, otherwise from "paySign", so one helper
        // serves both pay types.
        String sign = s.has("sign") ? s.get("sign").getAsString() : s.get("paySign").getAsString();
        String r = call("/common_pay/notify.htm", "co_nbr", co, "sign", sign);
        assertTrue(r, r.contains("\"200\""));
    }

    /** The newest online order of the logged-in user. */
    private static String lastOrderOfUser() {
        try {
            // One row of page one: only the newest order is fetched.
            JsonObject d = JsonParser.parseString(call("/uapi/v1/mix_order_list.htm", "page", "1", "size", "1")).getAsJsonObject().getAsJsonObject("data");
            JsonArray l = d.getAsJsonArray("orderList");
            // An empty list gives null, which the until conditions wait past.
            return l.isEmpty() ? null : l.get(0).getAsJsonObject().get("co_nbr").getAsString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The user recharges 100 yuan with Alipay, as the user's other phone would. */
    private static String recharge() throws Exception {
        String co = JsonParser.parseString(call("/uapi/v1/echarge.htm", "code", "R100", "pay_type", "ali_pay")).getAsJsonObject().get("data").getAsString();
        paymentServiceNotifies(co, "ali_pay");
        return co;
    }

    /** Places an order as the user's other phone would; the cart's goods as id, amount pairs. */
    static String placeOrder(String payType, Object... idNum) throws Exception {
        JsonArray goods = new JsonArray();
        // The arguments come in id, amount pairs. An odd count fails with an index error, and the
        // id must be a String.
        for (int i = 0; i < idNum.length; i += 2) {
            JsonObject g = new JsonObject();
            g.addProperty("id", (String) idNum[i]);
            g.addProperty("amount", "" + idNum[i + 1]);
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pay_type", payType);
        o.addProperty("store_id", "16");
        o.addProperty("order_type", "select_order");
        o.addProperty("coupon_id", couponForNext);
        o.add("goods", goods);
        JsonObject r = JsonParser.parseString(post("/uapi/v1/order_v4.htm", o.toString())).getAsJsonObject();
        assertEquals(r.toString(), "200", r.get("code").getAsString());
        return r.getAsJsonObject("data").get("co_nbr").getAsString();
    }

    /** The same with one of the user's coupons. */
    static String placeOrderWithCoupon(String coupon, Object... idNum) throws Exception {
        // Static, so the static placeOrder can pick it up; it is reset in the finally block so a
        // failed placement doesn't pass the coupon to the next order.
        couponForNext = coupon;
        try {
            return placeOrder("wxapp_pay", idNum);
        } finally {
            couponForNext = "";
        }
    }

    private static String couponForNext = "";

    /** The user's other phone cancels the order. */
    static void cancel(String co) throws Exception {
        String r = call("/uapi/v1/cancel_order_ext.htm", "co_nbr", co, "cancel_reason_select", "其他原因");
        assertTrue(r, r.contains("\"200\""));
    }

    /** The id of the user's best unused coupon. */
    static String firstCoupon() throws Exception {
        // The best coupon is the one with this name. If there is none, orElseThrow fails the test.
        return JsonParser.parseString(call("/uapi/v1/coupons.htm", "status", "N")).getAsJsonObject().getAsJsonArray("data").asList().stream()
                .map(JsonElement::getAsJsonObject).filter(c -> c.get("coupon_name").getAsString().equals("满50减10元")).findFirst()
                .orElseThrow().get("coupon_id").getAsString();
    }

    static String post(String path, String json) throws Exception {
        // Sends the session cookie the app stored, so the backend treats the request as the member
        // logged in on the device.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path + "?mid=YOUR_MID").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("Cookie", AppRun.pref("cookie"));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }


    private Activity member(String device, String card) throws Exception {
        Activity main = shop.member(device, card);
        // A card is given back after the test only when one was bound.
        bound = card != null;
        return main;
    }

    /** The bound card's balance as the backend shows it to the member. */
    private static double balance() throws Exception {
        JsonObject me = JsonParser.parseString(call("/uapi/v1/me.htm")).getAsJsonObject().getAsJsonObject("data");
        return me.getAsJsonObject("card").get("card_balance").getAsDouble();
    }
}
