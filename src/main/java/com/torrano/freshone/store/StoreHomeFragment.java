/*
 * Shows a store's home screen: a rotating banner of merchant ads, the store's name and main image,
 * a four-item shortcut menu, and a once-a-day star rating with a text review. onCreate reads the
 * store from the host Activity's intent. It then asks the presenter whether a review for today
 * exists and starts a Volley POST for merchant info. Both answers come back to methods that write
 * into views bound in onViewCreated, so they depend on onViewCreated having run first. The
 * presenter reports through the IPStoreHome callbacks, and isEvaluate, set by the daily check,
 * decides whether a click on the review button submits or only shows a toast. The store-payment
 * menu item picks its target screen from stored membership preferences.
 */
package com.torrano.freshone.store;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.ActivationQrcodeCardActivity;
import com.torrano.freshone.BarCodeQueryActivity;
import com.torrano.freshone.BindVIPActivity;
import com.torrano.freshone.ConsumeQrcodeCardActivity;
import com.torrano.freshone.HomeGruopWebViewActivity;
import com.torrano.freshone.OnlineCardBasicInformationCodeActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.SystemMessgeActivity;
import com.torrano.freshone.VIPrightsActivity;
import com.torrano.freshone.adapter.HomeMenuAdapter;
import com.torrano.freshone.adapter.ShowViewAdapter;
import com.torrano.freshone.ens.MerAds;
import com.torrano.freshone.ens.MerInfo;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.store.presenter.IPStoreHome;
import com.torrano.freshone.store.presenter.PStoreHome;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.OnMeasureGridView;
import com.torrano.freshone.view.ShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title bar and the review button, and as the view side of
 * PStoreHome.
 */
public class StoreHomeFragment extends Fragment implements View.OnClickListener, IPStoreHome {

    private PStoreHome mPStoreHome;
    private TextView title_name;
    private EditText edit_content;
    private TextView txt_time;
    private RatingBar room_ratingbar;
    private RequestQueue queue;
    /**
     * Holds the endpoint of the last request built by Httpqueue.
     */
    private String url = "";
    private ShowViewAdapter myAdapter;

    /**
     * Holds one banner view per merchant ad and is rebuilt from scratch on each merchant-info
     * response.
     */
    private List<View> imagePageViews = new ArrayList<>();
    private ShowView showview;
    private TextView store_name;
    private SimpleDraweeView home_iamg;
    private TextView ib_evaluate;
    WebView mWebView;
    private PullToRefreshWebView home_wb;

    /**
     * Static, so the value is shared by every instance and outlives the fragment's own views.
     */
    public static TextView title_right_num;
    private ImageButton title_left;
    private ImageView title_right;

    private OnMeasureGridView menu_gv;
    private LinearLayout layout_null_intner;
    private TextView layout_null_intntre_but;
    private ScrollView home_sv;

    /**
     * Parallel to imgs: entry i of both arrays forms menu cell i, and MyOnItemClickListener
     * switches on the same positions 0 to 3.
     */
    private String[] data = new String[]{"条码扫描", "我的自提", "会员办理", "门店付款"};
    private int[] imgs = new int[]{R.drawable.ic_home_barcode_query, R.drawable.since_ic, R.drawable.me_vip_q,
            R.drawable.store_payment_ic};
    private HomeMenuAdapter adapter;

    /**
     * Display width in pixels, read once in onCreate.
     */
    int width1 = 0;

    /**
     * Stays false until the daily check reports no review for today; the review button submits
     * only while this is true.
     */
    private boolean isEvaluate = false;
    private StoreData storeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later use of storeData dereferences it without a check, so the host Activity must
        // put a StoreData under the "storeData" extra.
        storeData = (StoreData) getActivity().getIntent().getSerializableExtra("storeData");
        mPStoreHome = new PStoreHome(getActivity(), this);
        // Started before the view exists; the answer arrives through
        // getCheckownerDayStoreEvaluate.
        mPStoreHome.getCheckOwnerDayStoreEvaluate(storeData.getStore_id());

        queue = Volley.newRequestQueue(getActivity());
        WindowManager wm1 = getActivity().getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();
        Httpqueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_store_home, null);
    }

    /**
     * Posts for merchant info and turns the "data" field of the reply into banner pages. The reply
     * is parsed with org.json, and the "data" value is then handed to Gson as a MerInfo. Each ad
     * image URI becomes a center-cropped SimpleDraweeView, and the list goes to a new
     * ShowViewAdapter before the show starts. Network errors are ignored, and a JSONException is
     * only printed, which leaves the banner as it was.
     */
    private void Httpqueue() {
        url = "http://t.fruitstore.example/api/v1/merchant/mer_info.htm?mid=81617aZ6Ix";
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("re", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String data = json.optString("data");
                            Gson gson = new Gson();
                            MerInfo mMerInfo = new MerInfo();
                            mMerInfo = gson.fromJson(data, MerInfo.class);
                            // Clearing first keeps a repeated response from appending duplicate
                            // pages.
                            imagePageViews.clear();
                            for (int i = 0; i < mMerInfo.getMer_ads().size(); i++) {
                                SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageURI(Uri.parse(((MerAds) mMerInfo.getMer_ads().get(i)).getImage()));
                                imagePageViews.add(imageView);
                            }

                            myAdapter = new ShowViewAdapter(getActivity(), imagePageViews, mMerInfo);
                            // Uses showview, which is only assigned in onViewCreated.
                            showview.getViewPager().setAdapter(myAdapter);
                            showview.startShow();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley delivers the listener callbacks on the main thread, so the response handler may
        // touch views directly.
        queue.add(stringrequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        title_name = (TextView) view.findViewById(R.id.title_name);
        title_left = (ImageButton) view.findViewById(R.id.title_left);
        store_name = (TextView) view.findViewById(R.id.store_name);
        home_iamg = (SimpleDraweeView) view.findViewById(R.id.home_iamg);
        title_right_num = (TextView) view.findViewById(R.id.title_right_num);
        txt_time = (TextView) view.findViewById(R.id.txt_time);
        room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);
        edit_content = (EditText) view.findViewById(R.id.edit_content);
        ib_evaluate = (TextView) view.findViewById(R.id.ib_evaluate);
        ib_evaluate.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden button still takes its space in the title bar.
        title_left.setVisibility(View.INVISIBLE);
        title_right = (ImageView) view.findViewById(R.id.title_right);
        title_name.setText(getResources().getString(R.string.app_name));
        title_right.setOnClickListener(this);
        layout_null_intner = (LinearLayout) view.findViewById(R.id.layout_null_intner);
        home_sv = (ScrollView) view.findViewById(R.id.home_sv);
        layout_null_intntre_but = (TextView) view.findViewById(R.id.layout_null_intntre_but);
        layout_null_intntre_but.setOnClickListener(this);
        layout_null_intner.setOnClickListener(this);
        // The store name is appended to a fixed welcome prefix.
        store_name.setText("欢迎光临绿野小铺" + storeData.getStore_name());
        // 设置占位图或者错误图
        final GenericDraweeHierarchy mGenericDraweeHierarchy =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(getActivity(),
                                R.drawable.iamg_null_2),
                                ScalingUtils.ScaleType.FOCUS_CROP)
                        .setFailureImage(ContextCompat.getDrawable(getActivity(),
                                R.drawable.iamg_null_2),
                                ScalingUtils.ScaleType.FOCUS_CROP).build();
        // The hierarchy is installed before the URI is set, so the placeholder is already in place
        // when loading starts.
        home_iamg.setHierarchy(mGenericDraweeHierarchy);
        home_iamg.setImageURI(Uri.parse(storeData.getMain_image()));
        showview = (ShowView) view.findViewById(R.id.showview);
        showview.setDuration(2000);

        // 添加菜单数据
        menu_gv = (OnMeasureGridView) view.findViewById(R.id.menu_gv);
        adapter = new HomeMenuAdapter(getActivity(), imgs, data);
        menu_gv.setAdapter(adapter);
        menu_gv.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // umeng
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        Log.e("onResume", "onResume(home)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_right:
                // Marks that the message list has been opened from this screen.
                isnum = true;
                Intent intent = new Intent();
                intent.setClass(getActivity(), SystemMessgeActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_evaluate:
                float ratingbar = room_ratingbar.getRating();
                String str_edit_content = edit_content.getText().toString();
                // isEvaluate is false both when today's review exists and before the daily check
                // has answered, so both cases get the already-reviewed toast.
                if (!isEvaluate) {
                    CommonUtil.toast(getActivity(), "您今日已经评价！");
                } else {
                    // The rating float is sent as text, so 3.5 stars becomes "3.5".
                    mPStoreHome.setStoreEvaluate(storeData.getStore_id(), ratingbar + "", str_edit_content);
                }
                break;
        }

    }

    boolean isnum = false;

    @Override
    public void setStoreevaluate() {
        ib_evaluate.setClickable(false);
        ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg_evaluate_a1);
        ib_evaluate.setText("今天已评价");
        txt_time.setText(CommonUtil.getCurrentDateTime("yyyy.MM.dd HH:mm:ss"));
        txt_time.setTextColor(getResources().getColor(R.color.gray_middle));
        txt_time.setTextSize(12);
        room_ratingbar.setIsIndicator(true);
        edit_content.setFocusable(false);
        edit_content.setBackgroundResource(R.color.calendar_background);
        // An empty review is replaced by a single space, so the locked field does not stay empty.
        if (edit_content.getText().toString().equals("")) {
            edit_content.setText(" ");
        }
    }

    @Override
    public void getCheckownerDayStoreEvaluate(String data, String code) {
        if (code.equals("200")) {
            isEvaluate = false;
            ib_evaluate.setClickable(false);
            ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg_evaluate_a1);
            ib_evaluate.setText("今天已评价");
            // gmtModify is a timestamp converted to the same pattern that setStoreevaluate uses.
            txt_time.setText(CommonUtil.timeStamp2Date1(getKey(data, "gmtModify"), "yyyy.MM.dd HH:mm:ss"));
            txt_time.setTextColor(getResources().getColor(R.color.gray_middle));
            txt_time.setTextSize(12);
            edit_content.setFocusable(false);
            edit_content.setText(getKey(data, "content"));
            edit_content.setBackgroundResource(R.color.calendar_background);
            if (edit_content.getText().toString().equals("")) {
                edit_content.setText(" ");
            }
            // For data [{"evaluate":{"remark":"4"}}], getKey returns "4" and the bar shows four
            // stars.
            float remark = Float.valueOf(getKey(data, "remark"));
            room_ratingbar.setRating(remark);
            room_ratingbar.setIsIndicator(true);
        } else {
            isEvaluate = true;
            ib_evaluate.setClickable(true);
            ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg);
        }
    }

    // 主界面菜单点击监听
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Positions follow the order of the data and imgs arrays.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (position) {
                case 0:// 条形码扫描
                    Intent mIntent0 = new Intent(getActivity(),
                            BarCodeQueryActivity.class);
                    startActivity(mIntent0);
                    break;

                case 1:// 自提订单
                    Intent mIntent1 = new Intent(getActivity(),
                            HomeGruopWebViewActivity.class);
                    // The pickup-order page opens in a web view screen that receives its address
                    // and title as extras.
                    mIntent1.putExtra("url", "http://t.fruitstore.example/app_81617aZ6Ix/orders.html");
                    mIntent1.putExtra("title", "自提订单");
                    startActivity(mIntent1);
                    break;

                case 2:// 会员权益
                    startActivity(new Intent(getActivity(), VIPrightsActivity.class));
                    break;
                case 3: // 门店付款
                    // 判断 是否是vip
                    String isvip = SharedPreferencesUtils.getParam(
                            getActivity(),
                            SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "")
                            .toString();
                    String card_storage = SharedPreferencesUtils.getParam(
                            getActivity(),
                            SharedPreferencesUtilsConstants.VIP_CARD_STORAGE, "")
                            .toString();
                    // The comparison ignores case, so "VIP" also counts as a member.
                    if (isvip.equalsIgnoreCase("vip")) {
                        String freshAccount = SharedPreferencesUtils.getParam(getActivity(),
                                SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "").toString();
                        // "1" marks an online-account member; any other value is treated as a card
                        // member.
                        if (freshAccount.equals("1")) {
                            // 线上账户会员
                            startActivity(new Intent(getActivity(), OnlineCardBasicInformationCodeActivity.class));
                        } else {
                            // 会员卡会员
                            Intent intent;
                            // An electronic card opens the consume-code screen. Any other storage
                            // value opens the activation screen and passes along the printed card
                            // number read from CARD_PRONTED.
                            if (card_storage.equals("ELECTRONIC_CARD")) {
                                intent = new Intent(getActivity(), ConsumeQrcodeCardActivity.class);
                            } else {
                                intent = new Intent(getActivity(), ActivationQrcodeCardActivity.class);
                                String s = SharedPreferencesUtils.getParam(getActivity(),
                                        SharedPreferencesUtilsConstants.CARD_PRONTED, "").toString();
                                intent.putExtra("card_printed_num", s);
                            }
                            startActivity(intent);
                        }
                    } else {
                        // 没有绑定会员卡
                        actionPhone();
                    }
                    break;
            }
        }
    }

    /**
     * 提示 去绑定
     */
    private void actionPhone() {
        // Asks a non-member to bind a card; confirming opens BindVIPActivity, and both buttons
        // dismiss the dialog.
        final CustomDialog dialog = new CustomDialog(getActivity(),
                R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog.show();
        TextView dialog_cancel = (TextView) dialog
                .findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog
                .findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setGravity(Gravity.CENTER);
        layout_dialog_content.setText("您还没有绑定会员卡,是否立即去绑定?");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BindVIPActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * 得到指定的key的值
     */
    private String getKey(String data, String key) {
        // Returns the string under key inside the "evaluate" object of the first element of the
        // JSON array in data. A JSONException yields "", for example when data is not an array or
        // the array is empty, and a missing key also gives "".
        String s = "";
        try {
            JSONObject mJson = new JSONArray(data).getJSONObject(0);
            JSONObject mJson_evaluate = mJson.optJSONObject("evaluate");
            s = mJson_evaluate.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

}
