/*
 * Drives the app's member screens end to end under Robolectric: each test starts the main shell
 * for its own server user through AppRun, clicks through tabs, grids and buttons, takes each newly
 * started screen with run.follow, and polls with run.until until the asynchronous server replies
 * reach the views. Besides the UI, the helpers call the local backend replacement over HTTP with
 * the app user's stored cookie to read SMS codes, check me.htm and unbind cards, so the server's
 * state can be checked against what the screens show. Recharge tests note the server log's size
 * first, then find the order the app signed from that point on and send the payment call-back
 * themselves. Tests that bind a card run the unbind request in a finally block, so the seed card
 * is free again even when an assertion fails.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.fragment.HomeFragment;
import com.torrano.freshone.fragment.MeFragment;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Members: the member centre tab for a non-member, a card member and an
 * online-account member, binding and unbinding store cards, pay codes, recharge, records, coupons
 * and settings, each from the program's start on the backend replacement. Cards 8800051-8800054
 * of stubs/server/seed.json are this class's own; each test unbinds what it bound.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * JUnit runs this after each test, also after one that failed, so AppRun.quiet is called
     * between every pair of tests.
     */
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /** New server users on every run: the server keeps its state between runs. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

    // ---------------------------------------------------------------- member centre / VIP rights / GetVIP

    @Test
    public void nonMemberCentreLeadsToRightsBindingAndOnlineCard() throws Exception {
        AppRun run = new AppRun();
        // The user name joins a per-test prefix with RUN, so within one run no two tests share a
        // server user.
        Activity main = run.main("member-non-" + RUN);
        View me = meTab(run, main);
        // With no card bound, the header shows the rights label instead of a card number, the grid
        // holds three entries and the tab badge stays invisible.
        assertEquals("会员权益", text(me, R.id.name));
        assertEquals(List.of("绑定门店卡", "会员卡办理", "优惠券"), menu(me));
        assertEquals(View.INVISIBLE, MainActivity.me_num.getVisibility());

        me.findViewById(R.id.layout_is_null_no).performClick();          // the header
        // run.follow hands back the activity the preceding click started; the chain below walks
        // the rights, binding, get-card and online-card screens in that order.
        Activity rights = run.follow();
        assertTrue(rights instanceof VIPrightsActivity);
        // For a non-member the rights screen shows its button row; the card-member test checks
        // that the same row is GONE.
        assertEquals(View.VISIBLE, rights.findViewById(R.id.layout_ib_button).getVisibility());
        rights.findViewById(R.id.ib_fins).performClick();
        // This result is only type-checked; the rights screen stays the one clicked next.
        assertTrue(run.follow() instanceof OnlineCardBasicInformationActivity);
        rights.findViewById(R.id.ib_next).performClick();
        Activity bind = run.follow();
        assertTrue(bind instanceof BindVIPActivity);
        bind.findViewById(R.id.ib_bind_un).performClick();                // 获取门店卡
        Activity get = run.follow();
        assertTrue(get instanceof GetVIPActivity);
        get.findViewById(R.id.ib_online_card).performClick();
        Activity online = run.follow();
        assertTrue(online instanceof OnlineCardBasicInformationActivity);
        // The online-card form loads its three recharge options asynchronously, so the count is
        // polled for up to 5 s instead of read at once.
        run.until(() -> ((AdapterView<?>) online.findViewById(R.id.vip_recharge_gv)).getCount() == 3, 5000);
    }

    // ---------------------------------------------------------------- card binding / pay code, e-card

    @Test
    public void bindingAnElectronicCardWithTheSmsCodeShowsItsPayCode() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-bind-" + RUN);
        try {
            View me = meTab(run, main);
            // Position 0 of the non-member grid is the bind entry, following the menu order
            // asserted in the first test.
            clickItem(me.findViewById(R.id.menu_gv), 0);                  // 绑定门店卡
            BindVIPActivity bind = (BindVIPActivity) run.follow();
            TextView getCode = bind.findViewById(R.id.get_code);
            fill(bind, "8800051", "13800000051");
            getCode.performClick();
            // The button's text turning into digits marks that the code request succeeded and the
            // countdown has started.
            run.until(() -> getCode.getText().toString().matches("\\d+"), 5000);
            assertFalse(getCode.isClickable());                           // the 60 s countdown
            // Advancing the main looper by 61 s runs the whole countdown in virtual time, after
            // which the label and clickability come back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals("获取验证码", getCode.getText().toString());
            assertTrue(getCode.isClickable());

            ((EditText) bind.findViewById(R.id.code)).setText(sms("13800000051"));
            // Binding uses the code read through sms, so it matches whatever the server generated
            // for this phone.
            bind.findViewById(R.id.ib_bind).performClick();
            // Success shows a toast and then opens the card's screen; for card 8800051 that is
            // ConsumeQrcodeCardActivity.
            run.until(() -> ShadowToast.showedToast("绑定成功"), 5000);
            Activity code = run.follow();
            assertTrue(code instanceof ConsumeQrcodeCardActivity);       // an e-card
            run.until(() -> text(code, R.id.card_balance).length() > 0, 5000);
            // The balance is shown with two decimals, 200.00 for this card.
            assertEquals("卡内余额 ￥200.00", text(code, R.id.card_balance));
            assertQr(code, R.id.imag);
            assertQr(code, R.id.fukuanma);
            // The server's own view of the user must carry the printed card number, so the bind is
            // checked on the backend and not only in the UI.
            assertTrue(get("/uapi/v1/me.htm").contains("\"card_printed_num\":\"8800051\""));
        } finally {
            get("/uapi/v1/nhmem/un_bind_weixin.htm");
        }
    }

    /**
     * Covers the local input checks, the server's phone mismatch, recovery from an expired session
     * and a wrong SMS code; nothing gets bound, so no unbind is needed.
     */
    @Test
    public void bindingRulesPhoneCheckWrongSmsCodeAndReLoginOn402() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-rules-" + RUN);
        View me = meTab(run, main);
        clickItem(me.findViewById(R.id.menu_gv), 0);
        BindVIPActivity bind = (BindVIPActivity) run.follow();
        TextView getCode = bind.findViewById(R.id.get_code);

        // An empty card number is rejected with a toast before any request goes out.
        fill(bind, "", "13800000052");
        getCode.performClick();
        assertTrue(ShadowToast.showedToast("请输入您的实体卡号"));
        // A seven-digit phone fails the local phone-format check.
        fill(bind, "8800052", "1380000");
        getCode.performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        fill(bind, "8800052", "13800000051");                             // not the card's phone
        getCode.performClick();
        // The mismatch comes back from the server, so it is awaited; the label stays the same
        // because no countdown started.
        run.until(() -> ShadowToast.showedToast("手机号与开卡登记的不一致"), 5000);
        assertEquals("获取验证码", getCode.getText().toString());

        // an expired session: 402, a silent login again, then the same request once more
        SharedPreferencesUtils.setParam(AppRun.app(), "cookie", "FOSESS=expired");
        // With the cookie replaced by an expired one, the code request must recover without help;
        // the longer 8 s wait covers the failed call, the login and the repeat.
        fill(bind, "8800052", "13800000052");
        getCode.performClick();
        run.until(() -> getCode.getText().toString().matches("\\d+"), 8000);
        // A fresh session cookie has replaced the expired one.
        assertTrue(AppRun.pref("cookie").contains("FOSESS=") && !AppRun.pref("cookie").contains("expired"));

        String right = sms("13800000052");
        // The wrong code keeps the first five characters and raises the sixth digit by one modulo
        // 10, e.g. 123459 becomes 123450, so it differs in one place; anything after the sixth
        // character is dropped.
        String wrong = right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10);
        ((EditText) bind.findViewById(R.id.code)).setText(wrong);
        bind.findViewById(R.id.ib_bind).performClick();
        run.until(() -> ShadowToast.showedToast("验证码错误"), 5000);
        // No screen is started, and the server still lists the user as a normal, unbound account.
        assertNull(run.follow());
        assertTrue(get("/uapi/v1/me.htm").contains("\"type\":\"normal\""));
    }

    // ---------------------------------------------------------------- card member / pay code / unbind / coupons

    @Test
    public void cardMemberCentreShowsCardBadgesInviteCodeAndUnbinds() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-card-" + RUN);
        try {
            View me = meTab(run, main);
            clickItem(me.findViewById(R.id.menu_gv), 0);
            // bindThroughApp stops after the success toast, leaving the card's pay code screen to
            // be followed next.
            bindThroughApp(run, (BindVIPActivity) run.follow(), "8800051", "13800000051");
            Activity code = run.follow();                                  // its pay code screen
            run.until(() -> text(code, R.id.card_balance).length() > 0, 5000);

            // backTo makes the shell run its pause and resume, so the tab refreshes and then shows
            // the card number and six grid entries.
            backTo(run, main);
            run.until(() -> text(me, R.id.name).equals("8800051"), 5000);
            run.until(() -> menu(me).size() == 6, 5000);
            assertEquals(List.of("会员权益", "鲜成就", "优惠券", "卡充值", "充值记录", "消费明细"), menu(me));
            // achievement "持卡会员" can be collected: a badge on 鲜成就 and on the tab
            run.until(() -> MainActivity.me_num.getVisibility() == View.VISIBLE, 5000);
            assertEquals("1", MainActivity.me_num.getText().toString());
            // Row 1 of the grid is 鲜成就, and its count matches the badge on the tab.
            assertEquals("1", text(gridRow(me, 1), R.id.item_num));
            assertEquals(View.VISIBLE, gridRow(me, 1).findViewById(R.id.item_num).getVisibility());

            clickItem(me.findViewById(R.id.menu_gv), 0);                  // 会员权益: no bind buttons now
            Activity rights = run.follow();
            assertTrue(rights instanceof VIPrightsActivity);
            assertEquals(View.GONE, rights.findViewById(R.id.layout_ib_button).getVisibility());
            backTo(run, main);

            clickItem(me.findViewById(R.id.menu_gv), 2);                  // 优惠券
            Activity coupons = run.follow();
            // A member's invite code starts with FO; the non-member coupon test sees a notice in
            // the same view instead.
            run.until(() -> text(coupons, R.id.invite_code).startsWith("FO"), 5000);
            assertEquals(View.VISIBLE, coupons.findViewById(R.id.layout_hode).getVisibility());
            coupons.findViewById(R.id.layout_yq).performClick();          // 邀请好友
            // run.run(200) lets the click's posted work run before the popup is looked up.
            run.run(200);
            PopupWindow share = shadowOf(AppRun.app()).getLatestPopupWindow();
            assertTrue(share.isShowing());
            // Picking the friend share closes the popup first; the toast that follows reports that
            // the messaging app is not installed on the test device.
            share.getContentView().findViewById(R.id.pop_wx_friend).performClick();
            assertFalse(share.isShowing());
            run.run(200);
            assertTrue(ShadowToast.showedToast("您还没有安装微信"));

            backTo(run, main);
            main.findViewById(R.id.layout_homo).performClick();            // Home "付款"
            // The Home tab's pay shortcut opens the same e-card pay code screen that binding
            // opened.
            fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_home_pay).performClick();
            assertTrue(run.follow() instanceof ConsumeQrcodeCardActivity);
            // The member tab is shown again before the header is tapped, which for a card member
            // opens BindVIPSActivity.
            main.findViewById(R.id.layout_me).performClick();
            me.findViewById(R.id.ib_bind).performClick();                 // the header: its pay code
            Activity card = run.follow();
            assertTrue(card instanceof BindVIPSActivity);
            run.until(() -> text(card, R.id.txt_stas_id).length() > 0, 5000);
            assertEquals("绑定门店卡：8800051", text(card, R.id.txt_stas_id));
            assertEquals("卡内余额 ￥200.00", text(card, R.id.card_balance));
            assertQr(card, R.id.imag_code);
            assertQr(card, R.id.imag_fukuanma);

            card.findViewById(R.id.id_no_bind).performClick();            // unbind
            // dialogWith fails the test if no showing dialog carries the confirmation text.
            Dialog confirm = dialogWith("您确认要解除门店卡吗？");
            confirm.findViewById(R.id.dialog_dial).performClick();
            // The card screen finishes itself once the server has confirmed the unbind.
            run.until(card::isFinishing, 5000);
            assertTrue(ShadowToast.showedToast("取消绑定成功！"));
            backTo(run, main);
            // As in meTab, ISYI, read by reflection, must be false again before the grid is read,
            // and run.run(300) then lets the adapter settle.
            run.until(() -> text(me, R.id.name).equals("会员权益") && !(Boolean) ReflectionHelpers.getField(meFragment(main), "ISYI"), 5000);
            run.run(300);
            assertEquals(List.of("绑定门店卡", "会员卡办理", "优惠券"), menu(me));

            // bound again on the user's other phone: back on the tab only me.htm is asked, and the grid follows it
            get("/uapi/v1/nhmem/bind_weixin_pre.htm?print_num=8800051&phone=13800000051");
            get("/uapi/v1/nhmem/bind_weixin_fin_card.htm?print_num=8800051&phone=13800000051&check_value=" + sms("13800000051"));
            // No app screen took part in the rebind, so this resume alone has to pick up the new
            // state.
            backTo(run, main);
            run.until(() -> text(me, R.id.name).equals("8800051"), 5000);
            assertEquals(List.of("会员权益", "鲜成就", "优惠券", "卡充值", "充值记录", "消费明细"), menu(me));
        } finally {
            get("/uapi/v1/nhmem/un_bind_weixin.htm");
        }
    }

    /**
     * Card 8800053 is bound like the e-card but opens an activation screen; it is unbound through
     * the UI, with the finally request as a second safeguard.
     */
    @Test
    public void icCardShowsItsNumberAndCodeAndUnbinds() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-ic-" + RUN);
        try {
            View me = meTab(run, main);
            clickItem(me.findViewById(R.id.menu_gv), 0);
            bindThroughApp(run, (BindVIPActivity) run.follow(), "8800053", "13800000053");
            Activity ic = run.follow();
            assertTrue(ic instanceof ActivationQrcodeCardActivity);
            // On this screen the balance view carries the card number instead of a balance.
            assertEquals("卡号：8800053", text(ic, R.id.card_balance));
            assertQr(ic, R.id.imag);
            assertEquals("8800053", qrText(ic, R.id.imag));   // the code names the card

            ic.findViewById(R.id.id_no_bind).performClick();
            dialogWith("您确认要解除门店卡吗？").findViewById(R.id.dialog_dial).performClick();
            run.until(ic::isFinishing, 5000);
            assertTrue(ShadowToast.showedToast("取消绑定成功！"));
            // After the unbind the server again reports the account as normal.
            assertTrue(get("/uapi/v1/me.htm").contains("\"type\":\"normal\""));
        } finally {
            get("/uapi/v1/nhmem/un_bind_weixin.htm");
        }
    }

    // ---------------------------------------------------------------- online card / member centre online / pay code online

    @Test
    public void onlineCardIsOpenedByItsFirstRecharge() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-online-" + RUN);
        // The log size is noted before any payment, so notifyPaid reads only lines written from
        // here on.
        long log = logSize();
        View me = meTab(run, main);
        clickItem(me.findViewById(R.id.menu_gv), 1);                      // 会员卡办理
        Activity apply = run.follow();
        assertTrue(apply instanceof OnlineCardBasicInformationActivity);
        AdapterView<?> options = apply.findViewById(R.id.vip_recharge_gv);
        run.until(() -> options.getCount() == 3, 5000);
        // Option 0 is the offer of 100 that credits 105, as the labels on the payment screen
        // confirm.
        clickItem(options, 0);
        Activity pay = run.follow();
        assertEquals("100元", text(pay, R.id.reach_rmb));
        assertEquals("到账105元", text(pay, R.id.txt_offeringDesc));
        // The Alipay row is selected before the recharge button is pressed, so the payment goes
        // through PayTask.
        pay.findViewById(R.id.layout_zfb).performClick();
        // setPaidForTests(true) makes PayTask report a paid order; it is reset in finally, and the
        // recharge test depends on the unpaid default.
        PayTask.setPaidForTests(true);
        try {
            pay.findViewById(R.id.ib_echarge).performClick();
            run.until(pay::isFinishing, 8000);                             // paid: closes the chain
        } finally {
            PayTask.setPaidForTests(false);
        }
        // The paid result closes the apply form as well as the payment screen.
        assertTrue(apply.isFinishing());
        // The backend replacement learns of the payment through the call-back that notifyPaid
        // sends.
        notifyPaid(log);

        backTo(run, main);
        // Until the card is made, the header shows the in-progress text instead of a number.
        run.until(() -> text(me, R.id.name).equals("制卡中..."), 5000);
        me.findViewById(R.id.ib_bind).performClick();
        Activity code = run.follow();
        assertTrue(code instanceof OnlineCardBasicInformationCodeActivity);
        run.until(() -> text(code, R.id.card_balance).length() > 0, 5000);
        // The balance is the 105 credited for the 100 paid.
        assertEquals("卡内余额 ￥105.00", text(code, R.id.card_balance));
        assertQr(code, R.id.imag_code);

        // the next start: the member menu; 鲜成就 waits for the card to be made
        Activity again = run.main("member-online-" + RUN);
        run.until(() -> AppRun.pref("type_Vip").equals("vip"), 5000);
        View me2 = meTab(run, again);
        run.until(() -> menu(me2).size() == 6, 5000);
        assertEquals("制卡中...", text(me2, R.id.name));
        run.until(() -> MainActivity.me_num.getVisibility() == View.VISIBLE, 5000);  // "充值会员" to collect
        assertEquals("1", text(gridRow(me2, 1), R.id.item_num));
        clickItem(me2.findViewById(R.id.menu_gv), 1);
        // While the card is still being made, 鲜成就 is refused with a dialog and no screen starts.
        assertNotNull(dialogWith("您的会员卡尚未制作完毕，请制卡完成后开启鲜成就"));
        assertNull(run.follow());

        again.findViewById(R.id.layout_homo).performClick();               // Home "付款"
        fragment(again, HomeFragment.class).getView().findViewById(R.id.layout_home_pay).performClick();
        assertTrue(run.follow() instanceof OnlineCardBasicInformationCodeActivity);
    }

    // ---------------------------------------------------------------- recharge / recharge records

    @Test
    public void rechargingTheCardRaisesItsBalanceAndListsTheRecord() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-charge-" + RUN);
        long log = logSize();
        try {
            View me = meTab(run, main);
            clickItem(me.findViewById(R.id.menu_gv), 0);
            bindThroughApp(run, (BindVIPActivity) run.follow(), "8800054", "13800000054");
            Activity code = run.follow();
            run.until(() -> text(code, R.id.card_balance).length() > 0, 5000);
            // The starting balance is parsed from the label, so the final check holds whatever the
            // card held before, e.g. "卡内余额 ￥200.00" gives 200.0.
            double before = Double.parseDouble(text(code, R.id.card_balance).replace("卡内余额 ￥", ""));

            code.findViewById(R.id.ib_echarge).performClick();
            Activity options = run.follow();
            assertTrue(options instanceof VipRechargeActivity);
            AdapterView<?> grid = options.findViewById(R.id.vip_recharge_gv);
            run.until(() -> grid.getCount() == 3, 5000);
            // Option 1 is the offer of 300; the balance later rises by 330, so 30 extra is
            // credited.
            clickItem(grid, 1);
            Activity pay = run.follow();
            assertEquals("300元", text(pay, R.id.reach_rmb));

            pay.findViewById(R.id.layout_zfb).performClick();             // Alipay, not paid
            pay.findViewById(R.id.ib_echarge).performClick();
            // PayTask reports unpaid by default, so the failure toast shows and the payment screen
            // stays open.
            run.until(() -> ShadowToast.showedToast("支付失败"), 8000);
            assertFalse(pay.isFinishing());

            // Clearing the payment callback first lets the wait below tell when the WeChat route
            // has registered its own.
            PaymentUtils.setmPaymentInterface(null);
            pay.findViewById(R.id.layout_wx).performClick();              // WeChat, paid
            pay.findViewById(R.id.ib_echarge).performClick();
            run.until(() -> PaymentUtils.getmPaymentInterface() != null, 8000);
            // A PayResp carrying ERR_OK is written into a bundle and opened in WXPayEntryActivity,
            // which is how the payment result reaches the screens that wait for it.
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            run.open(WXPayEntryActivity.class, new Intent(AppRun.app(), WXPayEntryActivity.class).putExtras(extras));
            // The result closes both the payment screen and the options screen behind it.
            assertTrue(pay.isFinishing() && options.isFinishing());
            notifyPaid(log);

            backTo(run, main);
            run.until(() -> menu(me).size() == 6, 5000);
            me.findViewById(R.id.ib_bind).performClick();
            Activity card = run.follow();
            run.until(() -> text(card, R.id.card_balance).length() > 0, 5000);
            // Paying 300 credits 330, so a card that started at 200.00 shows 530.00, formatted
            // with two decimals like the app's label.
            assertEquals(String.format("卡内余额 ￥%.2f", before + 330), text(card, R.id.card_balance));

            card.findViewById(R.id.ib_Nhecharge).performClick();           // recharge records
            Activity records = run.follow();
            assertTrue(records instanceof NhechargeListActivity);
            AdapterView<?> list = records.findViewById(R.id.nhecharge_list);
            run.until(() -> list.getCount() > 0, 5000);                    // the card's records, newest first
            List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
            // The first text of the newest row is the channel label, and the amount is listed with
            // one decimal, unlike the balance.
            assertEquals("线上充值", row.get(0));
            assertTrue(row.contains("￥300.0"));
        } finally {
            get("/uapi/v1/nhmem/un_bind_weixin.htm");
        }
    }

    // ---------------------------------------------------------------- coupons, non-member

    @Test
    public void nonMemberCouponsShowRestrictionsAndNoInviteCode() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-coupon-" + RUN);
        View me = meTab(run, main);
        clickItem(me.findViewById(R.id.menu_gv), 2);                      // 优惠券
        Activity coupons = run.follow();
        AdapterView<?> list = coupons.findViewById(R.id.list_aoupon);
        // Three coupons are expected, one of each type, checked in sorted order below.
        run.until(() -> list.getCount() == 3, 5000);
        assertEquals("您还不是会员", text(coupons, R.id.invite_code));
        assertEquals(View.GONE, coupons.findViewById(R.id.layout_hode).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.layout_null_sping).getVisibility());
        List<String> types = new ArrayList<>();
        // apple records which row carries the restriction text, because no order of the adapter's
        // rows is assumed.
        int apple = -1;
        for (int i = 0; i < 3; i++) {
            List<String> row = AppRun.texts(list.getAdapter().getView(i, null, list));
            // A row marked neither 单品券 nor 满减券 is counted as 代金券.
            types.add(row.contains("单品券") ? "单品券" : row.contains("满减券") ? "满减券" : "代金券");
            if (row.contains("仅限红富士苹果使用")) apple = i;
        }
        // Sorting makes the check independent of the list's order.
        Collections.sort(types);
        assertEquals(List.of("代金券", "单品券", "满减券"), types);
        // The dialog count is noted so that a click on an unrestricted coupon can be shown to open
        // none.
        int shown = ShadowDialog.getShownDialogs().size();
        // (apple + 1) % 3 picks another of the three rows, e.g. row 2 gives row 0.
        clickItem(list, (apple + 1) % 3);                                 // no restriction: no dialog
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        clickItem(list, apple);
        assertNotNull(dialogWith("仅限红富士苹果使用"));

        // no coupons (here: the session is gone and nothing comes back): the empty panel
        SharedPreferencesUtils.setParam(AppRun.app(), "cookie", "FOSESS=expired");
        // The coupon screen is opened directly, not through the grid, so it loads with the expired
        // cookie.
        Activity again = run.open(CouponActivity.class, new Intent(AppRun.app(), CouponActivity.class));
        run.until(() -> again.findViewById(R.id.layout_null_sping).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.list_aoupon)).getCount());
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingsShowVersionCheckForUpdateAndDialTheHotline() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("member-setup-" + RUN);
        View me = meTab(run, main);
        me.findViewById(R.id.title_right).performClick();                 // the gear
        Activity setup = run.follow();
        assertTrue(setup instanceof SetUpActivity);
        assertEquals(List.of("检查更新", "1.0.0"), AppRun.texts((View) setup.findViewById(R.id.ib_code).getParent()));   // one row: the label, the version
        setup.findViewById(R.id.ib_code).performClick();
        // The update check is answered asynchronously, so its toast is awaited.
        run.until(() -> ShadowToast.showedToast("已经是最新版本了！"), 5000);
        setup.findViewById(R.id.ib_phone).performClick();
        // The hotline tap shows a confirmation dialog, whose dial button starts the call intent.
        Dialog dial = ShadowDialog.getLatestDialog();
        dial.findViewById(R.id.dialog_dial).performClick();
        Intent call = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
        // The dialog closes once the call has been started.
        assertFalse(dial.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the "鲜果卡" tab and waits for me.htm to fill the header and the award list to arrive. */
    private static View meTab(AppRun run, Activity main) {
        // The wait ends only when the fragment exists, its header name is non-empty and ISYI, read
        // by reflection, is false; the 300 ms run afterwards lets queued UI updates land.
        main.findViewById(R.id.layout_me).performClick();
        run.until(() -> meFragment(main) != null && meFragment(main).getView() != null
                && text(meFragment(main).getView(), R.id.name).length() > 0
                && !(Boolean) ReflectionHelpers.getField(meFragment(main), "ISYI"), 5000);
        run.run(300);
        return meFragment(main).getView();
    }

    private static MeFragment meFragment(Activity main) {
        return fragment(main, MeFragment.class);
    }

    /**
     * Returns the first attached fragment of the given class, or null while none is attached,
     * which meTab polls past.
     */
    private static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        for (Fragment f : main.getFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The user comes back to the main shell: it is paused and resumed, with its fragments. */
    private static void backTo(AppRun run, Activity main) {
        // The hidden performPause and performResume are called by reflection, so the shell and its
        // fragments run their pause and resume steps without any activity being started or
        // finished; the boolean and the String "back" fill that resume method's parameters.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        run.run(300);
    }

    /**
     * Builds each row through the adapter and reads its item_name, giving the labels in position
     * order; an empty grid gives an empty list.
     */
    private static List<String> menu(View me) {
        AdapterView<?> grid = me.findViewById(R.id.menu_gv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) names.add(text(gridRow(me, i), R.id.item_name));
        return names;
    }

    /**
     * getView gets no recycled view, so each row is built afresh from the adapter's current data
     * rather than taken from the screen.
     */
    private static View gridRow(View me, int i) {
        AdapterView<?> grid = me.findViewById(R.id.menu_gv);
        return grid.getAdapter().getView(i, null, grid);
    }

    /**
     * Both fields are always set, even to an empty string, so no earlier value carries into the
     * next attempt.
     */
    private static void fill(Activity bind, String card, String phone) {
        ((EditText) bind.findViewById(R.id.vip_num)).setText(card);
        ((EditText) bind.findViewById(R.id.ac_tel)).setText(phone);
    }

    /** Card number, phone, "获取验证码", the SMS code, "绑定". */
    private static void bindThroughApp(AppRun run, BindVIPActivity bind, String card, String phone) throws Exception {
        // The digit label on the button is the sign that the code request succeeded, after which
        // the server's SMS code can be read and entered.
        fill(bind, card, phone);
        TextView getCode = bind.findViewById(R.id.get_code);
        getCode.performClick();
        run.until(() -> getCode.getText().toString().matches("\\d+"), 5000);
        ((EditText) bind.findViewById(R.id.code)).setText(sms(phone));
        bind.findViewById(R.id.ib_bind).performClick();
        run.until(() -> ShadowToast.showedToast("绑定成功"), 5000);
    }

    /**
     * performItemClick with a freshly built row, and its position as both position and id, fires
     * the list's item-click listener as a tap would.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A drawn QR image is a BitmapDrawable wider than 20 pixels; any other drawable fails with the
     * view's resource entry name in the message.
     */
    private static void assertQr(Activity a, int id) {
        ImageView image = a.findViewById(id);
        assertTrue("no QR code in " + a.getResources().getResourceEntryName(id), image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 20);
    }

    /** The text that the QR code in the given image view reads as. */
    private static String qrText(Activity a, int id) throws Exception {
        // Every pixel is read into an ARGB array and passed to the ZXing QR reader through a
        // luminance source and a hybrid binarizer; decode throws if it finds no code, which fails
        // the test.
        android.graphics.Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The most recent dialog showing the given text. */
    private static Dialog dialogWith(String text) {
        // Searches from the newest shown dialog backwards and skips closed ones, so the latest
        // matching dialog wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** The code the backend replacement "sent" by SMS to the phone. */
    private static String sms(String phone) throws Exception {
        // The endpoint answers JSON whose data field holds the digits; when none is found, the
        // assertion message carries the whole body.
        String body = get("/__sms?phone=" + phone);
        Matcher m = Pattern.compile("\"data\":\"(\\d+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    /** A request to the backend replacement in the app user's session. */
    private static String get(String path) throws Exception {
        // The app's stored cookie is sent, so the server treats the request as the app user's own
        // session; the reply is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setRequestProperty("Cookie", AppRun.pref("cookie"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The log's current length in bytes is where notifyPaid later starts reading.
     */
    private static long logSize() {
        return new java.io.File("/tmp/server.log").length();
    }

    /**
     * The payment service's call-back for this user's recharge order that the app had signed
     * (common_pay/sign.htm in the server log since the given size): signed again in the user's
     * session, then notify.htm with that signature.
     */
    private static void notifyPaid(long logFrom) throws Exception {
        List<String> orders = new ArrayList<>();
        try (RandomAccessFile f = new RandomAccessFile("/tmp/server.log", "r")) {
            f.seek(f.length() < logFrom ? 0 : logFrom);                  // a restarted server starts a new log
            String line;
            // RandomAccessFile.readLine turns each byte into one character, which is enough for
            // the ASCII order numbers matched here.
            while ((line = f.readLine()) != null) {
                Matcher m = Pattern.compile("common_pay/sign\\.htm\\?\\S*co_nbr=(R\\d+)").matcher(line);
                // Each match is put first, so the newest order is tried first.
                if (m.find()) orders.add(0, m.group(1));
            }
        }
        for (String co : orders) {
            // The order is signed again in the user's session for a signature the notify endpoint
            // accepts; an order whose signing is not answered with code 200 or has no sign field
            // is skipped.
            String signed = get("/common_pay/sign.htm?pay_type=ali_pay&co_nbr=" + co);
            Matcher m = Pattern.compile("\"sign\":\"([^\"]+)\"").matcher(signed);
            if (!signed.contains("\"code\":\"200\"") || !m.find()) continue;
            // The signature is URL-encoded because it travels as a query parameter.
            String done = get("/common_pay/notify.htm?co_nbr=" + co + "&sign=" + URLEncoder.encode(m.group(1), "UTF-8"));
            assertTrue(done, done.contains("\"code\":\"200\""));
            // Only the first order that is signed and notified is credited; any older ones are
            // left as they are.
            return;
        }
        // Reached when no order since the noted log size could be signed and notified.
        throw new AssertionError("no signed recharge order of this user in the server log");
    }
}
