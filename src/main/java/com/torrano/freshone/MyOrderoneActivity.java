/*
 * Shows the user's orders in a pull-to-refresh list, mixing ordinary orders with card and account
 * entries, fetched ten at a time with Volley and parsed with Gson into OrderListData. Page 1 is
 * loaded once in onCreate, again on pull-down refresh, and again when a detail screen returns
 * result 500. Reaching the bottom appends the next page, sending the creation date of the last
 * shown order as sdate. Each page passes through duplicateremoval before joining orderList, which
 * the adapter shares. The flags isdi and isnull gate bottom-of-list loads between the scroll
 * listener and the callbacks, and a progress dialog is shown while each request is pending.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 *我的订单页面
 */
public class MyOrderoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Null until the first successful response; orderList is the list object shared with the
     * adapter and is edited in place.
     */
    private OrderListData myOrders ;
    private List<OrderListx> orderList = new ArrayList<>();
    private TextView title_name;
    private ImageButton title_left;
    private LinearLayout ib_history_order;
    private PullToRefreshListView myorder_list;
    /**
     * The last page number requested; raised before a bottom-of-list load and lowered if that load
     * fails.
     */
    private int page = 1;//客户端刷新页数数
    private RelativeLayout layout_null_sping;//预设空白图层
    /**
     * my_scrollState is not assigned in this class, so it keeps 0; the other two mirror onScroll
     * for the bottom test.
     */
    private int my_scrollState;
    private int mtotalItemCount = 0;
    private int lastVisibleItem = 0;
    /**
     * isdi allows a new page load when true; isnull is false after a response that returned no
     * orders.
     */
    private boolean isdi = true;
    private boolean isnull = true;

    private MyOrderOneAdapter adapter;
    private String order_list_url = "";
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        queue = Volley.newRequestQueue(this);

        title_name = (TextView) findViewById(R.id.title_name);
        // The history entry opens HistoryOrderActivity through onClick.
        ib_history_order = (LinearLayout) findViewById(R.id.ib_history_order);
        ib_history_order.setOnClickListener(this);
        title_name.setText(getResources().getString(R.string.title_myorder));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        layout_null_sping = (RelativeLayout) findViewById(R.id.layout_null_sping);

        myorder_list = (PullToRefreshListView)findViewById(R.id.myorder_list);
        myorder_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myorder_list.setOnRefreshListener(new MyOnRefreshListener());
        // The adapter shares orderList, so notifyDataSetChanged after edits redraws it.
        adapter = new MyOrderOneAdapter(this,orderList);
        myorder_list.setAdapter(adapter);
        adapter.setItem_layoutListener(new item_layoutListener());

        myorder_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True once the last row is visible, e.g. 10 + 10 == 20 rows; my_scrollState stays
                // 0, so any state change at the bottom passes.
                if (mtotalItemCount == lastVisibleItem&&my_scrollState==0){
                    if(isnull){
                        // A non-empty list is also required, because sdate below reads the last
                        // order and get(-1) would throw on an empty list.
                        if(isdi && !orderList.isEmpty()){
                            isdi = false;
                            page++;
                            //获取用户的所有订单列表
                            Map<String,String> params = new HashMap<>();
                            params.put("status","A");
                            params.put("page",page+"");
                            params.put("size","10");
                            // sdate is the last shown order's gmt_create, converted by
                            // CommonUtil.timeStamp2Date1 with an empty second argument.
                            params.put("sdate", CommonUtil.timeStamp2Date1(orderList.get(orderList.size()-1).getGmt_create(),""));
                            http_order_list(params,-1);
                        }
                    }else {
                        // After an empty page the first bottom hit loads nothing but re-arms the
                        // flag for the next one.
                        isnull = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;
            }
        });
        //首先加载第一页数据
        Map<String,String> params = new HashMap<>();
        params.put("status","A");
        params.put("page","1");
        params.put("size","10");
        // This first load runs in onCreate, not onResume, so returning to this screen keeps the
        // list unless onActivityResult reloads it.
        http_order_list(params,12);

    }

    //友盟统计暂停时间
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
        // Only result code 500 for request 500, the code both detail screens are opened with,
        // reloads page 1; other results leave the list as it is.
        switch (resultCode){
            case 500:
                switch (requestCode){
                    case 500:
                        //首先加载第一页数据
                        Map<String,String> params = new HashMap<>();
                        params.put("status","A");
                        params.put("page","1");
                        params.put("size","10");
                        http_order_list(params,12);
                        // page is reset after queuing; code 12 makes the response replace the
                        // list.
                        page = 1;
                        break;
                }
        }
    }

    //获取用户所有订单列表
    private void http_order_list(final Map<String,String> params, final int code) {
        // The progress dialog also covers silent paging loads; each response, parse-error and
        // error path stops it.
        CommonUtil.startProgressDialog(this);
        order_list_url = Constants.getURL("https://api.shop.example/uapi/v1/mix_order_pos_list.htm?mid=YOUR_MID", params);
        Log.e("order_list_url",order_list_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, order_list_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response","获取所有订单列表"+response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Any code except -1 clears the list before the new page is added, even when
                    // the answer is not 200.
                    if(code != -1){
                        orderList.clear();
                    }
                    if (jsonObject.optString("code").equals("200")) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        myOrders = new OrderListData();
                        myOrders = gson.fromJson(data,OrderListData.class);
                        // Duplicates within the returned page are removed before appending; orders
                        // already in the list are not compared.
                        orderList.addAll(duplicateremoval(myOrders.getOrderList()));
                        // An empty page passes the current list size to the adapter, e.g. 23 after
                        // pages of 10, 10 and 3.
                        if(myOrders.getOrderList().size()<1){
                            adapter.setitems_position(orderList.size());
                        }
                        adapter.notifyDataSetChanged();

                        // Read by the scroll listener: an empty page makes the next bottom hit
                        // skip loading.
                        if(myOrders.getOrderList().size()>0){
                            isnull = true;
                        }else {
                            isnull = false;
                        }
                    }

                        // Runs after every parsed response, 200 or not, so isdi returns to true
                        // about one second later in both cases.
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                isdi = true;
                            }
                        }.start();

                    // The empty placeholder is shown only when the list is still empty after this
                    // response.
                    int size = orderList.size();
                    if(size>0){
                        layout_null_sping.setVisibility(View.GONE);
                    }else {
                        layout_null_sping.setVisibility(View.VISIBLE);
                    }

                    //收起toplist
                    myorder_list.onRefreshComplete();
                    CommonUtil.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body is not JSON the list is untouched; the indicator and dialog
                    // close and paging is re-enabled at once.
                    myorder_list.onRefreshComplete();
                    CommonUtil.stopProgressDialog();
                    isdi = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed paging load moves page back, e.g. 3 to 2, so the next bottom hit asks
                // for page 3 again.
                if(code == -1){
                    page--;
                }
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isdi = true;
                    }
                }.start();
                //收起toplist
                myorder_list.onRefreshComplete();
                CommonUtil.toast(getApplicationContext(), "服务器错误，请稍后重试!");
                CommonUtil.stopProgressDialog();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends the cookie saved in shared preferences, or an empty value
                // when none is stored.
                HashMap<String, String> localHashMap = new HashMap<>();
                //读取Cookie
                localHashMap.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
                return localHashMap;
            }
        };
        //加超时设置
        // 主要是针对超时问题,使用Volley的时候进行这样的设置：
        int MY_SOCKET_TIMEOUT_MS=20000;
        // With DefaultRetryPolicy a backoff multiplier of 1 doubles the timeout on each retry, so
        // up to three attempts run with 20, 40 and 80 second timeouts.
        int DEFAULT_MAX_RETRIES = 2;
        int DEFAULT_BACKOFF_MULT = 1;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DEFAULT_MAX_RETRIES,DEFAULT_BACKOFF_MULT ));
        queue.add(stringRequest);
    }

    //去除重复的订单号
    private  List<OrderListx> duplicateremoval(List<OrderListx> list){
        // Edits the given list in place and returns it: for each pair with the same co_nbr, the
        // entry whose order_detail_type contains fcard_ is removed, the earlier one checked first,
        // and if neither does both stay, e.g. [fcard_ #5, goods #5] becomes [goods #5].
        for(int i=0;i<list.size();i++){
            // j walks from the end down to i + 1, so each later entry is compared with entry i.
            for(int j=list.size()-1;j>i;j--){
                if(list.get(i).getCo_nbr().equals(list.get(j).getCo_nbr())){
                    if(list.get(i).getOrder_detail_type().contains("fcard_")){
                        list.remove(i);
                    }else if(list.get(j).getOrder_detail_type().contains("fcard_")){
                        list.remove(j);
                    }

                }
            }
        }
        return list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.ib_history_order:
                // Opened with startActivity, so returning from history triggers no reload.
                startActivity(new Intent(this,HistoryOrderActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            //获取用户的所有订单列表
            Map<String,String> params = new HashMap<>();
            params.put("status","A");
            params.put("size","10");
            // The refresh sends no page param and resets page only after queuing the request; code
            // -2 makes the response replace the list.
            http_order_list(params,-2);

            page = 1;
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Pull-up only updates the label; paging is driven by the scroll listener.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }
    // 打开订单详情，账户明细和卡类订单不可点开
    private class item_layoutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is read as its position and indexes orderList directly.
            int pos = (Integer) v.getTag();
            //传递所点击的订单
            OrderListx orderLists = orderList.get(pos);
            String Order_detail_type = orderLists.getOrder_detail_type();
            // Account-detail and card entries do nothing when tapped.
            if (Order_detail_type.contains("accountDetail_")||Order_detail_type.contains("fcard_")){

            }else {
                // Status C or ALED opens the evaluation detail screen and any other status opens
                // the plain one; both use request code 500 so that a 500 result reloads the list.
                if (orderLists.getStatus().equals("C")||orderLists.getStatus().equals("ALED")){
                    Intent intent = new Intent(MyOrderoneActivity.this, MyOrderInfoDataoneEvaluateActivity.class);
                    intent.putExtra("orderLists", orderLists);
                    startActivityForResult(intent,500);
                }else {
                    Intent intent = new Intent(MyOrderoneActivity.this, MyOrderInfoDataoneActivity.class);
                    intent.putExtra("orderLists", orderLists);
                    startActivityForResult(intent,500);
                }

            }


        }
    }

}
