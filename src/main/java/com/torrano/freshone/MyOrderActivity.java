/*
 * Shows the user's orders in a pull-to-refresh list, ten per page, fetched with Volley and parsed
 * with Gson into MyOrder, whose orders fill the shared orderList behind the adapter. Every
 * onResume reloads page 1, a pull-down refresh reloads from the start, and reaching the bottom of
 * the list requests the next page and appends it. The flags isdi and isnull are shared by the
 * scroll listener and the response callbacks: isdi blocks a second page load while one is pending,
 * and isnull skips one load after an empty page. Tapping a row opens its detail screen with the
 * chosen order.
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
import com.torrano.freshone.adapter.MyOrderAdapter;
import com.torrano.freshone.ens.MyOrder;
import com.torrano.freshone.ens.OrderList;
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
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * myOrders holds the last parsed response; orderList is the same list object given to the
     * adapter, so it is changed in place and never replaced.
     */
    private MyOrder myOrders = new MyOrder();
    private List<OrderList> orderList = new ArrayList<>();
    private TextView title_name;
    private ImageButton title_left;
    private PullToRefreshListView myorder_list;
    /**
     * The last page number requested; raised before a bottom-of-list load and lowered again if
     * that load fails.
     */
    private int page = 1;//客户端刷新页数数
    private RelativeLayout layout_null_sping;//预设空白图层
    /**
     * my_scrollState is not assigned in this class, so it keeps 0; the other two fields are copied
     * from onScroll for the bottom-of-list test.
     */
    private int my_scrollState;
    private int mtotalItemCount = 0;
    private int lastVisibleItem = 0;
    /**
     * isdi is true when a new page load may start; it is cleared when one starts and set back
     * after the response or error. isnull is false after a response with no orders.
     */
    private boolean isdi = true;
    private boolean isnull = true;

    private MyOrderAdapter adapter;
    private String order_list_url = "";
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        // One request queue per activity instance, used by every call to http_order_list.
        queue = Volley.newRequestQueue(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_myorder));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        layout_null_sping = (RelativeLayout) findViewById(R.id.layout_null_sping);

        myorder_list = (PullToRefreshListView)findViewById(R.id.myorder_list);
        myorder_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myorder_list.setOnRefreshListener(new MyOnRefreshListener());
        // The adapter shares orderList, so notifyDataSetChanged after editing the list is enough
        // to redraw it.
        adapter = new MyOrderAdapter(this,orderList);
        myorder_list.setAdapter(adapter);
        adapter.setItem_layoutListener(new item_layoutListener());

        myorder_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True when the last row is visible, e.g. rows 10 to 19 shown of 20 gives 10 + 10
                // == 20; with my_scrollState at 0, any scroll state change at the bottom passes.
                if (mtotalItemCount == lastVisibleItem&&my_scrollState==0){
                    if(isnull){
                        // Only one next-page request at a time; page is raised before the call so
                        // the request asks for the new page.
                        if(isdi){
                            isdi = false;
                            page++;
                            //获取用户的所有订单列表
                            Map<String,String> params = new HashMap<>();
                            params.put("status","A");
                            params.put("page",page+"");
                            params.put("size","10");
                            // Code -1 marks a paging load: its response is appended and its
                            // failure moves page back.
                            http_order_list(params,-1);
                        }
                    }else {
                        // After an empty page the first bottom hit loads nothing but re-arms the
                        // flag, so the next hit tries again.
                        isnull = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // first + visible is one past the last shown row, so it equals totalItemCount only
                // when the last row is on screen.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;
            }
        });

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
        //首先加载第一页数据
        page = 1;
        Map<String,String> params = new HashMap<>();
        params.put("status","A");
        params.put("page","1");
        params.put("size","10");
        http_order_list(params,12);
    }


    //获取用户所有订单列表
    private void http_order_list(final Map<String,String> params, final int code) {
        // The params are handed only to Constants.getURL, and the request supplies no body of its
        // own.
        order_list_url = Constants.getURL("https://api.shop.example/uapi/v1/order_list.htm?mid=YOUR_MID", params);
        StringRequest orderlist_stringRequest = new StringRequest(Request.Method.POST, order_list_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Any code except -1 (first load or pull-down refresh) clears the list, even
                    // if the server then answers with a non-200 code, which leaves the empty view
                    // showing.
                    if(code != -1){
                        orderList.clear();
                    }
                    if (jsonObject.optString("code").equals("200")) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        myOrders = gson.fromJson(data,MyOrder.class);
                        orderList.addAll(myOrders.getOrderList());
                        if(myOrders.getOrderList().size()>0){
                            // The paginator's item count is parsed and passed to the adapter only
                            // when the page has orders; an empty string is skipped so
                            // Integer.valueOf is not given it.
                            String str_items = myOrders.getPaginator().getItems();
                            if(!str_items.equals("")){
                                int items = Integer.valueOf(str_items);
                                adapter.setitems_position(items);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // Read by the scroll listener: an empty page makes the next bottom hit
                        // skip loading.
                        if(myOrders.getOrderList().size()>0){
                            isnull = true;
                        }else {
                            isnull = false;
                        }

                        // isdi is re-enabled on a background thread after a one-second sleep, so
                        // bottom hits during that second start no new load.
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
                    } else {
                        // A non-200 answer re-enables paging at once, with no delay.
                        isdi = true;
                    }

                    // The empty placeholder is shown only when no orders remain after this
                    // response, and the pull-down indicator is then closed.
                    int size = orderList.size();
                    if(size>0){
                        layout_null_sping.setVisibility(View.GONE);
                    }else {
                        layout_null_sping.setVisibility(View.VISIBLE);
                    }

                    //收起toplist
                    myorder_list.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body is not JSON the list is left as it was; the refresh indicator
                    // still closes and paging is re-enabled.
                    myorder_list.onRefreshComplete();
                    isdi = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed paging load moves page back, e.g. page 3 failing sets it to 2 so the
                // next bottom hit asks for 3 again; a failed first load or refresh leaves the list
                // untouched.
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

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends the cookie string saved in shared preferences, or an empty
                // value when none is stored.
                HashMap<String, String> localHashMap = new HashMap<>();
                //读取Cookie
                localHashMap.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), "cookie", "").toString());
                return localHashMap;
            }
        };
        queue.add(orderlist_stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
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
            // Pull-up only updates the label; paging is driven by the scroll listener instead.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }
    // 打开订单详情
    private class item_layoutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is read as its position and indexes orderList directly.
            int pos = (Integer) v.getTag();
            //传递所点击的订单
            OrderList orderLists = orderList.get(pos);
            Intent intent = new Intent(MyOrderActivity.this, MyOrderInfoDataActivity.class);
            // The whole order travels as an intent extra, so OrderList must be a type putExtra
            // accepts.
            intent.putExtra("orderLists", orderLists);
            startActivity(intent);

        }
    }

}
