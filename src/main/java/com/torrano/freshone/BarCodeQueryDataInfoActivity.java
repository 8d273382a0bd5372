/*
 * Looks up a product by the scanned code passed in the "result" extra and shows its name,
 * description and images. onCreate queues the GET request before initUI finds the views. The
 * response is delivered later on the main thread, after onCreate returns, so the callback can use
 * those views. A "200" reply is parsed into ProductInfo, and one image view per URL feeds a
 * ShowView slideshow. isShow switches to a single image view when there are no images or the
 * lookup fails, and the request carries the stored session cookie.
 */
package com.torrano.freshone;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.ShowViewAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.MerInfo;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.ShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeQueryDataInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private ImageButton title_left;
    private RequestQueue queue;
    String result;
    private ShowViewAdapter myAdapter;
    private ShowView showview;
    /**
     * Pages of the slideshow; cleared before each refill.
     */
    private List<View> imagePageViews = new ArrayList<>();
    /**
     * Screen width in pixels, set by init before initUI sizes the image area from it.
     */
    private int w;
    private FrameLayout layout_imags;
    private ImageView id_imag;
    private TextView title;
    private TextView content;
    private LinearLayout null_layout;
    private TextView ib_next;
    private String gs_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_datainfo_query);
        result = getIntent().getStringExtra("result");
        queue = Volley.newRequestQueue(this);
        Log.e("result", result);
        init();
        seladdress();
        initUI();
    }

    private void init() {
        w = CommonUtil.getScreenWidth(this);
    }

    private void initUI() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_barcode_query));
        ib_next = (TextView) findViewById(R.id.ib_next);
        ib_next.setOnClickListener(this);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        null_layout = (LinearLayout) findViewById(R.id.null_layout);
        title_left.setOnClickListener(this);
        layout_imags = (FrameLayout) findViewById(R.id.layout_imags);
        // The image area keeps a 4:3 shape; for example, a screen 1080 px wide gives 1080 by 810.
        CommonUtil.setLayoutWh(layout_imags, w, (int) (w * 0.75));
        id_imag = (ImageView) findViewById(R.id.id_imag);
        CommonUtil.setLayoutWh(id_imag, w, (int) (w * 0.75));
        showview = (ShowView) findViewById(R.id.showview);
        showview.setIndicator(R.drawable.indicator_unfocus, R.drawable.indicator_focus);
        // Slideshow advance interval value handed to ShowView.
        showview.setDuration(2000);
        // The next button is hidden when FreshoneApplication.IS_STORE is "2".
        if (FreshoneApplication.IS_STORE.equals("2")) {
            ib_next.setVisibility(View.GONE);
        }
    }

    private void isShow(boolean bool) {
        if (bool) {
            id_imag.setVisibility(View.GONE);
            showview.setVisibility(View.VISIBLE);
        } else {
            id_imag.setVisibility(View.VISIBLE);
            showview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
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

    private void seladdress() {
        Map<String, String> params = new HashMap<>();
        // The raw scanned string is sent as the scan_code query parameter through
        // Constants.getURL.
        params.put("scan_code", result);
        String sel_address_url = Constants.getURL("http://api.shop.example/api/v1/scan/erp_product.htm?mid=81617aZ6Ix", params);
        queue.add(new StringRequest(Request.Method.GET, sel_address_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    // Any code other than "200" shows the single image view plus the empty-state
                    // layout; a malformed body is only logged.
                    if (code.equals("200")) {
                        null_layout.setVisibility(View.GONE);
                        // Gson maps the data object onto ProductInfo by field name, so the JSON
                        // keys must be name, desc, gs_id, main_image and list_image.
                        ProductInfo productInfo = new Gson().fromJson(data, ProductInfo.class);
                        Log.e("a", new Gson().toJson(productInfo));
                        gs_id = productInfo.getGs_id();
                        imagePageViews.clear();
                        // An empty MerInfo is handed to ShowViewAdapter along with the pages.
                        MerInfo info = new MerInfo();
                        for (int i = 0; i < productInfo.getList_image().size(); i++) {
                            String ius = productInfo.getList_image().get(i);
                            Log.e("ius", ius);
                            SimpleDraweeView imageView = new SimpleDraweeView(BarCodeQueryDataInfoActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageURI(Uri.parse(ius));
                            imagePageViews.add(imageView);
                        }
                        // A new adapter is set on each response, replacing the pages from any
                        // earlier one.
                        myAdapter = new ShowViewAdapter(BarCodeQueryDataInfoActivity.this, imagePageViews, info);
                        showview.getViewPager().setAdapter(myAdapter);
                        showview.startShow();
                        title.setText(productInfo.getName());
                        content.setText(productInfo.getDesc());
                        // With no image URLs the slideshow has no pages, so the single image view
                        // is shown instead.
                        if(productInfo.getList_image().size()>0){
                            isShow(true);
                        }else{
                            isShow(false);
                        }
                    } else {
                        isShow(false);
                        null_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only switch to the single image view; the empty-state layout and
                // the texts are left as they are.
                isShow(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The cookie header is an empty string when no cookie has been stored.
                headers.put("Cookie", SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtilsConstants.COOKIE, "").toString());
                return headers;
            }
        });
    }

    /**
     * Holder for the product JSON; Gson fills the fields directly, and the response handler reads
     * them through the getters.
     */
    private class ProductInfo {
        String name;
        String desc;
        String gs_id;
        String main_image;
        List<String> list_image;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGs_id() {
            return gs_id;
        }

        public void setGs_id(String gs_id) {
            this.gs_id = gs_id;
        }

        public List<String> getList_image() {
            return list_image;
        }

        public void setList_image(List<String> list_image) {
            this.list_image = list_image;
        }

        public String getMain_image() {
            return main_image;
        }

        public void setMain_image(String main_image) {
            this.main_image = main_image;
        }
    }

}
