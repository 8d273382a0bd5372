/*
 * Shows the user's recharge history in a list. onCreate binds the views, then builds the request
 * queue and adapter in initUI, then fetches once with a GET whose Cookie header comes from shared
 * preferences. A reply code of "200" makes Gson parse the data field and append its list to
 * orderList, which the adapter shows. Any other code shows data as a toast. The success,
 * other-code, JSON-error and network-error paths each close the progress dialog opened before the
 * request.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.NhechargeListAdapter;
import com.torrano.freshone.ens.Nhecharge;
import com.torrano.freshone.ens.OrderLists;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryNhechargeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;
    @Bind(R.id.nhecharge_list)
    ListView nhechargeList;
    @Bind(R.id.bur)
    Button bur;
    /**
     * The adapter is built on this same list, so rows appear by adding to it and calling
     * notifyDataSetChanged.
     */
    private List<OrderLists> orderList = new ArrayList<>();
    private NhechargeListAdapter adapter;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_history_nhecharge);
        ButterKnife.bind(this);
        initUI();
        nhecharge_his_list();
    }

    private void initUI() {
        // initUI must run before nhecharge_his_list, which adds to queue and updates the adapter.
        queue = Volley.newRequestQueue(this);
        titleName.setText("历史充值明细");
        adapter = new NhechargeListAdapter(this, orderList);
        nhechargeList.setAdapter(adapter);
    }

    /**
     * The title back button and the bottom button both just close the screen.
     */
    @OnClick({R.id.title_left, R.id.bur})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.bur:
                finish();
                break;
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

    /**
     * 历史充值
     */
    private void nhecharge_his_list() {
        String url = "https://t.shop.example/uapi/v1/nhcard_echarge_list.htm?mid=YOUR_MID";
        // The dialog stays up until one of the response or error paths stops it.
        CommonUtil.startProgressDialog(this);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response0", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    // optString turns a missing code into an empty string, which takes the else
                    // branch.
                    if (code.equals("200")) {
                        Log.e("data", data);
                        Gson gson = new Gson();
                        Nhecharge mNhecharge = new Nhecharge();
                        mNhecharge = gson.fromJson(data, Nhecharge.class);
                        // Appends rather than replaces, so the list keeps growing if this request
                        // runs again.
                        orderList.addAll(mNhecharge.getDataList());
                        adapter.notifyDataSetChanged();
                        CommonUtil.stopProgressDialog();
                    } else {
                        // On a failure code, the server's data text is shown as the message.
                        CommonUtil.toast(getApplicationContext(), data);
                        CommonUtil.stopProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtil.stopProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog; the list stays as it was and no message is
                // shown.
                CommonUtil.stopProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtilsConstants.COOKIE, "").toString());
                return localHashMap;
            }
        };
        queue.add(stringRequest);
    }
}
