/*
 * Shows the user's saved delivery addresses in a list and lets them pick, edit or add one.
 * Whenever the screen resumes or gets a result back, getaddress fetches the list with the stored
 * cookie and refills the shared addresses list that the adapter displays. Row clicks arrive
 * through three listeners handed to the adapter. Each listener reads the row position from the
 * view tag, and two of them post the choice through seladdress, which saves province, city and
 * district in preferences on success. Tapping a row body also returns the address to the caller
 * with result code 2 and closes the screen.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.SelectsAddressAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton title_left;
    private TextView title_name;
    private TextView add_address;
    private ListView list_address;
    /**
     * Built over the addresses list itself, so changes to that list appear only after
     * notifyDataSetChanged is called.
     */
    private SelectsAddressAdapter adapter;
    /**
     * One Volley queue per activity, created in onCreate; both the list fetch and the selection
     * request go through it.
     */
    private RequestQueue queue;

    private String address_url;
    /**
     * Empty-state view, shown only when a successful fetch returns no addresses.
     */
    private RelativeLayout layout_null_sping;

    /**
     * Shared by the adapter and every row listener; only getaddress fills it, and the positions in
     * it are what the row tags index.
     */
    private List<Address> addresses = new ArrayList<Address>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Created before anything can use it: onResume, which issues the first request, always
        // runs after onCreate.
        queue = Volley.newRequestQueue(this);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_null_sping = (RelativeLayout) findViewById(R.id.layout_null_sping);
        title_name.setText(getResources().getString(R.string.title_address));

        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        list_address = (ListView) findViewById(R.id.list_address);
        adapter = new SelectsAddressAdapter(this, addresses);
        list_address.setAdapter(adapter);
        // The adapter attaches these to row views; each listener expects the clicked view's tag to
        // hold the row position.
        adapter.setItem_staetListener(new item_staetListener());
        adapter.setItem_layoutListener(new item_layoutListener());
        adapter.setItem_eidt_icClick(new item_eidt_icClick());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refetching on every resume, not only in onCreate, keeps the list current after returning
        // from the edit screen, which is started without asking for a result.
        getaddress();
    }


    /**
     * 获取地址列表
     */
    private void getaddress() {
        address_url = "https://shop.example/uapi/v1/address.htm?mid=81617aZ6Ix";

        // A GET carrying the Cookie header from getHeaders; network errors are ignored, so the
        // current list stays as it was.
        StringRequest stringrequest = new StringRequest(Request.Method.GET, address_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("response", "response:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "200" code replaces the list; any other code or a parse
                            // failure leaves the previous entries and the empty-state view
                            // unchanged.
                            if (jsonObject.optString("code").equals("200")) {
                                // Cleared before parsing so a refresh replaces entries instead of
                                // appending. If an element throws mid-loop, the list keeps only
                                // the entries added so far and the adapter is not notified.
                                addresses.clear();
                                // The "data" field is read as a string and parsed again as a JSON
                                // array, so it must hold array text; Gson maps each element onto
                                // Address by field name.
                                String data = jsonObject.optString("data");
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Address d = new Address();
                                    d = gson.fromJson(object.toString(),
                                            Address.class);
                                    addresses.add(d);
                                }

                                adapter.notifyDataSetChanged();

                                // Example: an empty array gives size 0, so the empty-state view
                                // shows and the two stored address entries are reset to empty
                                // strings.
                                if (addresses.size() > 0) {
                                    layout_null_sping.setVisibility(View.GONE);
                                } else {
                                    layout_null_sping.setVisibility(View.VISIBLE);
                                    SharedPreferencesUtils.setParam(SelectAddressActivity.this, "address_my", "");
                                    SharedPreferencesUtils.setParam(SelectAddressActivity.this, "address_xiangxi", "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Cookie header is the saved "cookie" preference, or an empty string when none
                // is saved.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie",
                        "").toString());
                return map;
            }
        };
        queue.add(stringrequest);
    }

    /**
     * Posts the tapped row's address as the current selection and stays on this screen.
     */
    private class item_staetListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be an Integer row index within addresses: a null tag fails on unboxing,
            // and an index past the end of the list throws.
            int pos = (Integer) v.getTag();
            Address address = addresses.get(pos);
            seladdress(address);

        }

    }

    //选择地址请求网络
    private void seladdress(final Address address) {
        // Sends address_id as a parameter, which Constants.getURL combines with the base URL. The
        // request is a POST and carries the same Cookie header as the list fetch.
        Map<String, String> params = new HashMap<String, String>();
        params.put("address_id", address.getId());
        String sel_address_url = Constants.getURL("https://shop.example/uapi/v1/sel_address_v2.htm?mid=81617aZ6Ix",
                params);
        StringRequest stringrequest = new StringRequest(Request.Method.POST,
                sel_address_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("response", "selresponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    jsonObject.optString("data");
                    // On "200" the address's province, city and district are saved under three
                    // store keys. Any other code, malformed JSON or a network error shows the same
                    // error toast and saves nothing.
                    if (code.equals("200")) {
                        SharedPreferencesUtils.setParam(SelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_SH,
                                address.getProvice());
                        SharedPreferencesUtils.setParam(SelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_S,
                                address.getCity());
                        SharedPreferencesUtils.setParam(SelectAddressActivity.this, SharedPreferencesUtilsConstants.GET_STORE_PUT_Q,
                                address.getDistrict());
                    } else {
                        CommonUtil.toast(getApplicationContext(), "系统错误 请稍候重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtil.toast(getApplicationContext(), "系统错误 请稍候重试");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(), "系统错误 请稍候重试");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie",
                        "").toString());
                return map;
            }
        };

        queue.add(stringrequest);
    }

    /**
     * Returns the tapped address to the caller and also posts it as the selection.
     */
    private class item_layoutListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            Address address = addresses.get(pos);
            Intent intent = new Intent();
            intent.putExtra("address", address);
            // The caller receives result code 2 with the address extra. The result is set before
            // finish so that it is delivered.
            setResult(2, intent);
            finish();
            // finish() only schedules closing, so these lines still run: the app-wide
            // address_start flag becomes 1 and the selection request is queued on this activity's
            // queue.
            FreshoneApplication.address_start = 1;
            seladdress(address);
        }

    }

    /**
     * Opens EditAddressActivity for the tapped address with startActivity, so no result comes back
     * here and the refresh on return comes from onResume.
     */
    private class item_eidt_icClick implements View.OnClickListener {

        @Override
        public void onClick(View position) {
            int pos = (Integer) position.getTag();
            Address address = addresses.get(pos);
            Intent intent = new Intent(SelectAddressActivity.this, EditAddressActivity.class);
            intent.putExtra("address", address);
            startActivity(intent);
        }

    }

    //Button点击事件
    @Override
    public void onClick(View v) {
        // Add opens AddAddressActivity with request code 1; the back button finishes without
        // setting a result.
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent_adds = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent_adds, 1);
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        // Any returning result, whatever its request or result code, triggers a refetch so that a
        // newly added address appears.
        getaddress();
    }
}
