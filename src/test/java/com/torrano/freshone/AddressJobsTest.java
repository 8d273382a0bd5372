/*
 * Drives the app through its address jobs the way a user would, on top of AppRun. Each test starts
 * the app as a new device with run.main, opens screens by clicking, and picks up each activity the
 * app starts with run.follow. It waits with run.until until the backend's answers have reached the
 * screen. When a child screen finishes, returnResult hands its result back to the screen that
 * opened it. The tests check the server's copy with get, which sends the app's own cookie, and
 * addOnServer seeds addresses before the list is opened.
 */
package com.torrano.freshone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrano.freshone.ens.AelectAddress;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Addresses: the address list and choosing one, adding one with the region
 * pickers and the community search, editing and deleting, from the program's start on the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * Runs after every test and drains the main looper's pending tasks, so a late answer cannot
     * reach the next test's app.
     */
    @org.junit.After
    public void quiet() {
        AppRun.quiet();
    }

    /** New server users on every run: the server keeps its state between runs. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

    // ---------------------------------------------------------------- adding an address / community search

    @Test
    public void addingAnAddressWithRegionsAndACommunityFoundAsTheUserTypes() throws Exception {
        // Only the first AppRun made under a given Robolectric application resets the app's
        // statics; later ones in the same test reuse them.
        AppRun run = new AppRun();
        Activity main = run.main("addr-add-" + RUN);
        Activity list = addressList(run, main);
        // The empty-list layout only becomes visible once the list request has been answered, so
        // the form is not opened on a list that is still loading.
        run.until(() -> list.findViewById(R.id.layout_null_sping).getVisibility() == View.VISIBLE, 5000);

        list.findViewById(R.id.add_address).performClick();
        Activity add = run.follow();
        assertTrue(add instanceof AddAddressActivity);
        // The form loads its region data into addressDataRegion on its own; the test reads that
        // field by reflection and waits for it before opening any picker.
        run.until(() -> ReflectionHelpers.getField(add, "addressDataRegion") != null, 5000);
        set(add, R.id.et_name, "张三");
        set(add, R.id.et_phone, "13800138000");
        // Regions are picked top-down: the next test shows that the city field refuses a click
        // before a province is chosen.
        pick(run, add, R.id.et_address_province, "广东省");
        pick(run, add, R.id.et_address_market, "深圳市");
        pick(run, add, R.id.et_address_county, "南山区");

        add.findViewById(R.id.et_address_district).performClick();       // community search
        Activity search = run.follow();
        assertTrue(search instanceof AddressDistrictActivity);
        assertEquals("深圳市", search.getIntent().getStringExtra("city"));
        AdapterView<?> found = search.findViewById(R.id.district_list);
        set(search, R.id.edit_queryStr, "没有这个小区");
        // The app sends the query URL-encoded in UTF-8, so the backend log is searched for the
        // encoded form, not the raw characters.
        String noMatch = "queryStr=" + java.net.URLEncoder.encode("没有这个小区", "UTF-8");
        run.until(() -> OrderJobsTest.logHas("placeCheck.htm", noMatch), 5000);     // the first list is empty too: wait for this one
        // Gives the empty answer time to be shown before the null layout is checked.
        run.run(500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.null_layout).getVisibility());
        set(search, R.id.edit_queryStr, "海岸");
        // Waiting for exactly one visible row makes sure the list shows the answer for "海岸", not
        // the earlier empty one.
        run.until(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);
        assertEquals("海岸花园", text(found.getAdapter().getView(0, null, found), R.id.item_name));
        clickItem(found, 0);
        // The search screen finished with the tapped community as its result; handing it to the
        // form fills the district field.
        returnResult(add, search);
        assertEquals("海岸花园", text(add, R.id.et_address_district));

        set(add, R.id.ed_address, "文心五路1号");
        add.findViewById(R.id.ib_sure).performClick();
        run.until(add::isFinishing, 5000);
        assertTrue(ShadowToast.showedToast("地址添加成功！"));
        assertEquals("南山区", AppRun.pref("address_my"));                // the local copy: no address before
        assertEquals("文心五路1号", AppRun.pref("address_xiangxi"));
        // Reads the saved list straight from the backend. Besides the contact and the community,
        // it checks the district and city ids that the server stored for the picked regions.
        String saved = get("/uapi/v1/address.htm");
        assertTrue(saved, saved.contains("\"contacts\":\"张三\"") && saved.contains("\"districtId\":\"440305\"")
                && saved.contains("\"cityId\":\"440300\"") && saved.contains("\"community\":\"海岸花园\""));

        // The list takes the add screen's result and refetches. Its row shows the contact as
        // "name(phone)".
        returnResult(list, add);
        AdapterView<?> rows = list.findViewById(R.id.list_address);
        run.until(() -> rows.getCount() == 1, 5000);
        assertEquals(View.GONE, list.findViewById(R.id.layout_null_sping).getVisibility());
        assertEquals("张三(13800138000)", text(rows.getAdapter().getView(0, null, rows), R.id.item_name_tel));
    }

    @Test
    public void addressFormRefusesAnEmptyNameABadPhoneAndMissingRegions() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("addr-rules-" + RUN);
        Activity list = addressList(run, main);
        list.findViewById(R.id.add_address).performClick();
        Activity add = run.follow();
        // Counting "\"id\"" occurrences before and after the clicks proves that no refused submit
        // reached the server.
        long before = count(get("/uapi/v1/address.htm"), "\"id\"");

        // Each click shows only the first rule that fails. The rules are checked in order: name,
        // then phone present, then phone format ("1380013", 7 digits, is refused), then province.
        add.findViewById(R.id.ib_sure).performClick();
        assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
        set(add, R.id.et_name, "张三");
        add.findViewById(R.id.ib_sure).performClick();
        assertTrue(ShadowToast.showedToast("请输入收货人手机号码"));
        set(add, R.id.et_phone, "1380013");
        add.findViewById(R.id.ib_sure).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        set(add, R.id.et_phone, "13800138000");
        add.findViewById(R.id.ib_sure).performClick();
        assertTrue(ShadowToast.showedToast("请选择省"));
        add.findViewById(R.id.et_address_market).performClick();          // a city before a province
        assertTrue(ShadowToast.showedToast("请先选择省！！！"));
        add.findViewById(R.id.et_address_district).performClick();         // a community before a city
        assertTrue(ShadowToast.showedToast("请选择市"));
        // After 300 ms the form is still open and follow() finds no started activity, so none of
        // the refused clicks navigated anywhere.
        run.run(300);
        assertFalse(add.isFinishing());
        assertNull(run.follow());
        assertEquals(before, count(get("/uapi/v1/address.htm"), "\"id\""));
    }

    // ---------------------------------------------------------------- the address list

    @Test
    public void choosingAnAddressFromTheChooseTabSelectsItOnTheServer() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("addr-choose-" + RUN);
        // The seeded ids fall into two city groups in addOnServer: 440305 and 440306 map to
        // 440300, and so does 440304.
        addOnServer("王五", "440305", "海岸花园");                          // the first: default
        addOnServer("赵六", "440306", "宝安一区");                          // no store delivers there
        addOnServer("钱七", "440304", "香蜜湖小区");
        Activity list = addressList(run, main);                            // Home menu "订购地址"
        AdapterView<?> rows = list.findViewById(R.id.list_address);
        run.until(() -> rows.getCount() == 3, 5000);
        assertEquals("默认地址", text(rows.getAdapter().getView(0, null, rows), R.id.item_staet));
        // Opened from the home menu the list is not in choosing mode, and the title's back button
        // finishes it at once.
        list.findViewById(R.id.title_left).performClick();                 // not choosing: back is free
        assertTrue(list.isFinishing());

        main.findViewById(R.id.layout_xuan).performClick();                // the choose tab
        run.until(() -> fragment(main, ChooseFragment1.class) != null && fragment(main, ChooseFragment1.class).getView() != null, 5000);
        // The extra 500 ms lets the choose tab finish its own loading before its title is tapped.
        run.run(500);
        fragment(main, ChooseFragment1.class).getView().findViewById(R.id.title_name).performClick();
        Activity choose = run.follow();
        assertTrue(choose instanceof AddressActivity);
        // "0" in choose_intent_address marks that no address has been chosen yet; choosing one
        // sets it to "1".
        assertEquals("0", AppRun.pref("choose_intent_address"));
        AdapterView<?> rows2 = choose.findViewById(R.id.list_address);
        run.until(() -> rows2.getCount() == 3, 5000);

        row(rows2, "赵六").findViewById(R.id.item_layout).performClick();
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该地址暂无门店配送"));
        // Confirming the no-delivery dialog leaves the choosing screen open, so the user can pick
        // another row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dial).performClick();
        assertFalse(choose.isFinishing());

        row(rows2, "钱七").findViewById(R.id.item_layout).performClick();
        run.until(choose::isFinishing, 5000);
        // A valid pick finishes with result code 2 and the Address as the serializable "address"
        // extra. Afterwards the server lists the chosen address before the first-added default.
        assertEquals(2, shadowOf(choose).getResultCode());
        assertEquals("钱七", ((Address) shadowOf(choose).getResultIntent().getSerializableExtra("address")).getContacts());
        assertEquals("1", AppRun.pref("choose_intent_address"));
        String saved = get("/uapi/v1/address.htm");
        assertTrue(saved, saved.indexOf("钱七") < saved.indexOf("王五"));   // the default comes first
    }

    @Test
    public void choosingIsBlockedWhileNoAddressIsChosen() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("addr-block-" + RUN);
        addOnServer("孙八", "440305", "科技园公寓");
        addressList(run, main).finish();                                   // the app learns the address
        main.findViewById(R.id.layout_xuan).performClick();
        run.until(() -> fragment(main, ChooseFragment1.class) != null && fragment(main, ChooseFragment1.class).getView() != null, 5000);
        fragment(main, ChooseFragment1.class).getView().findViewById(R.id.title_name).performClick();
        Activity choose = run.follow();
        AdapterView<?> rows = choose.findViewById(R.id.list_address);
        run.until(() -> rows.getCount() == 1, 5000);

        // delete: the only address goes, so nothing is chosen any more
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_eidt_ic).performClick();
        // The edit icon opens the edit screen for that row; deleting the only address leaves the
        // list empty.
        Activity edit = run.follow();
        edit.findViewById(R.id.ib_del).performClick();
        run.until(edit::isFinishing, 5000);
        assertTrue(ShadowToast.showedToast("删除成功！"));
        returnResult(choose, edit);
        run.until(() -> rows.getCount() == 0, 5000);

        // With nothing chosen and the list empty, back is refused with a toast, and the flag stays
        // "0".
        choose.findViewById(R.id.title_left).performClick();
        assertTrue(ShadowToast.showedToast("请选择地址！"));
        assertFalse(choose.isFinishing());
        assertEquals("0", AppRun.pref("choose_intent_address"));
    }

    // ---------------------------------------------------------------- editing an address

    @Test
    public void editingAnAddressChangesItsNameAndDistrictThenDeletingRemovesIt() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.main("addr-edit-" + RUN);
        addOnServer("周九", "440305", "海岸花园");
        Activity list = addressList(run, main);
        AdapterView<?> rows = list.findViewById(R.id.list_address);
        run.until(() -> rows.getCount() == 1, 5000);

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_eidt_ic).performClick();
        Activity edit = run.follow();
        assertTrue(edit instanceof EditAddressActivity);
        assertEquals("周九", text(edit, R.id.et_name));
        assertEquals("南山区", text(edit, R.id.et_address_county));
        assertEquals("海岸花园", text(edit, R.id.et_address_district));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ib_del).getVisibility());
        // As on the add form, the pickers are used only after the region data has arrived.
        run.until(() -> ReflectionHelpers.getField(edit, "addressDataRegion") != null, 5000);
        set(edit, R.id.et_phone, "2345");
        edit.findViewById(R.id.ib_sure).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        set(edit, R.id.et_phone, "13900139000");
        set(edit, R.id.et_name, "吴十");
        pick(run, edit, R.id.et_address_market, "深圳市");                   // a city picked: its district is picked again
        // Picking a city clears the county field, so a district from the old city cannot remain.
        assertEquals("", text(edit, R.id.et_address_county));
        pick(run, edit, R.id.et_address_county, "福田区");
        edit.findViewById(R.id.ib_sure).performClick();
        run.until(edit::isFinishing, 5000);
        assertTrue(ShadowToast.showedToast("修改地址成功！"));
        String saved = get("/uapi/v1/address.htm");
        // A single "\"id\"" after saving shows that the edit changed the record in place rather
        // than adding a second one.
        assertTrue(saved, saved.contains("\"contacts\":\"吴十\"") && saved.contains("\"district\":\"福田区\"")
                && saved.contains("\"phone\":\"13900139000\"") && count(saved, "\"id\"") == 1);

        returnResult(list, edit);
        // The row is matched by its new name prefix, because the refetched list may still show the
        // old row for a moment.
        run.until(() -> rows.getCount() == 1 && text(rows.getAdapter().getView(0, null, rows), R.id.item_name_tel).startsWith("吴十"), 5000);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_eidt_ic).performClick();
        Activity again = run.follow();
        again.findViewById(R.id.ib_del).performClick();
        run.until(again::isFinishing, 5000);
        returnResult(list, again);
        run.until(() -> rows.getCount() == 0, 5000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_null_sping).getVisibility());
        // The server no longer holds any address after the second delete.
        assertEquals(0, count(get("/uapi/v1/address.htm"), "\"id\""));
    }

    // ---------------------------------------------------------------- helpers

    /** Home menu item 6 ("订购地址"): the address list. */
    private static Activity addressList(AppRun run, Activity main) {
        // Position 6 of the home fragment's menu grid opens the address list; the extra 300 ms
        // lets its first request start.
        HomeFragment home = fragment(main, HomeFragment.class);
        AdapterView<?> menu = home.getView().findViewById(R.id.menu_gv);
        clickItem(menu, 6);
        Activity list = run.follow();
        assertTrue(list instanceof AddressActivity);
        run.run(300);
        return list;
    }

    private static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        // Returns the first attached fragment of that class, or null while the tab has not created
        // it yet.
        for (Fragment f : main.getFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** Opens a region picker and taps the named region. */
    private static void pick(AppRun run, Activity form, int field, String name) {
        form.findViewById(field).performClick();
        // The latest dialog is the picker that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> regions = dialog.findViewById(R.id.layout_dialog_select_address_list);
        List<String> names = new ArrayList<>();
        // Collects the region names so that a missing name fails with the whole list in the
        // message.
        for (int i = 0; i < regions.getCount(); i++) names.add(((AelectAddress) regions.getAdapter().getItem(i)).getRegion_name());
        assertTrue(name + " not in " + names, names.contains(name));
        clickItem(regions, names.indexOf(name));
        // A tap closes the picker and writes the region's name into the field that opened it.
        assertFalse(dialog.isShowing());
        assertEquals(name, text(form, field));
    }

    /** The finished child's result goes back to the activity that started it. */
    private static void returnResult(Activity opener, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver results by itself; this passes the child's result code and
        // intent to its opener's onActivityResult.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static View row(AdapterView<?> rows, String contact) {
        for (int i = 0; i < rows.getCount(); i++) {
            // getView builds a fresh view for each position, so rows off screen can be matched
            // too. A row matches when its "name(phone)" text starts with the contact.
            View v = rows.getAdapter().getView(i, null, rows);
            if (text(v, R.id.item_name_tel).startsWith(contact)) return v;
        }
        throw new AssertionError("no row of " + contact);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // The position also serves as the item id, which these adapters' click handlers do not
        // tell apart.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static long count(String s, String part) {
        // Counts non-overlapping matches from how much shorter the string gets when they are
        // removed. For example, "\"id\":1,\"id\":2" loses 8 characters, and 8 / 4 gives 2.
        return (s.length() - s.replace(part, "").length()) / part.length();
    }

    /** An address the user saved earlier (on another device, say), straight on the server. */
    private static void addOnServer(String name, String districtId, String community) throws Exception {
        // Picks the city id from the district id's prefix: "440305" does not start with "4401", so
        // it gets "440300".
        String city = districtId.startsWith("4401") ? "440100" : "440300";
        String r = get("/uapi/v1/add_address_v2.htm?receive_name=" + URLEncoder.encode(name, "UTF-8") + "&mobile=13800138000"
                + "&provinceId=440000&cityId=" + city + "&districtId=" + districtId + "&address=1" + "&community=" + URLEncoder.encode(community, "UTF-8"));
        // The backend reports success as the string code "200"; on anything else the assertion
        // shows the whole answer.
        assertTrue(r, r.contains("\"code\":\"200\""));
    }

    /** A request to the backend replacement in the app user's session. */
    private static String get(String path) throws Exception {
        // Sends the cookie the app saved at login, so the request runs in the same session as the
        // app's user. getInputStream throws on an error status, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setRequestProperty("Cookie", AppRun.pref("cookie"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
