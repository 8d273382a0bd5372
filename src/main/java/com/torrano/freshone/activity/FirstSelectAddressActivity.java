/*
 * Lets the user pick a province, city and district, then saves the choice to shared preferences
 * and closes. On create it asks the server for the region-data version and either parses the
 * cached region JSON or downloads fresh data, after which isOK fills in default picks. Each of the
 * three text fields opens a dialog listing the regions under the current higher-level pick. The
 * ids of the current picks live in three fields that onClick, popwindoe, getisUPdeta and isOK all
 * read and write, and addressDataRegion stays an empty instance until one of the two network
 * callbacks replaces it.
 */
package com.torrano.freshone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.SelectAddressAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.AddressDataRegion;
import com.torrano.freshone.ens.AelectAddress;
import com.torrano.freshone.ens.Province;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstSelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_name;
    private ImageButton title_left;

    private TextView et_address_province;
    private TextView et_address_market;
    private TextView et_address_county;

    private TextView ib_sure;
    private RequestQueue queue;

    private String version_region_list_url = "";
    private String data_region_url = "";
    /**
     * Stored region-data version, "-1" when nothing was saved; it also carries the server's
     * version from the version check to the download callback, which persists it.
     */
    private String version = "-1";
    /**
     * Cached region JSON from preferences; empty means nothing is cached, which forces a download
     * whatever the version says.
     */
    private String data_regiog = "";
    /**
     * Starts as an empty instance so there is an object before any network reply; each successful
     * callback replaces it with parsed data.
     */
    private AddressDataRegion addressDataRegion = new AddressDataRegion();
    // district_region_id holds the selected city's id, city_region_id the selected district's id
    private String province_region_id = "";
    private String district_region_id = "";
    private String city_region_id = "";

    private ListView layout_dialog_select_address_list;
    /**
     * Rebuilt by every popwindoe call for the dialog that call creates.
     */
    private SelectAddressAdapter select_address_adapter;

    private String start = "";
    /**
     * True only when the launching intent's "start" extra equals "choose".
     */
    private boolean choose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_select_address);

        start = getIntent().getStringExtra("start");

        // The null check covers launches without the extra, where getStringExtra returns null.
        if (start != null && start.equals("choose")) {
            choose = true;
        }

        // Read before the request is sent, because the version-check response compares against
        // both values.
        version = SharedPreferencesUtils.getParam(getApplicationContext(), "version", "-1").toString();
        data_regiog = SharedPreferencesUtils.getParam(getApplicationContext(), "data_regiog", "").toString();

        queue = Volley.newRequestQueue(this);

        // Views must exist before the request goes out, since both response handlers write to or
        // unhook the text fields.
        findViewById();

        queueHttpversion_region_list();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent sees each foreground period of this screen.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void queueHttpversion_region_list() {
        version_region_list_url = "http://api.shop.example/api/v1/version_region_list.htm?mid=YOUR_MID";
        queue.add(new StringRequest(Method.GET, version_region_list_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // Gives an empty string when the response has no "data" key.
                            String data = object.optString("data");
                            // The code is compared as a string, so a missing "code" key (optString
                            // gives "") takes the error branch like any other code.
                            if (object.optString("code").equals("200")) {

                                JSONObject object2 = new JSONObject(data);
                                String version_bs = object2.optString("version");
                                // Both versions are parsed as longs: with "-1" stored and the
                                // server reporting "5", version_l is -1 and version_bl is 5.
                                long version_bl = Long.valueOf(version_bs);
                                long version_l = Long.valueOf(version);
                                // With no cached JSON the version comparison is meaningless, so
                                // the data is downloaded regardless.
                                if (data_regiog.equals("")) {
                                    queueHttpdata_region();
                                    // Volley delivers the response later on the main thread, so
                                    // this assignment runs before the download callback reads
                                    // version to persist it.
                                    version = version_bs;
                                } else {
                                    // Only an exact match counts as current: stored 5 and server 5
                                    // give a = 0 and the cache is parsed, while server 6 (a = 1)
                                    // or server 4 (a = -1) both trigger a download.
                                    long a = version_bl - version_l;
                                    if (a == 0) {
                                        Gson gSon = new Gson();
                                        addressDataRegion = gSon.fromJson(data_regiog,
                                                AddressDataRegion.class);

                                        // Defaults are filled only after addressDataRegion holds
                                        // the parsed cache.
                                        isOK();
                                    } else {
                                        queueHttpdata_region();
                                        // The new version is stored only once the download
                                        // succeeds.
                                        version = version_bs;
                                    }

                                }

                            } else {
                                // Unhooking the three fields stops the region dialogs from opening
                                // without data; the confirm button keeps its listener.
                                et_address_province.setOnClickListener(null);
                                et_address_market.setOnClickListener(null);
                                et_address_county.setOnClickListener(null);
                                CommonUtil.toast(getApplicationContext(), "系统错误，请稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is handled like a non-200 code: the region fields go dead and
                // a toast is shown.
                et_address_province.setOnClickListener(null);
                et_address_market.setOnClickListener(null);
                et_address_county.setOnClickListener(null);
                CommonUtil.toast(getApplicationContext(), "系统错误，请稍后重试");
            }
        }));
    }

    private void queueHttpdata_region() {
        data_region_url = "http://api.shop.example/api/v1/data_region.htm?mid=YOUR_MID";
        Map<String, String> params = new HashMap<String, String>();
        // region_type "0" is handed to Constants.getURL together with the base URL to build the
        // request address.
        params.put("region_type", "0");
        data_region_url = Constants.getURL(data_region_url, params);
        queue.add(new StringRequest(Method.GET, data_region_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")) {
                                String data = jsonObject.optString("data");
                                // The raw data and the version set by the caller are saved before
                                // parsing, so the next launch can compare versions and skip the
                                // download.
                                SharedPreferencesUtils.setParam(getApplicationContext(),
                                        "data_regiog", data);
                                SharedPreferencesUtils.setParam(getApplicationContext(), "version", version);
                                Gson gSon = new Gson();
                                addressDataRegion = gSon.fromJson(data, AddressDataRegion.class);

                                // isOK runs only once the freshly parsed data is in place.
                                isOK();
                            } else {
                                // On a non-200 code nothing is cached and addressDataRegion is
                                // left unchanged, so the dialogs show whatever the current
                                // instance holds.
                                CommonUtil.toast(getApplicationContext(), "系统错误，请稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike a failed version check, a failed download leaves the region fields
                // clickable.
                CommonUtil.toast(getApplicationContext(), "系统错误，请稍后重试");
            }
        }));
    }

    /**
     * No-argument overload, separate from the framework's findViewById(int) that it calls to bind
     * the views.
     */
    private void findViewById() {
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_name = (TextView) findViewById(R.id.title_name);
        // The back button is hidden, and no click listener is ever set on it here.
        title_left.setVisibility(View.INVISIBLE);
        title_name.setText(getResources().getString(R.string.app_name));

        et_address_province = (TextView) findViewById(R.id.et_address_province);
        et_address_market = (TextView) findViewById(R.id.et_address_market);
        et_address_county = (TextView) findViewById(R.id.et_address_county);

        // The saved name and id strings are comma-joined triples; an empty value splits to one
        // element, and "a,b," loses its trailing empty part and splits to two, so neither is
        // restored.
        String[] addressString = SharedPreferencesUtils.getParam(FirstSelectAddressActivity.this, SharedPreferencesUtilsConstants.ADDRESS_MY, "").toString().split(",");
        String[] addressIdString = SharedPreferencesUtils.getParam(FirstSelectAddressActivity.this, "address_my_id", "").toString().split(",");
        // Three parts are required, giving province id, city id and district id in the order
        // ib_sure writes them.
        if (addressIdString != null && addressIdString.length > 2) {
            province_region_id = addressIdString[0];
            district_region_id = addressIdString[1];
            city_region_id = addressIdString[2];
        }
        if (addressString != null && addressString.length > 2) {
            et_address_province.setText(addressString[0]);
            et_address_market.setText(addressString[1]);
            et_address_county.setText(addressString[2]);

        }

        ib_sure = (TextView) findViewById(R.id.ib_sure);

        // Listeners are attached after any saved text is restored, so a tap always sees the
        // restored names.
        et_address_province.setOnClickListener(this);
        et_address_market.setOnClickListener(this);
        et_address_county.setOnClickListener(this);

        ib_sure.setOnClickListener(this);
    }

    /**
     * Copies every province into an AelectAddress with the same four fields, unfiltered, because
     * provinces are the top level.
     */
    private List<AelectAddress> getprovincedata() {
        List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();
        aelectAddresses.clear();
        if (addressDataRegion != null) {
            List<Province> province_lisAddresses = new ArrayList<Province>();
            province_lisAddresses.clear();
            // The freshly created list is replaced by the model's own province list, which the
            // loop only reads.
            province_lisAddresses = addressDataRegion.getProvince();
            for (int i = 0; i < province_lisAddresses.size(); i++) {
                AelectAddress aelectAddress = new AelectAddress();

                aelectAddress.setParent_id(province_lisAddresses.get(i).getParent_id());
                aelectAddress.setRegion_id(province_lisAddresses.get(i).getRegion_id());
                aelectAddress.setRegion_name(province_lisAddresses.get(i).getRegion_name());
                aelectAddress.setRegion_type(province_lisAddresses.get(i).getRegion_type());

                aelectAddresses.add(aelectAddress);
            }
        }
        return aelectAddresses;

    }

    /**
     * Keeps only the cities whose parent_id equals the given province id, e.g. province "11"
     * returns only cities with parent "11"; an id matching no city gives an empty list and an
     * empty dialog.
     */
    private List<AelectAddress> getcitydata(String parent_id) {
        List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();
        aelectAddresses.clear();
        if (addressDataRegion != null) {
            for (int i = 0, size = addressDataRegion.getCity().size(); i < size; i++) {
                // Calling equals on parent_id means the argument must be non-null; callers pass
                // fields that start as "" and are never set to null here.
                if (parent_id.equals(addressDataRegion.getCity().get(i).getParent_id())) {
                    AelectAddress aelectAddress = new AelectAddress();
                    aelectAddress.setParent_id(addressDataRegion.getCity().get(i).getParent_id());
                    aelectAddress.setRegion_id(addressDataRegion.getCity().get(i).getRegion_id());
                    aelectAddress.setRegion_name(addressDataRegion.getCity().get(i).getRegion_name());
                    aelectAddress.setRegion_type(addressDataRegion.getCity().get(i).getRegion_type());
                    aelectAddresses.add(aelectAddress);
                }
            }
        }
        return aelectAddresses;
    }

    /**
     * Same filter over districts, keyed by the city id, which this class keeps in
     * district_region_id.
     */
    private List<AelectAddress> getdistrictdata(String parent_id) {
        List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();
        aelectAddresses.clear();
        if (addressDataRegion != null) {
            for (int i = 0, size = addressDataRegion.getDistrict().size(); i < size; i++) {
                if (parent_id.equals(addressDataRegion.getDistrict().get(i).getParent_id())) {
                    AelectAddress aelectAddress = new AelectAddress();
                    aelectAddress.setParent_id(addressDataRegion.getDistrict().get(i).getParent_id());
                    aelectAddress.setRegion_id(addressDataRegion.getDistrict().get(i).getRegion_id());
                    aelectAddress.setRegion_name(addressDataRegion.getDistrict().get(i).getRegion_name());
                    aelectAddress.setRegion_type(addressDataRegion.getDistrict().get(i).getRegion_type());
                    aelectAddresses.add(aelectAddress);
                }
            }
        }
        return aelectAddresses;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_address_province:

                // Arguments are passed as city, district, province to match getisUPdeta(c, d, p),
                // refreshing all ids from the names currently shown.
                getisUPdeta("" + et_address_market.getText().toString().trim(), "" + et_address_county.getText().toString().trim(), "" + et_address_province.getText().toString().trim());

                // A new province invalidates the lower levels, so the province and city ids and
                // the city and district texts are cleared; the dialog pick then sets
                // province_region_id again.
                province_region_id = "";
                district_region_id = "";

                et_address_county.setText("");
                et_address_market.setText("");

                popwindoe(0, getprovincedata());
                break;
            case R.id.et_address_market:
                // With no province id, the province text decides: empty text stops with a toast,
                // otherwise the ids are looked up from the displayed names.
                if (province_region_id.equals("")) {
                    if (et_address_province.getText().toString().equals("")) {
                        CommonUtil.toast(FirstSelectAddressActivity.this, "请选择省");
                        break;
                    } else {
                        getisUPdeta("" + et_address_market.getText().toString().trim(), "" + et_address_county.getText().toString().trim(), "" + et_address_province.getText().toString().trim());
                    }
                }

                // Picking a new city invalidates the district, so its text is cleared and the city
                // id reset before the dialog sets it again.
                district_region_id = "";

                et_address_county.setText("");
                // If the province name matched nothing, province_region_id stays "" and the city
                // list holds only cities whose parent_id is "".
                popwindoe(1, getcitydata(province_region_id));
                break;
            case R.id.et_address_county:
                // Same fallback one level down: no city id means the city text must be present and
                // the ids are resolved from names.
                if (district_region_id.equals("")) {
                    if (et_address_market.getText().toString().equals("")) {
                        CommonUtil.toast(FirstSelectAddressActivity.this, "请选择市");
                        break;
                    } else {
                        getisUPdeta("" + et_address_market.getText().toString().trim(), "" + et_address_county.getText().toString().trim(), "" + et_address_province.getText().toString().trim());
                    }
                }

                // The district list is filtered by the city id, which this class keeps in
                // district_region_id.
                popwindoe(2, getdistrictdata(district_region_id));
                break;
            case R.id.ib_sure:
                // Validation runs top-down, so only the first missing level is reported.
                String province = et_address_province.getText().toString().trim();
                String city = et_address_market.getText().toString().trim();
                String district = et_address_county.getText().toString().trim();
                if (province.equals("")) {
                    CommonUtil.toast(FirstSelectAddressActivity.this, "请选择省");
                } else if (city.equals("")) {
                    CommonUtil.toast(FirstSelectAddressActivity.this, "请选择市");
                } else if (district.equals("")) {
                    CommonUtil.toast(FirstSelectAddressActivity.this, "请选择区");
                } else {

                    // Names are stored as "province,city,district", the format findViewById splits
                    // on the next launch.
                    SharedPreferencesUtils.setParam(
                            getApplicationContext(),
                            "address_my",
                            province + "," + city + ","
                                    + district);
                    // Ids follow the same order as the names: province, then city
                    // (district_region_id), then district (city_region_id).
                    SharedPreferencesUtils.setParam(
                            getApplicationContext(),
                            "address_my_id",
                            province_region_id + "," + district_region_id + ","
                                    + city_region_id);

                    // The three names are also stored individually under their own keys.
                    SharedPreferencesUtils.setParam(FirstSelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_SH, province);
                    SharedPreferencesUtils.setParam(FirstSelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_S, city);
                    SharedPreferencesUtils.setParam(FirstSelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_Q, district);


                    // Both branches set MainActivity.TEB_NUM to 1 and finish; choose only changes
                    // the order of the two calls.
                    if (choose) {
                        finish();
                        MainActivity.TEB_NUM = 1;
                    } else {
                        MainActivity.TEB_NUM = 1;
                        finish();
                    }
                }
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Shared by the adapter and the item listener, so popwindoe refills this same list rather than
     * replacing it, keeping list positions and adapter rows aligned.
     */
    private List<AelectAddress> aelectAddresses = new ArrayList<AelectAddress>();

    /**
     * code picks the level the chosen item fills: 0 for province, 1 for city, 2 for district.
     */
    private void popwindoe(final int code, List<AelectAddress> aelectAddressess) {
        aelectAddresses.clear();
        aelectAddresses.addAll(aelectAddressess);
        // A new dialog and adapter are built on every call; nothing keeps the previous dialog.
        final CustomDialog dialog1 = new CustomDialog(FirstSelectAddressActivity.this, R.layout.layout_dialog_select_address, R.style.Theme_dialog);
        layout_dialog_select_address_list = (ListView) dialog1.findViewById(R.id.layout_dialog_select_address_list);
        select_address_adapter = new SelectAddressAdapter(FirstSelectAddressActivity.this, aelectAddresses);
        layout_dialog_select_address_list.setAdapter(select_address_adapter);
        layout_dialog_select_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (code == 0) {
                    // arg2 is the tapped row, which indexes aelectAddresses because the adapter
                    // was built on that list.
                    province_region_id = aelectAddresses.get(arg2).getRegion_id();
                    et_address_province.setText("" + aelectAddresses.get(arg2).getRegion_name());
                } else if (code == 1) {
                    // A city pick is stored in district_region_id, which getdistrictdata later
                    // uses as the parent id.
                    district_region_id = aelectAddresses.get(arg2).getRegion_id();
                    et_address_market.setText("" + aelectAddresses.get(arg2).getRegion_name());
                } else if (code == 2) {
                    // A district pick is stored in city_region_id, the last of the three saved
                    // ids.
                    city_region_id = aelectAddresses.get(arg2).getRegion_id();
                    et_address_county.setText("" + aelectAddresses.get(arg2).getRegion_name());
                }
                // The dialog closes only after the id and text are updated.
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * c, d and p are the displayed city, district and province names; each matched name overwrites
     * the matching id field.
     */
    private void getisUPdeta(final String c, String d, final String p) {
        // All three lists must be present, otherwise no id changes at all.
        if (addressDataRegion != null && addressDataRegion.getCity() != null && addressDataRegion.getDistrict() != null && addressDataRegion.getProvince() != null) {
            int c_size = addressDataRegion.getCity().size();
            int d_size = addressDataRegion.getDistrict().size();
            int p_size = addressDataRegion.getProvince().size();

            // The first city with the exact name wins; a match with a null id, or no match, leaves
            // district_region_id as it was.
            for (int i = 0; i < c_size; i++) {
                if (c.equals(addressDataRegion.getCity().get(i).getRegion_name())) {
                    if (addressDataRegion.getCity().get(i).getRegion_id() != null) {
                        district_region_id = addressDataRegion.getCity().get(i).getRegion_id();
                    }
                    break;
                }
            }

            // Same lookup for the district name, writing city_region_id.
            for (int i = 0; i < d_size; i++) {
                if (d.equals(addressDataRegion.getDistrict().get(i).getRegion_name())) {
                    if (addressDataRegion.getDistrict().get(i).getRegion_id() != null) {
                        city_region_id = addressDataRegion.getDistrict().get(i).getRegion_id();
                    }
                    break;
                }
            }

            // Same lookup for the province name, writing province_region_id.
            for (int i = 0; i < p_size; i++) {
                if (p.equals(addressDataRegion.getProvince().get(i).getRegion_name())) {
                    if (addressDataRegion.getProvince().get(i).getRegion_id() != null) {
                        province_region_id = addressDataRegion.getProvince().get(i).getRegion_id();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills default picks once region data is loaded, working from province down so each level can
     * check its parent.
     */
    private void isOK() {
        for (int i = 0; i < addressDataRegion.getProvince().size(); i++) {

            // A province whose name equals FreshoneApplication.province overwrites any restored
            // text and sets its id.
            if (addressDataRegion.getProvince().get(i).getRegion_name().equals(FreshoneApplication.province)) {
                et_address_province.setText("" + FreshoneApplication.province);
                province_region_id = addressDataRegion.getProvince().get(i).getRegion_id();
                break;
            }
        }

        // The first province is a fallback only while the field is still empty, e.g. with no saved
        // address and no matching application province.
        if (addressDataRegion != null && addressDataRegion.getProvince() != null && addressDataRegion.getProvince().size() > 0 && et_address_province.getText().toString().trim().equals("")) {
            et_address_province.setText(addressDataRegion.getProvince().get(0).getRegion_name());
            province_region_id = addressDataRegion.getProvince().get(0).getRegion_id();
        }

        // The city is matched by name across every city, without checking the chosen province.
        for (int i = 0; i < addressDataRegion.getCity().size(); i++) {
            if (addressDataRegion.getCity().get(i).getRegion_name().equals(FreshoneApplication.city)) {
                et_address_market.setText("" + FreshoneApplication.city);
                district_region_id = addressDataRegion.getCity().get(i).getRegion_id();
                break;
            }
        }

        // The first city is used only if it belongs to the selected province, a rough check that the
        // default chain stays consistent.
        if (addressDataRegion != null && addressDataRegion.getCity() != null && addressDataRegion.getCity().size() > 0 && addressDataRegion.getCity().get(0).getParent_id().equals(province_region_id)) {

            // The first city is used only when no city text is shown yet, so a restored or matched
            // city stays.
            if (et_address_market.getText().toString().trim().equals("")) {
                et_address_market.setText("" + addressDataRegion.getCity().get(0).getRegion_name());
                district_region_id = addressDataRegion.getCity().get(0).getRegion_id();
            }
        }

        // The district is matched by name across every district, setting city_region_id.
        for (int i = 0; i < addressDataRegion.getDistrict().size(); i++) {
            if (addressDataRegion.getDistrict().get(i).getRegion_name().equals(FreshoneApplication.district)) {
                et_address_county.setText("" + FreshoneApplication.district);
                city_region_id = addressDataRegion.getDistrict().get(i).getRegion_id();
                break;
            }
        }
        // The default district is used only if its parent is the city the field actually shows.
        if (addressDataRegion != null && addressDataRegion.getDistrict() != null && addressDataRegion.getDistrict().size() > 0 && addressDataRegion.getDistrict().get(0).getParent_id().equals(district_region_id)) {


            // Restored or matched district text is kept; the first district fills only an empty
            // field.
            if (et_address_county.getText().toString().trim().equals("")) {
                et_address_county.setText("" + addressDataRegion.getDistrict().get(0).getRegion_name());
                city_region_id = addressDataRegion.getDistrict().get(0).getRegion_id();
            }
        }
    }

}
