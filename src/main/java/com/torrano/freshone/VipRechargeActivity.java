/*
 * Fetches the recharge amounts from UAPI_FCARD_ECHARGE_LIST with the cookie headers, fills the
 * recharges list shared with VipRechargeAdapter and opens the payment screen for the tapped
 * option. onCreate builds the views before the request so the response can update the adapter. The
 * request is skipped when a subclass has already called finish. title_name is protected so
 * subclasses such as OnlineCardBasicInformationActivity can retitle the screen after
 * super.onCreate.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.torrano.freshone.adapter.VipRechargeAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.VipRecharge;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡充值: the recharge options from fcard_echarge_list; a tap opens RechargePaymentActivity with the
 * option ("vipRecharge") and its background index ("code", as VipRechargeAdapter colours it).
 * Registered with FreshoneApplication so that a successful payment (closeAllActivity) closes it.
 */
public class VipRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    protected TextView title_name;
    private ImageButton title_left;
    private GridView vip_recharge_gv;
    /**
     * Shared with the adapter and replaced in place on each successful response, so grid positions
     * index into it.
     */
    private List<VipRecharge> recharges = new ArrayList<VipRecharge>();
    private VipRechargeAdapter adapter;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge);
        FreshoneApplication.addActivity(this);
        queue = Volley.newRequestQueue(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_vip_recharge_payment));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        vip_recharge_gv = (GridView) findViewById(R.id.vip_recharge_gv);
        adapter = new VipRechargeAdapter(this, recharges);
        vip_recharge_gv.setAdapter(adapter);
        vip_recharge_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VipRechargeActivity.this, RechargePaymentActivity.class);
                intent.putExtra("vipRecharge", recharges.get(position));
                // Cycles 0, 1, 2 down the grid (positions 3 and 4 give 0 and 1), matching the
                // colour the adapter gives that tile.
                intent.putExtra("code", position % 3);
                startActivity(intent);
            }
        });
        // OnlineCardBasicInformationActivity may call finish before super.onCreate to forward to
        // the pay code; a closing screen fetches no list, but its views are still set up, so the
        // subclass's code after super.onCreate keeps working.
        if (!isFinishing()) {
            echarge_code();
        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 充值金额列表
     */
    private void echarge_code() {
        CommonUtil.startProgressDialog(this);
        queue.add(new StringRequest(Request.Method.GET, Constants.UAPI_FCARD_ECHARGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the whole response body at error level on every response.
                Log.e("echarge_code", response);
                // Closed first, so a body that fails to parse does not leave the dialog up.
                CommonUtil.stopProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    // On code "200", data is the JSON array of options; on any other code it is
                    // the message shown in the toast.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray array = new JSONArray(data);
                        Gson gson = new Gson();
                        // Cleared only after the array has parsed, so the previous options stay if
                        // data is not an array.
                        recharges.clear();
                        for (int i = 0; i < array.length(); i++) {
                            recharges.add(gson.fromJson(array.getJSONObject(i).toString(), VipRecharge.class));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        CommonUtil.toast(getApplicationContext(), data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.stopProgressDialog();
                // Unlike the success path, this leaves the grid exactly as it was.
                CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request from this screen sends the headers from CommonUtil.getCookie in
                // place of Volley's default empty header map.
                return CommonUtil.getCookie(getApplicationContext());
            }
        });
    }
}
