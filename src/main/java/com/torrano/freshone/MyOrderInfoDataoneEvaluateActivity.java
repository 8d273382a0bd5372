/*
 * Shows one order passed in the launching intent and, depending on its status, either lets the
 * user rate each item and write a review with up to three uploaded photos, or loads and shows the
 * review already stored for the order. onCreate reads the order, builds one row per item, binds
 * the views, then picks the mode from the status. In rating mode, row listeners flip each item's
 * Is_q flag, and photos go from camera to crop to compression to upload, with mbitmap holding the
 * uploaded URLs that drive three thumbnail slots and three progress bars. Submit turns rows, text
 * and URLs into repeated query parameters and sends a GET request; a 200 reply notifies the shared
 * result callback and closes the screen. In the other mode, check_order_evl fetches past
 * evaluations and screenData merges per-item marks into the rows and lists the review entries.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.EvaluateAdapter;
import com.torrano.freshone.adapter.MyOrderInfoDataoneEvaluateAdapter;
import com.torrano.freshone.ens.EvaluateData;
import com.torrano.freshone.ens.MyOrderInfoDataoneEvaluate;
import com.torrano.freshone.ens.OrderListx;
import com.torrano.freshone.ens.Order_details;
import com.torrano.freshone.store.utils.ResultInterfaceUtils;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.UploadFileUtil;
import com.torrano.freshone.utils.UploadImageUtil;
import com.torrano.freshone.utils.UploadPresenter;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.CycleImageView;
import com.torrano.freshone.view.OnMeasureListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单详情（评价）
 */
public class MyOrderInfoDataoneEvaluateActivity extends BaseActivity implements View.OnClickListener,
        UploadPresenter.UploadInterface {

    /**
     * One row per order item, built by getData; the click listeners and screenData mutate the rows
     * in place, and the adapter reads them.
     */
    private List<MyOrderInfoDataoneEvaluate> myOrderInfoDataoneEvaluates = new ArrayList<>();
    /**
     * Single Volley queue shared by the submit request and the existing-evaluation request.
     */
    private RequestQueue queue;
    private TextView tv_co_nbr;
    private TextView freight_fee_coupon_fee;
    private TextView tv_orese_data;
    private TextView tv_stert;
    private TextView tv_orese_address;
    private TextView tv_orese_name;
    private TextView tv_orese_num;
    private TextView total_fee;
    private TextView title_name;
    private TextView select_order;

    private OnMeasureListView list;
    private ScrollView home_sv;
    private MyOrderInfoDataoneEvaluateAdapter adapter;
    private ImageButton title_left;
    // 订单数据
    private OrderListx orderLists;


    /**
     * Three progress bars, used by position: the bar at index mbitmap.size() is shown while an
     * upload runs.
     */
    private LinearLayout layout_bar_1, layout_bar_2, layout_bar_3;
    /**
     * Order matters: index 0 to 2 must match the image count when an upload starts.
     */
    private List<LinearLayout> mLinearLayouts = new ArrayList<>();
    private ImageView get_imag_t_f;
    /**
     * Thumbnail slots in order; slot i always shows mbitmap.get(i) after setImagView.
     */
    private SimpleDraweeView imag_1, imag_2, imag_3;
    private List<SimpleDraweeView> mImageViews = new ArrayList<>();
    /**
     * The first holds the evaluation already submitted and the second holds the rating form;
     * isEvaluate shows exactly one of them.
     */
    private LinearLayout layout_no_payment_success, layout_no_payment;

    /**
     * Rebuilt on every showMyDialog call, so it always refers to the most recently opened preview.
     */
    private CustomDialog dialog1;
    private CycleImageView dialog_iamg;
    private ImageView dialog_iamg_del, dialog_iamg_desmi;
    /**
     * Scratch width overwritten by both setLayoutWh and showMyDialog; its value is only meaningful
     * right after one of them runs.
     */
    private int width1;
    private LinearLayout Layout_imag_1;
    private RelativeLayout Layout_imag_2, Layout_imag_3, Layout_imag_4;

    private TextView id_submit;
    private EditText edit_evl_msg;
    private OnMeasureListView evaluate_list;
    private EvaluateAdapter adapter_evaluate;
    private TextView evaluate_title_name;
    /**
     * Review entries shown in evaluate_list; screenData refills it and keeps the list object the
     * adapter was given.
     */
    private List<EvaluateData> mEvaluate = new ArrayList<>();

    /**
     * Filled by submit as URL fragments that each start with "&", ready to be appended to the
     * request URL.
     */
    String image_url = "";      //图片
    String evl_msg = "";     //评价信息
    String praise_goods = "";     //评价商品id
    String praise_value = "";     //评价满意度
    /**
     * URLs of uploaded photos in upload order, capped at three by the camera button check.
     */
    private List<String> mbitmap = new ArrayList<>();

    /**
     * Slot (0 to 2) of the thumbnail opened in the preview dialog; the delete button removes the
     * image at this index.
     */
    private int indexes = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because getData and findViewById both read orderLists; getData runs
        // before findViewById because the adapter and the item count come from the rows it builds,
        // and isEvaluate runs last because it toggles views bound there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_dataone_evaluate);
        init();
        getData(orderLists);
        findViewById();
        isEvaluate();
    }

    private void isEvaluate() {
        // Status "C" shows the rating form with no network call; any other status shows the
        // stored-evaluation layout and fetches it.
        if (orderLists.getStatus().equals("C")) {
            layout_no_payment_success.setVisibility(View.GONE);
            layout_no_payment.setVisibility(View.VISIBLE);
        } else {
            layout_no_payment_success.setVisibility(View.VISIBLE);
            layout_no_payment.setVisibility(View.GONE);
            check_order_evl(orderLists.getCo_nbr());
        }
    }

    private void init() {
        queue = Volley.newRequestQueue(this);
        // The order arrives as a Serializable extra under "orderLists"; every later step
        // dereferences it.
        orderLists = (OrderListx) getIntent().getSerializableExtra("orderLists");
    }

    public void getData(OrderListx orderLists) {
        myOrderInfoDataoneEvaluates.clear();
        // Copies goods and detail fields into one row per order detail, clearing earlier rows
        // first so a repeat call does not duplicate them.
        for (int i = 0; i < orderLists.getOrder_details().size(); i++) {
            MyOrderInfoDataoneEvaluate spingData = new MyOrderInfoDataoneEvaluate();
            spingData.setCan_buy(orderLists.getOrder_details().get(i).getGoods().getCan_group());
            spingData.setDiscount_price(orderLists.getOrder_details().get(i).getGoods().getDiscount());
            spingData.setGoods_id(orderLists.getOrder_details().get(i).getGoods().getGoods_id());
            spingData.setGoods_name(orderLists.getOrder_details().get(i).getGoods().getGoods_name());
            spingData.setGoods_num(orderLists.getOrder_details().get(i).getOrder_detail().getAmount());
            spingData.setGoods_pic(orderLists.getOrder_details().get(i).getGoods().getImage_url());
            spingData.setGoods_send_type(orderLists.getOrder_details().get(i).getGoods().getGoods_send_type());
            // Isclisc is "1" only in rating mode; screenData later clears it for items that
            // already carry a mark.
            if (orderLists.getStatus().equals("C")) {
                spingData.setIsclisc("1");
            } else  {
                spingData.setIsclisc("");
            }
            // For this order type the price comes from the goods' current price scaled by 100,
            // e.g. "12.5" becomes 1250.0 stored as "1250.0"; an empty current price leaves the row
            // price unset. Other types use the detail fee string as is.
            if (orderLists.getOrder_detail_type().equals("order_foretaste_order")) {
                if (!orderLists.getOrder_details().get(i).getGoods().getCurrent_price().equals("")) {
                    double price = Double.valueOf(orderLists.getOrder_details().get(i).getGoods().getCurrent_price()) * 100;
                    spingData.setPrice(price + "");
                }
            } else {
                spingData.setPrice(orderLists.getOrder_details().get(i).getOrder_detail().getFee());
            }
            myOrderInfoDataoneEvaluates.add(spingData);
        }
    }


    private void findViewById() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_order_inte_data));
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        freight_fee_coupon_fee = (TextView) findViewById(R.id.freight_fee_coupon_fee);
        tv_co_nbr = (TextView) findViewById(R.id.tv_co_nbr);
        tv_orese_data = (TextView) findViewById(R.id.tv_orese_data);
        tv_stert = (TextView) findViewById(R.id.tv_stert);
        tv_orese_address = (TextView) findViewById(R.id.tv_orese_address);
        tv_orese_name = (TextView) findViewById(R.id.tv_orese_name);
        tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
        total_fee = (TextView) findViewById(R.id.total_fee);
        select_order = (TextView) findViewById(R.id.select_order);
        // Header fields are filled straight from the order; the creation time is formatted by
        // CommonUtil.timeStamp2Date.
        tv_co_nbr.setText("订单编号：" + orderLists.getCo_nbr());
        tv_orese_data.setText("下单时间：" + CommonUtil.timeStamp2Date(orderLists.getGmt_create(), ""));
        tv_orese_address.setText("配送地址：" + orderLists.getAddress());
        tv_orese_name.setText("收货人：" + orderLists.getLink_man() + "  (" + orderLists.getLink_tel() + ")");
        Map<String, String> map = CommonUtil.getorder_type_end(orderLists.getStatus(), "", false);
        tv_stert.setText(map.get("order_type"));
        home_sv = (ScrollView) findViewById(R.id.home_sv);
        home_sv.smoothScrollTo(0, 0);
        String Order_detail_type = orderLists.getOrder_detail_type();
        // Orders whose type contains "accountDetail_" show the store name; others show a label
        // derived from the type.
        if (Order_detail_type.contains("accountDetail_")) {
            select_order.setText(orderLists.getMerchant_store().getStore_name());
        } else {
            select_order.setText(CommonUtil.getorder_typeone(Order_detail_type));
        }
        tv_orese_num = (TextView) findViewById(R.id.tv_orese_num);
        total_fee = (TextView) findViewById(R.id.total_fee);
        // Amounts are in cents and divided by 100, with an empty freight read as 0: freight "800"
        // and coupon "500" give "（运费¥8.0，优惠券抵扣¥5.0）". The coupon part is added only when the
        // coupon is non-null, non-empty and not "0".
        if (orderLists.getCoupon_fee() != null && !orderLists.getCoupon_fee().equals("") && !orderLists.getCoupon_fee().equals("0")) {
            freight_fee_coupon_fee.setText("（运费¥" + Double.valueOf(orderLists.getFreight_fee().equals("") ? "0" : orderLists.getFreight_fee()) / 100 +
                    "，优惠券抵扣¥" + Double.valueOf(orderLists.getCoupon_fee()) / 100 + "）");
        } else {
            freight_fee_coupon_fee.setText("（运费¥" + Double.valueOf(orderLists.getFreight_fee().equals("") ? "0" : orderLists.getFreight_fee()) / 100 +
                    "）");
        }
        tv_orese_num.setText("共" + myOrderInfoDataoneEvaluates.size() + "件商品，实付金额：");
        // Total is also in cents: "2350" becomes 23.5 before getdoubleToString formats it.
        Double double1 = Double.valueOf(orderLists.getTotal_fee()) / 100;
        total_fee.setText("￥" + CommonUtil.getdoubleToString(double1));
        list = (OnMeasureListView) findViewById(R.id.order_sub);
        adapter = new MyOrderInfoDataoneEvaluateAdapter(this, myOrderInfoDataoneEvaluates);
        list.setAdapter(adapter);
        // Satisfied and dissatisfied listeners are attached only in rating mode, so rows can be
        // toggled only there.
        if (orderLists.getStatus().equals("C")) {
            adapter.setDissatisfiedClickListener(new MyDissatisfiedClickListener());
            adapter.setSatisfiedClickListener(new MySatisfiedClickListener());
        }

        layout_bar_1 = (LinearLayout) findViewById(R.id.layout_bar_1);
        layout_bar_2 = (LinearLayout) findViewById(R.id.layout_bar_2);
        layout_bar_3 = (LinearLayout) findViewById(R.id.layout_bar_3);
        // Added in display order so that the image count can index the bar for the next upload.
        mLinearLayouts.add(layout_bar_1);
        mLinearLayouts.add(layout_bar_2);
        mLinearLayouts.add(layout_bar_3);
        get_imag_t_f = (ImageView) findViewById(R.id.get_imag_t_f);
        imag_1 = (SimpleDraweeView) findViewById(R.id.imag_1);
        imag_2 = (SimpleDraweeView) findViewById(R.id.imag_2);
        imag_3 = (SimpleDraweeView) findViewById(R.id.imag_3);
        mImageViews.add(imag_1);
        mImageViews.add(imag_2);
        mImageViews.add(imag_3);

        layout_no_payment_success = (LinearLayout) findViewById(R.id.layout_no_payment_success);
        layout_no_payment = (LinearLayout) findViewById(R.id.layout_no_payment);

        Layout_imag_1 = (LinearLayout) findViewById(R.id.Layout_imag_1);
        Layout_imag_2 = (RelativeLayout) findViewById(R.id.Layout_imag_2);
        Layout_imag_3 = (RelativeLayout) findViewById(R.id.Layout_imag_3);
        Layout_imag_4 = (RelativeLayout) findViewById(R.id.Layout_imag_4);

        // Makes the camera button and the three thumbnail containers equal squares.
        setLayoutWh(Layout_imag_1);
        setLayoutWh(Layout_imag_2);
        setLayoutWh(Layout_imag_3);
        setLayoutWh(Layout_imag_4);

        Layout_imag_1.setOnClickListener(this);
        Layout_imag_2.setOnClickListener(this);
        Layout_imag_3.setOnClickListener(this);
        Layout_imag_4.setOnClickListener(this);

        id_submit = (TextView) findViewById(R.id.id_submit);
        evaluate_title_name = (TextView) findViewById(R.id.evaluate_title_name);
        edit_evl_msg = (EditText) findViewById(R.id.edit_evl_msg);
        id_submit.setOnClickListener(this);
        evaluate_list = (OnMeasureListView) findViewById(R.id.evaluate_list);
        adapter_evaluate = new EvaluateAdapter(this, mEvaluate);
        evaluate_list.setAdapter(adapter_evaluate);
    }
    /**
     * 设置图片宽高
     */
    public void setLayoutWh(View layoutWh ) {
        // Screen width minus 70dp split into four squares; e.g. a 1080px screen at 3x density
        // loses 210px, giving (1080 - 210) / 4 = 217px per side.
        WindowManager wm1 = this.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();
        width1 = (width1 - CommonUtil.dip2px(this, 70)) / 4;
        ViewGroup.LayoutParams para1 =  layoutWh.getLayoutParams();
        para1.height = width1;
        para1.width = width1;
        layoutWh.setLayoutParams(para1);
    }

    /**
     * Reads the row position from the clicked view's tag. Tapping satisfied on a row already at
     * "1" clears it; otherwise it sets "1", replacing a "2".
     */
    class MySatisfiedClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            MyOrderInfoDataoneEvaluate myOrderInfoDataoneEvaluate = myOrderInfoDataoneEvaluates.get(pos);
            if (myOrderInfoDataoneEvaluate.getIs_q().equals("1")) {
                myOrderInfoDataoneEvaluate.setIs_q("");
            } else {
                myOrderInfoDataoneEvaluate.setIs_q("1");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of the satisfied listener: toggles between "2" and "", and overrides a "1".
     */
    class MyDissatisfiedClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            MyOrderInfoDataoneEvaluate myOrderInfoDataoneEvaluate = myOrderInfoDataoneEvaluates.get(pos);
            if (myOrderInfoDataoneEvaluate.getIs_q().equals("2")) {
                myOrderInfoDataoneEvaluate.setIs_q("");
            } else {
                myOrderInfoDataoneEvaluate.setIs_q("2");
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void uploadSuccess(String imageUrl) {
        setinstImagViewVisible(mbitmap.size(),false);
        mbitmap.add(imageUrl);
        setImagView();
    }

    @Override
    public void uploadFailed() {
        setinstImagViewVisible(mbitmap.size(),false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left : finish(); break;
            case R.id.Layout_imag_1 :
                // The camera opens only while fewer than three photos exist; a fourth would index
                // past the three bars and thumbnails.
                if (mbitmap.size() < 3) {
                    UploadImageUtil.initSnapPhoto(this,UploadImageUtil.BYCAMERA);
                }
                break;
            case R.id.Layout_imag_2 :
                // Records which slot was tapped so the dialog and the delete button act on the
                // same image; isClick opens the preview only if that slot holds a photo.
                indexes = 0;
                if (isClick(indexes)) {
                    showMyDialog();
                }
                break;
            case R.id.Layout_imag_3 :
                indexes = 1;
                if (isClick(indexes)) {
                    showMyDialog();
                }
                break;
            case R.id.Layout_imag_4 :
                indexes = 2;
                if (isClick(indexes)) {
                    showMyDialog();
                }
                break;
            case R.id.id_submit :
                // submit returns true when nothing was entered (no photos, no text, no rated
                // item), which blocks the request and shows a prompt instead.
                if (submit()) {
                    CommonUtil.toast(this,"请告知我们您的此次购物体验,谢谢~");
                } else {
                    goods_praise(orderLists.getCo_nbr(),image_url,evl_msg,praise_goods,praise_value);
                }
                break;
            case R.id.dialog_iamg_desmi :
                dialog1.dismiss();
                break;
            // All thumbnails are cleared before the removal, because setImagView then redraws only
            // the shorter list and would otherwise leave the last slot showing the removed image.
            case R.id.dialog_iamg_del:
                delImagView();
                mbitmap.remove(indexes);
                setImagView();
                dialog1.dismiss();
                break;
            default: break;
        }
    }



    /**
     * Rebuilds every fragment from empty on each call, so repeated taps do not append twice.
     * Example: photos a and b with rows rated "1", "", "2" give "&image_url=a&image_url=b",
     * "&praise_goods=id1&praise_goods=id3" and "&praise_value=praise&praise_value=unpraise"; goods
     * and values pair up by order.
     */
    private boolean submit() {
        image_url = "";      //图片
        evl_msg = "";     //评价信息
        praise_goods = "";     //评价商品id
        praise_value = "";     //评价满意度
        evl_msg = edit_evl_msg.getText().toString();
        int i = 0;
        for(;i<mbitmap.size();i++) {
            image_url = image_url + "&image_url=" + URLEncoder.encode(mbitmap.get(i));
        }
        i = 0;
        for (;i<myOrderInfoDataoneEvaluates.size();i++) {
            if (!myOrderInfoDataoneEvaluates.get(i).getIs_q().equals("")) {
                praise_goods = praise_goods + "&praise_goods=" + URLEncoder.encode(myOrderInfoDataoneEvaluates.get(i).getGoods_id());
                if (myOrderInfoDataoneEvaluates.get(i).getIs_q().equals("1")) {
                    praise_value = praise_value + "&praise_value=" + URLEncoder.encode("praise");
                } else if (myOrderInfoDataoneEvaluates.get(i).getIs_q().equals("2") ) {
                    praise_value = praise_value + "&praise_value=" + URLEncoder.encode("unpraise");
                }
            }
        }
        return image_url.equals("") && evl_msg.equals("") && praise_goods.equals("");
    }

        /**
         * Opens a square preview of the photo at indexes, screen width minus 40dp per side, with a
         * placeholder and failure drawable; its delete and close buttons are routed back to this
         * activity's onClick.
         */
        private void showMyDialog() {
            dialog1 =new CustomDialog(this, R.layout.layout_dialog6, R.style.Theme_dialog);
            dialog_iamg=(CycleImageView) dialog1.findViewById(R.id.dialog_iamg);
            dialog_iamg_del=(ImageView) dialog1.findViewById(R.id.dialog_iamg_del);
            dialog_iamg_desmi=(ImageView) dialog1.findViewById(R.id.dialog_iamg_desmi);
            /**
             * 动态设置layout_dialo宽高
             * */
            dialog_iamg_del.setOnClickListener(this);
            dialog_iamg_desmi.setOnClickListener(this);
            RelativeLayout layout = (RelativeLayout) dialog1.findViewById(R.id.dialog_layout);
            WindowManager wm1 = this.getWindowManager();
            width1 = wm1.getDefaultDisplay().getWidth();
            width1 -= CommonUtil.dip2px(this , 40);
            ViewGroup.LayoutParams para1 =  layout.getLayoutParams();
            para1.height = width1;
            para1.width = width1;
            layout.setLayoutParams(para1);

            ViewGroup.LayoutParams para2 =  dialog_iamg.getLayoutParams();
            para2.height = width1;
            para2.width = width1;
            dialog_iamg.setLayoutParams(para2);
            GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(this, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .setFailureImage(ContextCompat.getDrawable(this,R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            dialog_iamg.setHierarchy(mGenericDraweeHierarchy);
            dialog_iamg.setImageURI(mbitmap.get(indexes));
            dialog1.show();
        }

        /**
         * True when the slot index is below the photo count, for slots 0 to 2; any other index
         * gives false.
         */
        private boolean isClick(int index) {
            return index == 0 && mbitmap.size() > 0 || index == 1 && mbitmap.size() > 1 ||
                    index == 2 && mbitmap.size() > 2;
        }

    @Override
    public void onPause() {
        super.onPause();
        // 该方法统计时长，参数为Activity的引用
        MobclickAgent.onPause(MyOrderInfoDataoneEvaluateActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 该方法统计时长，参数为Activity的引用
        MobclickAgent.onResume(MyOrderInfoDataoneEvaluateActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the camera returns, origUri is replaced when the result carries a URI and the crop
        // step starts. After cropping, the image path is read, compressed and uploaded with this
        // activity as callback, and the bar for the next slot is shown until uploadSuccess or
        // uploadFailed hides it.
        if (resultCode == RESULT_OK && requestCode == UploadImageUtil.BYCAMERA) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    UploadImageUtil.origUri = uri;
                }
            }
            // 裁剪
            UploadImageUtil.cameraCropImageUri(MyOrderInfoDataoneEvaluateActivity.this, UploadImageUtil.origUri);
        } else if (resultCode == RESULT_OK && requestCode == UploadImageUtil.BYCROP) {
            // 加载本地裁剪后的图片
            UploadImageUtil.setCursorImageUrl(data, this);
            UploadFileUtil.zipFile(UploadImageUtil.protraitPath);
            UploadPresenter.httpForUploadImage(this, MyOrderInfoDataoneEvaluateActivity.this);
            setinstImagViewVisible(mbitmap.size(),true);
        }
    }

    /**
     * The size argument picks the bar, so valid values are 0 to 2.
     */
    private void setinstImagViewVisible(int size,boolean bool) {
        LinearLayout linearLayout = mLinearLayouts.get(size);
        if (bool) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private SimpleDraweeView returnImag(int position) {
        return mImageViews.get(position);
    }
    /**
     * Redraws every filled slot from mbitmap with a fresh hierarchy, then switches the camera icon
     * between its two drawables depending on whether three photos are present.
     */
    private void setImagView() {
        for(int i=0;i<mbitmap.size();i++) {
            GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(this, R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .setFailureImage(ContextCompat.getDrawable(this,R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            returnImag(i).setHierarchy(mGenericDraweeHierarchy);
            returnImag(i).setImageURI(Uri.parse(mbitmap.get(i)));
        }
        if (mbitmap.size() == 3) {
            get_imag_t_f.setImageResource(R.drawable.get_imag_f);
        } else {
            get_imag_t_f.setImageResource(R.drawable.get_imag_t);
        }
    }

    /**
     * Blanks the slots up to the current photo count; it is called before removal so the last slot
     * is also cleared.
     */
    private void delImagView() {
        for(int i=0;i<mbitmap.size();i++) {
            returnImag(i).setImageURI(Uri.parse(""));
        }
    }

    /**
     * co_nbr and a non-empty message pass through getURLencode, while the repeated image, goods
     * and value fragments are appended afterwards as built by submit, already encoded.
     */
    private void goods_praise(String co_nbr , String image_url ,String evl_msg , String praise_goods , String praise_value) {
        Map<String , String> params = new HashMap<>();
        params.put("co_nbr",co_nbr);
        if (!evl_msg.equals("")) {
            params.put("evl_msg",evl_msg);
        }
        String url = Constants.getURLencode("https://api.shop.example/uapi/evaluate/order_evl.htm?mid=YOUR_MID",params);
        url = url + image_url + praise_goods + praise_value;
        CommonUtil.startProgressDialog(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String data = object.optString("data");
                    // A "200" code notifies the shared result callback when one is registered,
                    // returns result code 500 to the caller and closes; any other code shows the
                    // reply's data field as a toast.
                    if (code.equals("200")) {
                        if (ResultInterfaceUtils.mResultInterface != null) {
                            ResultInterfaceUtils.mResultInterface.onResult(true);   // 刷新数据接口
                        }
                        setResult(500, new Intent());
                        finish();
                        CommonUtil.stopProgressDialog();
                    } else {
                        Log.e("response", response);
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
                CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
                CommonUtil.stopProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send the stored cookie headers so the server sees the logged-in
                // session.
                return CommonUtil.getCookie(getApplicationContext());
            }
        };
        queue.add(request);
    }

    /**
     * Fetches the evaluations stored for the order; on code "200" the data field is parsed as a
     * JSON array and each element is mapped by Gson to EvaluateData before screenData sorts them.
     */
    private void check_order_evl(String co_nbr){
        Map<String , String> params = new HashMap<>();
        params.put("co_nbr",co_nbr);
        String url = Constants.getURLencode("https://api.shop.example/uapi/evaluate/check_order_evl.htm?mid=YOUR_MID",params);
        CommonUtil.startProgressDialog(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String data = object.optString("data");
                    if (code.equals("200")) {
                        List<EvaluateData> mEvaluates = new ArrayList<>();
                        JSONArray array = new JSONArray(data);
                        for (int i = 0;i<array.length();i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            Gson gson = new Gson();
                            EvaluateData evaluate = new EvaluateData();
                            evaluate = gson.fromJson(object1.toString(), EvaluateData.class);
                            mEvaluates.add(evaluate);
                        }
                        screenData(mEvaluates);
                        CommonUtil.stopProgressDialog();
                    } else {
                        CommonUtil.toast(getApplicationContext(),data);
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
                CommonUtil.toast(getApplicationContext(),"服务期错误,请稍后重试");
                CommonUtil.stopProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CommonUtil.getCookie(getApplicationContext());
            }
        };
        queue.add(request);
    }

    /**
     * Entries of type "praise" are per-item marks; all others go to the review list. The last
     * non-merchant review decides the title: when both its remark and content are empty it shows
     * the thank-you text, otherwise the "your evaluation" text.
     */
    private void screenData(List<EvaluateData> mEvaluates) {
        List<EvaluateData> mEvaluate_praise = new ArrayList<>();
        EvaluateData mEvaluateData = new EvaluateData();
        mEvaluate_praise.clear();
        mEvaluate.clear();
        for (EvaluateData evaluate : mEvaluates) {
            if (evaluate.getEvaluate().getType().equals("praise")) {   //点赞或点踩数据
                mEvaluate_praise.add(evaluate);
            } else {
                if (!evaluate.getEvaluate().getResourceType().equals("merchant")) {
                    mEvaluateData = evaluate;
                }
                mEvaluate.add(evaluate);
            }
        }
        if (mEvaluateData.getEvaluate().getRemark().equals("") && mEvaluateData.getEvaluate().getContent().equals("")) {
            evaluate_title_name.setText("感谢您的购买，欢迎再次惠顾");
        } else {
            evaluate_title_name.setText("您对此次购物的评价");
        }
        adapter_evaluate.notifyDataSetChanged();
        // Matches every mark to every row by goods id; content "praise" sets Is_q "1", anything
        // else "2", and Isclisc is cleared so the row shows the stored mark.
        for (int i =0 ;i< mEvaluate_praise.size();i++) {
            for (int j = 0;j < myOrderInfoDataoneEvaluates.size();j++) {
                if (mEvaluate_praise.get(i).getEvaluate().getGoodsId().equals(myOrderInfoDataoneEvaluates.get(j).getGoods_id())) {
                    myOrderInfoDataoneEvaluates.get(j).setIsclisc("");
                    if (mEvaluate_praise.get(i).getEvaluate().getContent().equals("praise")) {
                        myOrderInfoDataoneEvaluates.get(j).setIs_q("1");
                    } else {
                        myOrderInfoDataoneEvaluates.get(j).setIs_q("2");
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
