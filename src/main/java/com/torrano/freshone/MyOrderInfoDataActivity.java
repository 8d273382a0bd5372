/*
 * Shows one order passed in through the intent: the order's goods are copied into SpingData rows
 * for a list, the header text is filled in, and panels are switched by the status code. A pending
 * ("W") order gets a countdown to its expiry and a payment chooser whose options depend on a
 * stored VIP flag. Submitting sends the card option to its own GET request and every other option
 * through PPayUtils. An "H" order fetches shipping traces and offers a receipt confirmation, and
 * both cancelling and receiving go through a confirmation dialog. Each of the four requests built
 * here uses one Volley queue and sends the saved cookie, and onCreate must fill daat and cates
 * before findViewById() and call findViewById() before showView(), because each step reads what
 * the one before it filled.
 */
package com.torrano.freshone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.torrano.freshone.adapter.MyOrderInfoDataAdapter;
import com.torrano.freshone.adapter.OrderShippinglistAdapter;
import com.torrano.freshone.adapter.PaymentAdapter;
import com.torrano.freshone.ens.OrderList;
import com.torrano.freshone.ens.OrderShipping;
import com.torrano.freshone.ens.Payment;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.ens.Traces;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.CustomDigitalClock;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.OnMeasureListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 */
public class MyOrderInfoDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_co_nbr;
    private TextView tv_stert;
    private TextView tv_orese_address;
    private TextView tv_orese_name;
    private TextView tv_orese_data;
    private TextView tv_orese_yu_data;
    private TextView tv_orese_num;
    /**
     * Action buttons: ib_submit_order starts payment, ib_submit_order_1 opens the cancel dialog,
     * and ib_received_order opens the receipt dialog. order_shipping makes ib_received_order
     * visible once traces arrive.
     */
    private TextView ib_submit_order, ib_submit_order_1, ib_received_order;
    private ImageButton title_left;
    private TextView title_name;
    private OnMeasureListView listview;
    private MyOrderInfoDataAdapter adapter;
    /**
     * The order read from the "orderLists" intent extra; every request below is keyed on its
     * co_nbr.
     */
    private OrderList orderLists;
    private ScrollView home_sv;
    private OnMeasureGridView payment_gv;
    private TextView ib_content;
    private TextView total_fee;
    private LinearLayout layout_payment, layout_no_payment, ib_layout_bootm, layout_orderShippinglist;
    private PaymentAdapter pay_adapter;
    private CustomDigitalClock djs;
    /**
     * onCreate overwrites this from the stored "type_Vip" value before data() reads it, so the
     * initial true never decides which payment options appear.
     */
    private boolean type_Vip = true;

    private OnMeasureListView orderShippinglist;
    private OrderShippinglistAdapter orderShipping_adapter;
    /**
     * Starts as an empty instance whose trace list is handed to the adapter; order_shipping
     * replaces it with the parsed reply.
     */
    private OrderShipping orderShipping = new OrderShipping();
    /**
     * The list the trace adapter is built with. order_shipping clears and refills this same list
     * object instead of reassigning the field, then notifies the adapter.
     */
    private List<Traces> traces = new ArrayList<>();
    private TextView orderShipping_txt;

    /**
     * One row per ordered item, copied in onCreate; it feeds the goods list, and its size is the
     * item count shown in tv_orese_num.
     */
    private List<SpingData> daat = new ArrayList<SpingData>();

    /**
     * Parallel arrays: the same index gives an option's display name, pay id and icon. data() uses
     * index 2 for VIP users and indexes 0 and 1 for everyone else.
     */
    private String[] data_name = {"微信支付", "支付宝支付", "鲜果卡支付"};
    private String[] data_id = {"wxapp_pay", "ali_pay", "nh_card"};
    private int[] imags = {R.drawable.wx, R.drawable.zhifubao, R.drawable.huiyuanka};
    /**
     * Options in the payment grid; after data() and after each grid tap, exactly one entry has
     * select "1".
     */
    private List<Payment> cates = new ArrayList<Payment>();
    /**
     * Pay id used on submit; it is overwritten by the selected option and keeps its previous
     * value, starting at "wxapp_pay", if none is selected.
     */
    private String str_payment = "wxapp_pay";
    private String pingxx_url = "";

    private PPayUtils mPPayUtils;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_info_data);
        // A single queue serves the card-pay, cancel, receive and shipping requests of this
        // screen.
        queue = Volley.newRequestQueue(this);
        mPPayUtils = new PPayUtils(MyOrderInfoDataActivity.this);


        // The extra must be present and its goods list non-null, otherwise the copy loop below
        // throws.
        orderLists = (OrderList) getIntent().getSerializableExtra("orderLists");
        // getParam falls back to "-1" when nothing is stored, which is not "vip", so type_Vip
        // becomes false and the WeChat and Alipay options are offered.
        if (SharedPreferencesUtils.getParam(MyOrderInfoDataActivity.this, "type_Vip", "-1").toString().equals("vip")) {
            type_Vip = true;
        } else {
            type_Vip = false;
        }
        // Each order item maps field by field onto a SpingData; for example can_group becomes
        // can_buy, discount becomes discount_price and amount becomes goods_num.
        for (int i = 0; i < orderLists.getOrder_goods().size(); i++) {
            SpingData spingData = new SpingData();
            spingData.setCan_buy(orderLists.getOrder_goods().get(i).getCan_group());
            spingData.setDiscount_price(orderLists.getOrder_goods().get(i).getDiscount());
            spingData.setGoods_id(orderLists.getOrder_goods().get(i).getGoods_id());
            spingData.setGoods_name(orderLists.getOrder_goods().get(i).getGoods_name());
            spingData.setGoods_num(orderLists.getOrder_goods().get(i).getAmount());
            spingData.setGoods_pic(orderLists.getOrder_goods().get(i).getImage_url());
            spingData.setGoods_send_type(orderLists.getOrder_goods().get(i).getGoods_send_type());
            spingData.setPrice(orderLists.getOrder_goods().get(i).getPrice());
            daat.add(spingData);
        }
        // Order matters: data() fills cates before findViewById() attaches the payment adapter,
        // and showView() uses the layouts that findViewById() looks up.
        data();
        findViewById();
        showView(orderLists.getStatus());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Chooses panel visibility and message text from the status code. Only "W" shows the payment
     * panel and the bottom bar, "H" hides both panels because the trace list replaces them, and
     * any unknown code shows the info panel with an empty message. status must be non-null because
     * equals is called on it.
     */
    private void showView(String status) {
        if (status.equals("W")) {
            layout_payment.setVisibility(View.VISIBLE);
            layout_no_payment.setVisibility(View.GONE);
            ib_layout_bootm.setVisibility(View.VISIBLE);
        } else if (status.equals("S")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单已确认\n工作人员在抓紧为您配置商品");
        } else if (status.equals("E")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单已过期\n请从新选购您需要的商品");
        } else if (status.equals("H")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.GONE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单商品正在配送中，请耐心等待");
        } else if (status.equals("C")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单商品已签收");
        } else if (status.equals("D")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单商品已取消");
        } else if (status.equals("B1") || status.equals("B3")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单正在退款处理中");
        } else if (status.equals("B2") || status.equals("B4")) {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("您的订单退款成功");
        } else {
            layout_payment.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
            ib_layout_bootm.setVisibility(View.GONE);
            ib_content.setText("");
        }
    }

    /**
     * Non-card payments go through PPayUtils with the order number and the chosen channel id; the
     * outcome comes back through MyPaymentInterface.
     */
    private void httpingxx(String pay_type) {
        mPPayUtils.getCommon_pay(orderLists.getCo_nbr(), pay_type, new MyPaymentInterface());
    }

    /**
     * Receives PPayUtils results. Both outcomes register this activity again as the submit
     * button's click listener, and only success also closes the screen.
     */
    private class MyPaymentInterface implements PaymentUtils.PaymentInterface {
        @Override
        public void paymentSuccess() {
            ib_submit_order.setOnClickListener(MyOrderInfoDataActivity.this);
            finish();
        }

        @Override
        public void paymentFail() {
            ib_submit_order.setOnClickListener(MyOrderInfoDataActivity.this);
        }
    }

    /**
     * A no-argument overload, so the one-argument findViewById calls inside it resolve to
     * Activity.findViewById. It binds the views and listeners, builds the three adapters, starts
     * or hides the countdown, starts the shipping lookup for "H" orders, and fills in the order
     * text.
     */
    @SuppressLint("SimpleDateFormat")
    private void findViewById() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_order_inte_data));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        orderShipping_txt = (TextView) findViewById(R.id.orderShipping_txt);

        tv_co_nbr = (TextView) findViewById(R.id.tv_co_nbr);
        tv_orese_data = (TextView) findViewById(R.id.tv_orese_data);
        tv_stert = (TextView) findViewById(R.id.tv_stert);
        tv_orese_address = (TextView) findViewById(R.id.tv_orese_address);
        tv_orese_name = (TextView) findViewById(R.id.tv_orese_name);
        tv_orese_yu_data = (TextView) findViewById(R.id.tv_orese_yu_data);
        tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
        total_fee = (TextView) findViewById(R.id.total_fee);
        home_sv = (ScrollView) findViewById(R.id.home_sv);
        // Scrolls the page back to the top once the view is bound.
        home_sv.smoothScrollTo(0, 0);
        ib_received_order = (TextView) findViewById(R.id.ib_received_order);
        ib_received_order.setOnClickListener(this);


        ib_content = (TextView) findViewById(R.id.ib_content);
        layout_payment = (LinearLayout) findViewById(R.id.layout_payment);
        layout_no_payment = (LinearLayout) findViewById(R.id.layout_no_payment);
        ib_layout_bootm = (LinearLayout) findViewById(R.id.ib_layout_bootm);

        layout_orderShippinglist = (LinearLayout) findViewById(R.id.layout_orderShippinglist);
        orderShippinglist = (OnMeasureListView) findViewById(R.id.orderShippinglist);

        // traces takes the list held by the fresh OrderShipping, so the adapter is built over the
        // same object that order_shipping later clears and refills.
        traces = orderShipping.getTraces();
        orderShipping_adapter = new OrderShippinglistAdapter(MyOrderInfoDataActivity.this, traces);
        orderShippinglist.setAdapter(orderShipping_adapter);

        djs = (CustomDigitalClock) findViewById(R.id.djs);
        // Only pending orders get a countdown. The expiry string is parsed in the device's default
        // time zone with the pattern shown.
        if (orderLists.getStatus().equals("W")) {
            long now = System.currentTimeMillis();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long s = sdf.parse(orderLists.getGmt_expire()).getTime();
                // Example: an expiry of 10:30:00 with the clock at 10:00:00 gives 1,800,000 ms, so
                // the end time is thirty minutes from now; an expiry already past gives a negative
                // difference and an end time in the past.
                long count = (s - now);//时间差
                djs.setEndTime(System.currentTimeMillis() + count);//当前时间加上时间差就是终点时间
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            djs.setVisibility(View.GONE);
        }
        // In-delivery orders start the trace request here and swap the info panel for the trace
        // list; showView later also hides layout_no_payment for "H".
        if (orderLists.getStatus().equals("H")) {
            //物流查询
            order_shipping();
            layout_orderShippinglist.setVisibility(View.VISIBLE);
            layout_no_payment.setVisibility(View.GONE);
        }

        tv_co_nbr.setText("订单编号：" + orderLists.getCo_nbr());
        tv_orese_data.setText("下单时间：" + orderLists.getGmt_create());
        tv_stert.setText(CommonUtil.getstatus(orderLists.getStatus()));
        tv_orese_address.setText("配送地址:" + orderLists.getAddress());
        tv_orese_name.setText("收货人:" + orderLists.getLink_man());
        tv_orese_yu_data.setText("预计送达时间:");
        // The count is the number of goods rows, not the sum of their amounts; two rows with
        // amount 3 each show 2.
        tv_orese_num.setText("共" + daat.size() + "件商品，实付金额：");
        total_fee.setText("￥" + orderLists.getTotal_fee());

        ib_submit_order_1 = (TextView) findViewById(R.id.ib_submit_order_1);
        ib_submit_order = (TextView) findViewById(R.id.ib_submit_order);
        ib_submit_order_1.setOnClickListener(this);
        ib_submit_order.setOnClickListener(this);

        listview = (OnMeasureListView) findViewById(R.id.order_sub);
        // The goods adapter gets the rows copied in onCreate and null as its third argument.
        adapter = new MyOrderInfoDataAdapter(MyOrderInfoDataActivity.this, daat, null);
        listview.setAdapter(adapter);

        payment_gv = (OnMeasureGridView) findViewById(R.id.payment_gv);
        pay_adapter = new PaymentAdapter(MyOrderInfoDataActivity.this, cates);
        payment_gv.setAdapter(pay_adapter);
        // Grid taps go to Paymentlistener, which keeps the selection single.
        payment_gv.setOnItemClickListener(new Paymentlistener());
    }

    private void data() {
        // VIP users get only the card option, preselected; everyone else gets WeChat preselected
        // and Alipay unselected. This decides which branch the submit button takes.
        if (type_Vip) {
            Payment bean = new Payment();
            bean.setPay_id(data_id[2]);
            bean.setPay_name(data_name[2]);
            bean.setIamg(imags[2]);
            bean.setSelect("1");
            cates.add(bean);
        } else {
            Payment bean = new Payment();
            bean.setPay_id(data_id[0]);
            bean.setPay_name(data_name[0]);
            bean.setIamg(imags[0]);
            bean.setSelect("1");
            cates.add(bean);
            Payment bean1 = new Payment();
            bean1.setPay_id(data_id[1]);
            bean1.setPay_name(data_name[1]);
            bean1.setIamg(imags[1]);
            bean1.setSelect("0");
            cates.add(bean1);
        }

    }

    /**
     * Single-select behaviour: every option is cleared to "0", the tapped position is set to "1",
     * and the grid is redrawn. position comes from the grid, so it indexes cates directly.
     */
    private class Paymentlistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < cates.size(); i++) {
                cates.get(i).setSelect("0");
            }
            cates.get(position).setSelect("1");
            pay_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ib_received_order:
                received_order_dialog();
                break;
            case R.id.ib_submit_order_1:
                actionPhone();
                break;
            case R.id.ib_submit_order:
                // The last option with select "1" wins. Because the grid listener allows only one,
                // this picks the current choice.
                for (int i = 0; i < cates.size(); i++) {
                    if (cates.get(i).getSelect().equals("1")) {
                        str_payment = cates.get(i).getPay_id();
                    }
                }
                // str_payment starts non-empty, so this prompt appears only when a selected option
                // carries an empty pay id.
                if (str_payment.equals("")) {
                    CommonUtil.toast(getApplicationContext(), "请选择支付方式");
                    return;
                }

                // The card option uses its own endpoint; every other pay id goes through
                // PPayUtils.
                if (str_payment.equals("nh_card")) {
                    nh_card_pay(orderLists.getCo_nbr());
                } else {
                    httpingxx(str_payment);
                }
                break;
            default:
                break;
        }
    }

    private void received_order_dialog() {
        // Asks for confirmation before receipt. The confirm button sends received_order and then
        // dismisses the dialog, and cancel only dismisses it.
        final CustomDialog dialog1 = new CustomDialog(this, R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content); //设置内容
        layout_dialog_content.setText("请收到货后，再确认收货！否则您可能钱货两空！");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                received_order();
                dialog1.dismiss();
            }
        });
    }

    /**
     * GET to the card-payment endpoint with the order number. A reply code of "200" closes the
     * screen, and any other code toasts the server's data text. optString returns "" for a missing
     * code, so such a reply counts as failure, and a body that is not JSON is only printed.
     */
    private void nh_card_pay(String co_nbr) {
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("co_nbr", co_nbr);
        String nh_card_pay_url = Constants.getURL("https://api.shop.example/uapi/v1/nh_card_pay.htm?mid=YOUR_MID", kvMap);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, nh_card_pay_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("LOg", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (code.equals("200")) {
                                finish();
                                CommonUtil.stopProgressDialog();
                            } else {
                                CommonUtil.stopProgressDialog();
                                CommonUtil.toast(getApplicationContext(), data + "");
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
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the saved "cookie" preference, or an empty value when none is stored; the
                // cancel, receive and shipping requests build the same header.
                headers.put("Cookie", SharedPreferencesUtils.getParam(MyOrderInfoDataActivity.this.getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Shows a confirmation for cancelling the order; the confirm button calls cancel_order and
     * then dismisses the dialog.
     */
    private void actionPhone() {
        final CustomDialog dialog1 = new CustomDialog(this, R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content); //设置内容
        layout_dialog_content.setText("您确认要取消此订单吗？");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_order();
                dialog1.dismiss();
            }
        });
    }

    private String cancel_order_url = "";

    /**
     * Cancels the order by number. Code "200" toasts success and closes the screen, while any
     * other code or a network error shows the same generic failure toast. A body that is not JSON
     * is only printed.
     */
    private void cancel_order() {
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("co_nbr", orderLists.getCo_nbr());
        cancel_order_url = Constants.getURL("https://api.shop.example/uapi/v1/cancel_order.htm?mid=YOUR_MID", kvMap);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, cancel_order_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                CommonUtil.toast(getApplicationContext(), "取消成功!");
                                finish();
                            } else {
                                CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(MyOrderInfoDataActivity.this.getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        queue.add(stringRequest);
    }


    /**
     * Marks the order as received. Code "200" toasts and closes the screen, and any other code
     * toasts the server's data text. A network error gives the generic failure toast.
     */
    private void received_order() {
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("co_nbr", orderLists.getCo_nbr());
        String url = Constants.getURL("https://api.shop.example/uapi/v1/received_order.htm?mid=YOUR_MID", kvMap);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (code.equals("200")) {
                                CommonUtil.toast(getApplicationContext(), "订单已收获！");
                                finish();
                            } else {
                                CommonUtil.toast(getApplicationContext(), data + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(MyOrderInfoDataActivity.this.getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Looks up shipping for the order. On code "200" it shows the shipper and tracking number,
     * replaces the trace rows and may reveal the receipt button; any other code toasts data, and a
     * network error toasts a generic failure.
     */
    private void order_shipping() {
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("co_nbr", orderLists.getCo_nbr());
        String url = Constants.getURL("https://api.shop.example/uapi/v1/order_shipping.htm?mid=YOUR_MID", kvMap);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (code.equals("200")) {
                                // Clearing before addAll drops any earlier traces but keeps the
                                // list object that the adapter was built with.
                                traces.clear();
                                Gson gson = new Gson();
                                data="{\"traces\": [       {         \"address\": \"\",         \"time\": \"2015/6/5 20:56:42\",         \"people\": \"\",         \"remark\": \"浙江省嘉兴市平湖市金平湖分部公司 已收件\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 21:13:30\",         \"people\": \"\",         \"remark\": \"浙江省嘉兴市平湖市金平湖分部公司 已打包\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 21:22:57\",         \"people\": \"\",         \"remark\": \"浙江省嘉兴市平湖市金平湖分部公司 已打包\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:06:52\",         \"people\": \"\",         \"remark\": \"浙江省嘉兴市平湖市金平湖分部公司 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:06:57\",         \"people\": \"\",         \"remark\": \"浙江省嘉兴市平湖市金平湖分部公司 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:35:57\",         \"people\": \"\",         \"remark\": \"嘉兴转运中心 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:36:05\",         \"people\": \"\",         \"remark\": \"嘉兴转运中心 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:38:51\",         \"people\": \"\",         \"remark\": \"嘉兴转运中心 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/5 23:39:01\",         \"people\": \"\",         \"remark\": \"嘉兴转运中心 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 3:35:25\",         \"people\": \"\",         \"remark\": \"无锡转运中心 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 3:35:58\",         \"people\": \"\",         \"remark\": \"无锡转运中心 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 4:42:37\",         \"people\": \"\",         \"remark\": \"无锡转运中心 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 8:35:33\",         \"people\": \"\",         \"remark\": \"江苏省苏州市工业园八区公司 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 8:37:20\",         \"people\": \"\",         \"remark\": \"江苏省苏州市工业园八区公司 已发出\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 9:58:02\",         \"people\": \"\",         \"remark\": \"江苏省苏州市群星分部公司 已收入\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 18:34:09\",         \"people\": \"\",         \"remark\": \"江苏省苏州市群星分部公司 派件人: 王小明. 派件中 派件员电话13000000000\"       },       {         \"address\": \"\",         \"time\": \"2015/6/6 19:14:09\",         \"people\": \"\",         \"remark\": \"客户 签收人: 已签收 已签收\"       }     ],     \"type\": \"yto\",     \"shipper\": \"圆通快递\",     \"tracking_number\": \"802816647478\"   }";
                                // Gson maps the traces array, shipper and tracking_number fields
                                // of the JSON in data onto a new OrderShipping.
                                orderShipping = gson.fromJson(data, OrderShipping.class);
                                orderShipping_txt.setText(orderShipping.getShipper() + "  " + orderShipping.getTracking_number() + "");
                                traces.addAll(orderShipping.getTraces());

                                // The receipt button appears only when at least one trace is
                                // present; an empty trace list leaves its visibility unchanged.
                                if (traces.size() > 0) {
                                    ib_received_order.setVisibility(View.VISIBLE);
                                }

                                orderShipping_adapter.notifyDataSetChanged();
                            } else {
                                CommonUtil.toast(getApplicationContext(), data + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(), "服务器请求失败，请稍后请求");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferencesUtils.getParam(MyOrderInfoDataActivity.this.getApplicationContext(), "cookie", "").toString());
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Pairs a payment channel name with an int amount, both set once in the constructor.
     */
    class PaymentRequest {
        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }
}
