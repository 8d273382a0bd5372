/*
 * Lists the user's status-A orders in a pull-to-refresh list, leaving out recharge entries whose
 * detail type contains accountDetail_. Every load goes through http_order_list. Its code argument
 * -1 appends a scrolled-in next page, and any other value (12, -2) replaces the list. Scrolling to
 * the bottom while idle asks for the next page. isdi gates those requests and turns back on a
 * second after a reply, and isnull pauses paging after an empty page. Tapping a row opens one of
 * three detail screens, and a result of 500 from them reloads page one.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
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

public class OrderDeliveryActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue queue;
    private ImageButton title_left;
    private TextView title_name;
    private RelativeLayout layout_null_sping;
    private PullToRefreshListView myorder_list;


    /**
     * Passed to the adapter when it is created and then changed in place. Rows are opened by their
     * index into this list.
     */
    private List<OrderListx> orderList = new ArrayList<OrderListx>();
    private MyOrderOneAdapter adapter;
    private String order_list_url = "";
    /**
     * The last page requested. It goes up before a scroll load, goes back down if that load fails,
     * and is reset to 1 on reloads.
     */
    private int page = 1;

    //是否允许加载下一页
    private boolean isdi = true;

    //刷新状态值
    private int my_scrollState;
    //获取listview总数值
    private int mtotalItemCount;
    //最后一个可视item的位置
    private int lastVisibleItem;
    //判断是否为空
    private boolean isnull = true;
    /**
     * The most recent parsed reply. Only the response handler uses it, to filter orders and to
     * check the raw page size.
     */
    private OrderListData myOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        queue = Volley.newRequestQueue(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_myorder));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        layout_null_sping = (RelativeLayout) findViewById(R.id.layout_null_sping);
        myorder_list = (PullToRefreshListView) findViewById(R.id.myorder_list);
        // Only pull-down is enabled. Next pages come from the scroll listener below, not from
        // pull-up.
        myorder_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myorder_list.setOnRefreshListener(new MyOnRefreshListener());
        adapter = new MyOrderOneAdapter(OrderDeliveryActivity.this, orderList);

        myorder_list.setAdapter(adapter);
        adapter.setItem_layoutListener(new item_layoutListener());

        myorder_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**滚动状态改变时调用
             *当不滚动时，其值为SCROLL_STATE_IDLE=0；当开始滚动时，其值为 SCROLL_STATE_TOUCH_SCROLL=1；当手指不再拖动，开始惯性滚动，其值为 SCROLL_STATE_FLING=2
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当滚动到最后一行时 && 0 == my_scrollState
                if ((mtotalItemCount == lastVisibleItem) && 0 == my_scrollState) {
                    // isnull is true when the last reply had orders, so another page may exist.
                    // When it is false, this bottom event only sets it back to true, so the next
                    // idle-at-bottom event tries to load again.
                    if(isnull){//判断是否还有数据

                        // The list must not be empty because sdate is read from the last order.
                        // isdi is false while a page load is pending or less than a second has
                        // passed since one finished.
                        if (isdi && !orderList.isEmpty()) {
                            isdi = false;
                            page++;
                            Map<String, String> params = new HashMap<>();
                            params.put("status","A");
                            params.put("page", "" + page);
                            params.put("size", "10");
                            // sdate anchors the next page to the creation time of the last order
                            // currently shown, converted by timeStamp2Date1 with an empty second
                            // argument.
                            params.put("sdate", CommonUtil.timeStamp2Date1(orderList.get(orderList.size()-1).getGmt_create(),""));
                            // -1 tells the response handler to append rather than clear the list.
                            http_order_list(params, -1);
                        }
                    } else{
                        OrderDeliveryActivity.this.isnull=true;
                    }
                }
            }

            /*滚动时一直调用
             *第一个可视item
             * 可视item数量
             *总得item
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is one past the last visible index, so it equals totalItemCount only when
                // the final row is on screen. For example, first 5 and 10 visible gives 15, which
                // matches a total of 15.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;        //总得item
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("status","A");
        params.put("page", "1");
        params.put("size", "10");
        // 12 only needs to differ from -1, so the list is cleared and replaced with page one.
        http_order_list(params, 12);


    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every detail screen that is started for a result uses request code 500. Page one is
        // reloaded only when the screen also returns result code 500.
        if (resultCode == 500 && requestCode == 500) {
                page = 1;
                Map<String, String> params = new HashMap<>();
                params.put("status","A");
                params.put("page", "1");
                params.put("size", "10");
                http_order_list(params, 12);
        }
    }

    //下拉刷新
    private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            Map<String, String> params = new HashMap<>();
            params.put("status","A");
            params.put("size", "10");
            // -2 also replaces the list. No page parameter is sent here, and page is reset only
            // after the request has been queued.
            http_order_list(params, -2);
            page = 1;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Pull-up is not enabled by PULL_FROM_START, and this handler only updates the label
            // without loading anything.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    //请求订单列表并解析数据
    private void http_order_list(Map<String, String> params, final int code) {
        CommonUtil.startProgressDialog(this);
        // The parameters travel in the address built by Constants.getURL. The POST request itself
        // adds no body parameters.
        order_list_url = Constants.getURL("https://api.freshshop.example/uapi/v1/mix_order_pos_list.htm?mid=81617aZ6Ix", params);
        Log.e("order_list_url", order_list_url);

        //请求获取订单列表
        StringRequest stringRequest = new StringRequest(Method.POST, order_list_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "获取所有订单列表"+response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Replace modes clear the list before the code is checked. So a
                            // non-200 reply on a reload leaves the list empty and shows the empty
                            // view.
                            if (code != -1) {
                                orderList.clear();
                            }
                            if (jsonObject.optString("code").equals("200")) {
                                String data = jsonObject.optString("data");
                                Gson gson = new Gson();
                                myOrders = new OrderListData();
                                myOrders = gson.fromJson(data, OrderListData.class);
                                //用for隔离出充值订单
                                for (OrderListx o : myOrders.getOrderList()) {
                                    if (!o.getOrder_detail_type().contains("accountDetail_")) {//不包含
                                        orderList.add(o);
                                    }
                                }
                                // For an empty page, the adapter is given the current list size
                                // through setitems_position before it is notified.
                                if (myOrders.getOrderList().size() < 1) {
                                    adapter.setitems_position(orderList.size());
                                }
                                adapter.notifyDataSetChanged();
                                //判断是否还有下一页数据
                                if (myOrders.getOrderList().size() > 0) {
                                    isnull = true;
                                } else {
                                    isnull = false;
                                }
                                // 一秒后允许再次加载
                                new Thread() {
                                    // This thread only writes isdi and touches no views. The
                                    // one-second sleep spaces out page loads triggered by
                                    // scrolling.
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        isdi = true;
                                    }

                                }.start();
                            } else {
                                // A non-200 reply makes paging available again at once, without
                                // the one-second delay.
                                isdi = true;
                            }
                            // The empty view appears whenever the filtered list is empty after a
                            // reply, including when every order on the page was a recharge.
                            int size = orderList.size();
                            if (size > 0) {
                                layout_null_sping.setVisibility(View.GONE);
                            } else {
                                layout_null_sping.setVisibility(View.VISIBLE);
                            }
                            // The pull indicator and the dialog are ended on every parsed path,
                            // and the catch below does the same for malformed JSON.
                            myorder_list.onRefreshComplete();
                            CommonUtil.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isdi = true;
                            myorder_list.onRefreshComplete();
                            CommonUtil.stopProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed next-page load undoes its page++, so the next scroll asks for the same
                // page again.
                if (code == -1) {
                    page--;
                }
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isdi = true;
                    }

                }.start();
                myorder_list.onRefreshComplete();
                CommonUtil.toast(getApplicationContext(), "服务器错误，请稍后重试!");
                CommonUtil.stopProgressDialog();
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                // 请求包含cookie
                localHashMap
                        .put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
                return localHashMap;
            }
        };
        //请求超时20秒，重试2次
        int waiting_time = 20000;
        int retry_ = 2;
        // Volley adds timeout times multiplier on each retry, so with 1.0 the up to three attempts
        // wait 20, 40 and 80 seconds.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(waiting_time, retry_, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_left:
                // The back button goes through onBackPressed, which also calls finish.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class item_layoutListener implements View.OnClickListener {
        //item_layout按钮监听事件
        @Override
        public void onClick(View arg0) {
            // The tag is read as an Integer position, and goToMyorderInfo uses it to index
            // orderList.
            Integer position = (Integer) arg0.getTag();
            goToMyorderInfo(position);
        }
    }

    //进入订单详情
    private void goToMyorderInfo(int position) {
        OrderListx orderLists = orderList.get(position);
        //如果为充值订单，则进入充值详情界面
        if (orderLists.getOrder_detail_type().contains("accountDetail_")) {
            Intent itemIntent = new Intent(OrderDeliveryActivity.this, MyOrderInfoDataoneLineActivity.class);
            itemIntent.putExtra("orderLists", orderLists);
            //status为consume时等待返回结果
            if (orderLists.getStatus().equals("consume")) {
                startActivityForResult(itemIntent, 500);
            } else {
                startActivity(itemIntent);
            }


        } else { //如果为其它订单，根据其订单status来判定进入哪一个详情界面
            //status为C或ALED时跳到评价界面
            if (orderLists.getStatus().equals("C") || orderLists.getStatus().equals("ALED")) {

                // C and ALED orders go to the evaluation screen. Every route in this branch waits
                // for result 500, so a change made there reloads page one.
                Intent item_Intent = new Intent(OrderDeliveryActivity.this, MyOrderInfoDataoneEvaluateActivity.class);
                item_Intent.putExtra("orderLists", orderLists);
                startActivityForResult(item_Intent, 500);
            } else {//除ALED和C外，跳到订单详情界面
                Intent item_Intent = new Intent(OrderDeliveryActivity.this, MyOrderInfoDataoneActivity.class);
                item_Intent.putExtra("orderLists", orderLists);
                startActivityForResult(item_Intent, 500);
            }

        }
    }
}
