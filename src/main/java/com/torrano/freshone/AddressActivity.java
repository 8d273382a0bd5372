/*
 * Shows the user's saved delivery addresses and lets them pick, add or edit one. PAddress loads
 * the list into the shared addresses list, which the adapter renders. Selecting a row posts the
 * chosen id to the server, then either returns that address to the caller or reloads the list.
 * When the "choose_intent_address" preference is "0", a caller is waiting for an address: a
 * successful selection or a back press resets the preference to "1" and finishes with result code
 * 2 and the "address" extra. The add and edit screens are started for a result, and any return
 * from them reloads the list.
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
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.AddressAdapter;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.presenter.PAddress;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private String sel_address_url = "";
    private String address_url;
    /**
     * 地址列表数据
     */
    private List<Address> addresses = new ArrayList<>();
    private ImageButton title_left;
    private RequestQueue queue;
    private ListView list_address;
    private AddressAdapter adapter;
    private TextView add_address;
    private PAddress mPAddress;
    private RelativeLayout layout_null_sping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // One Volley queue per activity instance carries the select request; it is created before
        // any request can be sent.
        queue = Volley.newRequestQueue(this);

        title_name = (TextView) findViewById(R.id.title_name);
        layout_null_sping = (RelativeLayout) findViewById(R.id.layout_null_sping);
        title_name.setText(getResources().getString(R.string.title_address));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        list_address = (ListView) findViewById(R.id.list_address);
        // The adapter holds this same list instance, so refills must change addresses in place
        // with clear and addAll rather than reassign it, or the adapter would keep showing the old
        // rows.
        adapter = new AddressAdapter(this, addresses);
        list_address.setAdapter(adapter);
        // Clicks on a row and on its layout both go to the select listener; the edit icon opens
        // the edit screen.
        adapter.setItem_staetListener(new item_staetListener());
        adapter.setItem_layoutListener(new item_staetListener());
        adapter.setItem_eidt_icClick(new item_layoutListener());
        mPAddress = new PAddress(this);
        // Initial load; the callback fills addresses and toggles the empty-state layout.
        mPAddress.getListAddress(new myPAddress());
    }

    private class myPAddress implements PAddress.IListAddress {
        @Override
        public void getListAddress(List<Address> addresss) {
            Log.e("nis","adsadakls");
            addresses.clear();
            addresses.addAll(addresss);
            adapter.notifyDataSetChanged();
            if (PAddress.ISaddressNoNull()) {
                layout_null_sping.setVisibility(View.GONE);
            } else {
                layout_null_sping.setVisibility(View.VISIBLE);
            }
        }
    }

    boolean isdefaultAddress = true;

    private void iSNewDefaultAddress() {
        ISActivityResult = false;
        seladdress(addresses.get(0));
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
    }

    /**
     * 选择地址
     */
    private void seladdress(final Address address) {
        // The server is told which address to select by its id, which is passed to
        // Constants.getURL as a query parameter.
        Map<String, String> params = new HashMap<>();
        params.put("address_id", address.getId());
        sel_address_url = Constants.getURL("http://api.shop.example/uapi/v1/sel_address_v2.htm?mid=81617aZ6Ix", params);
        queue.add(new StringRequest(Request.Method.POST, sel_address_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    // Only code "200" counts as success. Code "1041" shows the server's data text
                    // in a dialog, and any other code or an unparsable body is ignored apart from
                    // the stack trace.
                    if (code.equals("200")) {
                        //标记为"0"时，将所选地址返回给上一页
                        if (SharedPreferencesUtils.getParam(AddressActivity.this, "choose_intent_address", "").toString().equals("0")) {
                            SharedPreferencesUtils.setParam(getApplicationContext(), "choose_intent_address", "1");
                            Intent intent = new Intent();
                            intent.putExtra("address", address);
                            setResult(2, intent);
                            finish();
                        }
                        // Reloads so the default-address marker reflects the new selection; this
                        // also runs after finish() in choose mode.
                        mPAddress.getListAddress(new myPAddress());
                    } else if (code.equals("1041")) {
                        actionc(data);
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
                // Attaches the session cookie headers built by CommonUtil to the select request.
                return CommonUtil.getCookie(getApplication());
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void actionc(String content) {
        // Message-only dialog: the cancel button is hidden, so the one visible button just
        // dismisses it.
        final CustomDialog dialog1 = new CustomDialog(this, R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setText(content);
        dialog_cancel.setVisibility(View.GONE);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent_adds = new Intent(this, AddAddressActivity.class);
                // Request code 1 is also used by the edit screen; onActivityResult does not check
                // it and reloads for either one.
                startActivityForResult(intent_adds, 1);
                break;
            case R.id.title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * 选择地址
     */
    private class item_staetListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Relies on the adapter tagging each clickable view with its row position as an
            // Integer; an untagged view would fail to unbox here.
            int pos = (Integer) v.getTag();
            Address address = addresses.get(pos);
            seladdress(address);
        }
    }

    boolean ISActivityResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from add or edit, whatever the result code, so new or changed
        // entries appear.
        mPAddress.getListAddress(new myPAddress());
        ISActivityResult = true;
    }

    /**
     * 编辑地址
     */
    private class item_layoutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            Address address = addresses.get(pos);
            Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
            intent.putExtra("address", address);
            // Started with request code 1 so that the list is reloaded on return.
            AddressActivity.this.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so the caller receives the current default address as the result.
        Address address = isAddress();
        String choose_intent_address = SharedPreferencesUtils.getParam(this, "choose_intent_address", "").toString();
        // In choose mode the user cannot leave until some address is marked default; outside
        // choose mode a null address is returned as it is.
        if (choose_intent_address.equals("0") && address == null) {
            CommonUtil.toast(this, "请选择地址！");
        } else {
            if (choose_intent_address.equals("0")) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "choose_intent_address", "1");
            }
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(2, intent);
            finish();
        }
    }

    /**
     * Scans the whole list without stopping, so if several entries carry default flag "1" the last
     * one wins. For example, flags ["1","0","1"] return the third entry; the result is null when
     * none match.
     */
    private Address isAddress() {
        Address address = null;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getDefaultAddress().equals("1")) {
                address = addresses.get(i);
            }
        }
        return address;
    }
}
