/*
 * Shows a paged list of the user's orders with status "A", fetched ten at a time from a fixed
 * endpoint via Volley and parsed with Gson. The first load, pull-down refresh and returns from
 * detail screens each replace the list; scrolling to the bottom appends the next page, keyed by
 * page number and the creation time of the last shown order. All requests go through
 * http_order_list, whose code argument tells appending (-1) from replacing (any other value).
 * Paging is gated by two shared flags, isdi and isnull, and tapping a row opens one of three
 * detail activities chosen from the order's type and status.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.MyOrderOneAdapter;
import com.torrano.freshone.ens.OrderListData;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the order list, its adapter and the paging state; view fields are bound by
 * ButterKnife in onCreate and must be bound before initUI runs.
 */
public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;
    @Bind(R.id.contnet)
    TextView contnet;
    @Bind(R.id.layout_null_sping)
    RelativeLayout layoutNullSping;
    @Bind(R.id.myorder_list)
    PullToRefreshListView myorderList;
    private MyOrderOneAdapter adapter;
    /**
     * Backing list owned by this activity and shared with the adapter, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<OrderListx> orderList = new ArrayList<>();
    private OrderListData myOrders;
    private RequestQueue queue;
    private String order_list_url = "";
    /**
     * Last page requested; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int page = 1;
    /**
     * Gate for load-more: cleared when a page request starts, set back one second after a response
     * or error so that one scroll gesture cannot fire several page requests.
     */
    private boolean isdi = true;
    private boolean isnull = true;//如果有数据isnull=true
    /**
     * Position one past the last visible row, kept by onScroll so that onScrollStateChanged can
     * tell whether the bottom is reached.
     */
    private int lastVisibleItem;
    private int mtotalItemCount;
    private int my_scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        // Binding must happen before initUI, which uses the bound views at once.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {


        // One request queue per activity; every list request is added to it.
        queue = Volley.newRequestQueue(this);
        titleName.setText(getResources().getString(R.string.title_lis_myorder));

        //初始化页面数据
        myorderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myorderList.setOnRefreshListener(new MyOnRefreshListener());

        adapter = new MyOrderOneAdapter(this, orderList);
        myorderList.setAdapter(adapter);
        adapter.setItem_layoutListener(new item_layoutListener());

        myorderList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Bottom test: with first visible 5, 5 visible and 10 in total, lastVisibleItem is
                // 10 and equals the total, so the next page may load.
                if ((mtotalItemCount == lastVisibleItem) && my_scrollState == SCROLL_STATE_IDLE) {
                    if (isnull) {
                        // Load-more needs the gate open and at least one order already shown,
                        // because the last order's timestamp becomes the sdate parameter.
                        if (isdi && !orderList.isEmpty()) {
                            isdi = false;
                            page++;

                            Map<String, String> params = new HashMap<>();
                            params.put("status", "A");
                            params.put("page", "" + page);
                            params.put("size", "" + 10);
                            // sdate comes from the creation time of the last loaded order,
                            // formatted by CommonUtil.timeStamp2Date1.
                            String sdate = CommonUtil.timeStamp2Date1(orderList.get(orderList.size() - 1).getGmt_create(), "");
                            params.put("sdate", sdate);
                            http_order_list(params, -1);
                        }
                    } else {
                        // After an empty page, the first idle at the bottom only re-arms isnull; a
                        // later one tries the next page again.
                        isnull = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sum of first and visible counts, which equals totalItemCount only when the final
                // row is on screen.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;
            }
        });


        Map<String, String> params = new HashMap<>();
        params.put("status", "A");
        params.put("page", 1 + "");
        //size   分页每页数量
        params.put("size", "" + 10);
        // Initial load of page 1; code 12 is not -1, so the list is cleared before the result is
        // added.
        http_order_list(params, 12);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the Umeng analytics session for this screen; paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail screens are started with request code 500; only a result code of 500 reloads the
        // first page and resets paging.
        if (resultCode == 500 && requestCode == 500) {
            page = 1;
            Map<String, String> params = new HashMap<>();
            params.put("status", "A");
            params.put("page", 1 + "");
            //size   分页每页数量
            params.put("size", "" + 10);
            http_order_list(params, 12);
        }
    }

    /**
     * Sends the list request and handles its reply: code -1 appends a page, any other code
     * replaces the list; the progress dialog opened here is closed on every path, including a JSON
     * error.
     */
    private void http_order_list(Map<String, String> params, final int code) {
        //开启
        CommonUtil.startProgressDialog(this);

        order_list_url = Constants.getURL("https://t.freshshop.example/uapi/v1/nh_account_detail_list.htm?mid=YOUR_MID", params);
        Log.e("order_list_url", order_list_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, order_list_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "获取所有订单列表" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The list is cleared before the reply's code is checked, so a refresh
                            // answered with anything other than "200" leaves it empty and shows
                            // the empty layout.
                            if (code != -1) {
                                orderList.clear();
                            }
                            if (jsonObject.optString("code").equals("200")) {
                                String data = jsonObject.optString("data");
                                Gson gson = new Gson();
                                myOrders = new OrderListData();

                                myOrders = gson.fromJson(data, OrderListData.class);
                                orderList.addAll(myOrders.getDataList());
                                // When a page comes back with no items, the adapter is told the
                                // current item count.
                                if (myOrders.getDataList().size() < 1) {
                                    adapter.setitems_position(orderList.size());
                                }
                                adapter.notifyDataSetChanged();
                                // isnull records whether this reply held items; the scroll
                                // listener uses it to skip one load-more after an empty page.
                                if (myOrders.getDataList().size() > 0) {
                                    isnull = true;
                                } else {
                                    isnull = false;
                                }
                                // Reopens the load-more gate after a one-second delay on a
                                // background thread, so a new page request cannot start before it.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        isdi = true;
                                    }
                                }.start();

                            } else {
                                // A non-"200" reply reopens the gate at once, without the delay.
                                isdi = true;
                            }

                            int size = orderList.size();
                            if (size > 0) {
                                layoutNullSping.setVisibility(View.GONE);
                            } else {
                                layoutNullSping.setVisibility(View.VISIBLE);
                            }
                            myorderList.onRefreshComplete();
                            CommonUtil.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isdi = true;
                            myorderList.onRefreshComplete();
                            CommonUtil.stopProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the increment done before a failed load-more, so the same page is
                        // asked for again next time.
                        if (code == -1) {
                            page--;
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                isdi = true;
                            }
                        }.start();
                        myorderList.onRefreshComplete();
                        CommonUtil.toast(getApplicationContext(), "服务器错误，请稍后重试!");
                        CommonUtil.stopProgressDialog();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> localHashMap = new HashMap<>();
                // Sends the stored session cookie, falling back to an empty value when none is
                // saved.
                localHashMap.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
                return localHashMap;
            }
        };
        // 20-second timeout, up to two retries, backoff multiplier 1.0 so every retry keeps the
        // same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1.0f));
        queue.add(stringRequest);
    }

    @OnClick(R.id.title_left)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_left:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }

    private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(
                    getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Refresh sends status and size but no page parameter; code -2 makes the reply replace
            // the list.
            Map<String, String> params = new HashMap<>();
            params.put("status", "A");
            //size   分页每页数量
            params.put("size", "" + 10);
            http_order_list(params, -2);
            // page is reset after the request is queued; the reply arrives later on the main
            // thread, so it still sees page 1.
            page = 1;

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Pull-up only refreshes the "last updated" label and sends no request.
            String label = DateUtils.formatDateTime(
                    getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    //个人订单的item监听
    private class item_layoutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each row's view carries its list position as an Integer tag, used as an index into
            // orderList.
            int pos = (Integer) v.getTag();
            OrderListx orderLists = orderList.get(pos);

            // Account-detail entries open the line view; only those with status "consume" are
            // started for a result, so only they can trigger a reload on return.
            if (orderLists.getOrder_detail_type().contains("accountDetail_")) {
                Intent intent = new Intent(HistoryOrderActivity.this, MyOrderInfoDataoneLineActivity.class);
                intent.putExtra("orderLists", orderLists);
                if (orderLists.getStatus().equals("consume")) {
                    startActivityForResult(intent, 500);
                } else {
                    startActivity(intent);
                }
            } else if (orderLists.getStatus().equals("C") || orderLists.getStatus().equals("ALED")) {
                Intent intent = new Intent(HistoryOrderActivity.this, MyOrderInfoDataoneEvaluateActivity.class);
                intent.putExtra("orderLists", orderLists);
                startActivityForResult(intent, 500);
            } else {
                Intent intent = new Intent(HistoryOrderActivity.this, MyOrderInfoDataoneActivity.class);
                intent.putExtra("orderLists", orderLists);
                startActivityForResult(intent, 500);

            }
        }
    }
}
