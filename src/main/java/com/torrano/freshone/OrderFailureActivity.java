/*
 * Shows an unpaid order that the launching Intent passes in as order info, line items, payment
 * options, address and fees, and lets the user pick a payment method and pay before the countdown
 * ends. onCreate reads the extras and sets pay_type from the payment entry flagged "1", then
 * findViewById fills the views. On the pay button, "nh_card" goes through a direct GET request and
 * any other method goes through PPayUtils with a MyPaymentInterface callback. Both success paths
 * open OrderSuccessActivity with the same extras plus a paid status. pay_type is state shared by
 * onCreate, Paymentlistener and onClick.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.OrderSubmissionAdapter;
import com.torrano.freshone.adapter.PaymentAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.Datyayinfo;
import com.torrano.freshone.ens.Payment;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.presenter.PPayUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PaymentUtils;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.OnMeasureListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未支付订单的界面，在剩余时间内可重新选择支付方式完成支付
 */
public class OrderFailureActivity extends BaseActivity implements View.OnClickListener{

	private OnMeasureListView listview;
	private String coupon_fee;
	private String freight_fee;
	private Address address;
	private String pingxx_url = "";
	/**
	 * Line items from the "data" extra; the size gives the item count, and the list is forwarded
	 * unchanged to the success screen.
	 */
	private List<SpingData> daat = new ArrayList<SpingData>();
	private OrderSubmissionAdapter adapter;
	private TextView tv_co_nbr;
	private TextView freight_fee_coupon_fee;
	private TextView tv_orese_data;
	private ScrollView home_sv;
	private TextView tv_orese_yu_data;
	private TextView tv_orese_num;
	private TextView total_fee;
	private TextView tv_stert;
	private TextView tv_orese_address;
	private TextView tv_orese_name;
	private Datyayinfo datyayinfo;
	private TextView ib_submit_order;
	private TextView ib_submit_order_1;
	private ImageButton title_left;
	private TextView title_name;
	private TextView djs;
	private String nh_card_pay_url = "";
	/**
	 * Payment options; an entry whose select flag is "1" is the chosen one, and Paymentlistener
	 * edits these entries in place so the grid adapter redraws from the same list.
	 */
	private List<Payment> cates = new ArrayList<Payment>();
	private OnMeasureGridView payment_gv;
	private PaymentAdapter pay_adapter;
	private RequestQueue queue;
	/**
	 * Stays "wxapp_pay" only when no entry in cates is flagged "1" at startup.
	 */
	private String pay_type = "wxapp_pay"; // 切换支付方式，默认微信支付
	private PPayUtils mPPayUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submission_datainfo);
		// Registering here lets FreshoneApplication.closeAllActivity in onBackPressed include this
		// screen.
		FreshoneApplication.addActivity(this);
        mPPayUtils = new PPayUtils(OrderFailureActivity.this);
        // The casts are unchecked, so the caller must put objects of these types under these exact
        // keys.
        datyayinfo = (Datyayinfo) getIntent().getSerializableExtra("datyayinfo");
        daat = (List<SpingData>) getIntent().getSerializableExtra("data");
        cates = (List<Payment>) getIntent().getSerializableExtra("cates");
        address = (Address) getIntent().getSerializableExtra("address");
        queue = Volley.newRequestQueue(this);
        // Every entry is checked, so if several are flagged "1" the last one wins.
        for (int i = 0; i < cates.size(); i++) {
            if (cates.get(i).getSelect().equals("1")) {
                pay_type = cates.get(i).getPay_id();
            }
        }
        // Must run after the extras are read, because it reads datyayinfo, address, daat and
        // cates.
        findViewById();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent can time each visible session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void findViewById() {

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_order_failure));

        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        tv_co_nbr = (TextView) findViewById(R.id.tv_co_nbr);
        freight_fee_coupon_fee = (TextView) findViewById(R.id.freight_fee_coupon_fee);

        tv_orese_data = (TextView) findViewById(R.id.tv_orese_data);
        tv_stert = (TextView) findViewById(R.id.tv_stert);
        tv_orese_address = (TextView) findViewById(R.id.tv_orese_address);
        tv_orese_name = (TextView) findViewById(R.id.tv_orese_name);
        tv_orese_yu_data = (TextView) findViewById(R.id.tv_orese_yu_data);
        tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
        total_fee = (TextView) findViewById(R.id.total_fee);

        tv_co_nbr.setText("订单编号：" + datyayinfo.getCo_nbr());
        tv_orese_data.setText("下单时间：" + datyayinfo.getGmt_create());
        // Kept in fields, not locals, because both success paths forward them to the next screen.
        freight_fee = getIntent().getStringExtra("freight_fee");
        coupon_fee = getIntent().getStringExtra("coupon_fee");
        // A coupon of "", "0.00" or "0.0" counts as none; for example freight "8" and coupon
        // "5.00" give "（运费¥8，优惠券抵扣¥5.00）", while coupon "0.00" gives "（运费¥8）".
        if (coupon_fee != null && !coupon_fee.equals("") && !coupon_fee.equals("0.00") && !coupon_fee.equals("0.0")) {
        	freight_fee_coupon_fee.setText("（运费¥" + freight_fee + "，优惠券抵扣¥" + coupon_fee + "）");
        }else {
        	freight_fee_coupon_fee.setText("（运费¥" + freight_fee  + "）");
		}
        
        djs = (TextView) findViewById(R.id.djs);
        // Integer division turns the remaining seconds into whole minutes, dropping the remainder:
        // "905" gives 15. A non-numeric value throws NumberFormatException.
        long s = Long.valueOf(datyayinfo.getRemain_seconds()) / 60;
        djs.setText("请您在" + s + "分钟内完成支付，否则订单将被取消");
        // The status label comes from the order's status code through CommonUtil.getstatus.
        tv_stert.setText(CommonUtil.getstatus(datyayinfo.getOrder_status()));
        tv_orese_address.setText("配送地址:" + address.getAddress());
        tv_orese_name.setText("收货人:" + address.getContacts() + "  (" + address.getPhone() + ")");
        tv_orese_yu_data.setText("预计送达时间:");
        tv_orese_num.setText("共" + daat.size() + "件商品，实付金额：");
        // The total is stored in cents: "1250" becomes 12.5 and shows as "￥12.5", since Double's
        // text form does not pad to two decimals.
        Double double1 = Double.valueOf(datyayinfo.getTotal_fee()) / 100;
        total_fee.setText("￥" + double1 + "");

        // ib_submit_order_1 leaves the screen like the back button, while ib_submit_order starts
        // payment.
        ib_submit_order_1 = (TextView) findViewById(R.id.ib_submit_order_1);
        ib_submit_order = (TextView) findViewById(R.id.ib_submit_order);
        ib_submit_order_1.setOnClickListener(this);
        ib_submit_order.setOnClickListener(this);

        listview = (OnMeasureListView) findViewById(R.id.order_sub);
        adapter = new OrderSubmissionAdapter(this, daat);
        listview.setAdapter(adapter);

        payment_gv = (OnMeasureGridView) findViewById(R.id.payment_gv);
        pay_adapter = new PaymentAdapter(this, cates);
        payment_gv.setAdapter(pay_adapter);
        // Taps go to Paymentlistener, which updates both cates and pay_type.
        payment_gv.setOnItemClickListener(new Paymentlistener());

        home_sv = (ScrollView) findViewById(R.id.home_sv);
        // Scrolls to the top once the list heights are set.
        home_sv.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Both exits go through the onBackPressed override, which opens the order list
                // instead of the previous screen.
                onBackPressed();
                break;
            case R.id.ib_submit_order_1:
                onBackPressed();
                break;
            case R.id.ib_submit_order:
                // Blocks payment when no method id is set.
                if (pay_type.equals("")) {
                    CommonUtil.toast(this, "请选择支付方式！");
                    return;
                }
                // "nh_card" is paid by this activity's own request; every other id goes to
                // PPayUtils with the order number.
                if (pay_type.equals("nh_card")) {
                    nh_card_pay(datyayinfo.getCo_nbr());
                } else {
                    mPPayUtils.getCommon_pay(datyayinfo.getCo_nbr(), pay_type, new MyPaymentInterface());
                }
                break;
            default:
                break;
        }
    }

    // nh_card 支付
    private void nh_card_pay(String co_nbr) {
        // Only the order number is sent; Constants.getURL joins it onto the endpoint as a query
        // parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("co_nbr", co_nbr);
        nh_card_pay_url = Constants.getURL("https://t.shop.example/uapi/v1/nh_card_pay.htm?mid=81617aZ6Ix", params);
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Method.GET, nh_card_pay_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("LOg", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // A "code" of "200" means paid and opens the success screen with
                            // status "已付款". Any other code shows the server's "data" text as a
                            // toast.
                            if (jsonObject.optString("code").equals("200")) {
                                Intent intent = new Intent(OrderFailureActivity.this, OrderSuccessActivity.class);
                                intent.putExtra("datyayinfo", datyayinfo);
                                intent.putExtra("start", "已付款");
                                intent.putExtra("address", address);
                                intent.putExtra("data", (Serializable) daat);
                                intent.putExtra("cates", (Serializable) cates);
                                intent.putExtra("freight_fee", freight_fee);
                                intent.putExtra("coupon_fee", coupon_fee + "");
                                startActivity(intent);
                                // The progress dialog is closed on both the success and the
                                // failure branch.
                                CommonUtil.stopProgressDialog();
                            } else {
                                CommonUtil.stopProgressDialog();
                                CommonUtil.toast(getApplicationContext(), "" + jsonObject.optString("data"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and nothing is shown to the
                            // user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getApplicationContext(), "支付失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored session cookie so the server can identify the logged-in user.
                return CommonUtil.getCookie(getApplicationContext());
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. It opens the order list, asks FreshoneApplication to close the
        // registered activities, and sets MainActivity.TEB_NUM to 1 for later readers.
        Intent intent = new Intent(this, MyOrderoneActivity.class);
        startActivity(intent);
        FreshoneApplication.closeAllActivity();
        MainActivity.TEB_NUM = 1;
    }

    /**
     * 支付回调
     */
    private class MyPaymentInterface implements PaymentUtils.PaymentInterface {

        /**
         * Opens the success screen with the same extras and status as the "nh_card" success
         * branch, so both payment paths end the same way.
         */
        @Override
        public void paymentSuccess() {
            // Makes this activity the pay button's click listener again before moving on.
            ib_submit_order.setOnClickListener(OrderFailureActivity.this);
            Intent intent = new Intent(OrderFailureActivity.this, OrderSuccessActivity.class);
            intent.putExtra("datyayinfo", datyayinfo);
            intent.putExtra("start", "已付款");
            intent.putExtra("address", address);
            intent.putExtra("data", (Serializable) daat);
            intent.putExtra("cates", (Serializable) cates);
            intent.putExtra("freight_fee", freight_fee);
            intent.putExtra("coupon_fee", coupon_fee + "");
            startActivity(intent);
        }

        @Override
        public void paymentFail() {
            // Restores the pay button's listener so the user can try again after the failure
            // toast.
            ib_submit_order.setOnClickListener(OrderFailureActivity.this);
            CommonUtil.toast(getApplicationContext(), "支付失败");
        }

    }

    // 支付方式选择点击监听
    private class Paymentlistener implements AdapterView.OnItemClickListener {
        /**
         * Handles a tap on the payment grid, using position as an index into cates.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == -1) {
                CommonUtil.toast(getApplicationContext(), "暂时没有开通");
            } else {
                // Clears every flag before setting the tapped one, so exactly one entry is flagged
                // "1" and pay_type matches it.
                for (int i = 0; i < cates.size(); i++) {
                    cates.get(i).setSelect("0");
                }
                cates.get(position).setSelect("1");
                pay_type = cates.get(position).getPay_id();
                // Redraws the grid so the new selection shows.
                pay_adapter.notifyDataSetChanged();
            }
        }
    }
}
