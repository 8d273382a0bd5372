/*
 * A Fragment that searches goods by keyword and lists the results in a RecyclerView, switching to
 * an empty-result panel when nothing matches. One Volley GET refills the shared goodses list, and
 * every adapter built here reads that list. Tapping an item's add control flies a small dot across
 * a MainActivity overlay, then appends a cart entry to the application-wide list and updates the
 * badge. Tapping an item row opens the details screen with all results packed into one category. A
 * ScreenUtils dialog can change the column count or run a new keyword search; init must run before
 * queueHttp.
 */
package com.torrano.freshone;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.KeywordDataInfoAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.Goods;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.fragment.ChooseFragment1;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.ScreenUtils;
import com.torrano.freshone.utils.ViewWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字所有商品
 */

public class KeywordDataInfoActivity extends Fragment implements View.OnClickListener{
    /**
     * Created once in init; each search adds one request to it.
     */
    private RequestQueue queue;
    /**
     * Filled in place by every search response, so adapters built later still see current results;
     * both click listeners index into it by tag position.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Replaced by Singlerow whenever the column layout changes.
     */
    private  KeywordDataInfoAdapter adapter;
    private TextView item_grop_name;
    private String str_keyword;
    private ImageView image;
    private ImageView item_del;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Empty-result panel, shown in place of the list when a search returns no goods.
     */
    private LinearLayout layout_null_intner1;
    ScreenUtils screenUtils;
    private LinearLayout layout_del_keyword_datainfo;

    /**
     * init runs first because queueHttp reads str_keyword and queue; the search is therefore sent
     * before any view exists, and its response handler uses adapter and the empty panel set up in
     * onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        queueHttp(str_keyword);

        screenUtils = new ScreenUtils(getActivity());
        screenUtils.setAnimatorInterface(new MyAnimatorInterface());
        screenUtils.setScreenUtilsInterface(new MyScreenUtilsInterface());


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        return inflater.inflate(R.layout.activity_keyword_datainfo, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView)view.findViewById(R.id.keyword_recy);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Type 1 goes with the single-column LinearLayoutManager; Singlerow passes 2 or 3 for the
        // grid layouts.
        adapter = new KeywordDataInfoAdapter(getActivity(), goodses,1);
        recyclerView.setAdapter(adapter);

        adapter.setMyonClickListener(new myOnscs());
        adapter.setLayoutItemonClickListener(new LayoutItemonClickListener());



        layout_null_intner1 = (LinearLayout)view.findViewById(R.id.layout_null_intner1);
        // The empty panel is sized to the full screen width and to the screen height minus
        // dip2px(140).
        int mWidth = CommonUtil.getScreenWidth(getActivity());
        int wHeight = CommonUtil.getScreenHeight(getActivity()) - CommonUtil.dip2px(getActivity(),140);

        ViewGroup.LayoutParams para;
        // The root view's own LayoutParams object is resized here and then assigned to the empty
        // panel.
        para = view.getLayoutParams();

        para.height = wHeight;
        para.width = mWidth;

        layout_null_intner1.setLayoutParams(para);

        item_grop_name = (TextView) view.findViewById(R.id.item_grop_name);
        item_grop_name.setText("" + str_keyword);

        image = (ImageView)view.findViewById(R.id.image);
        image.setOnClickListener(this);

        item_del = (ImageView)view.findViewById(R.id.item_del);
        item_del.setOnClickListener(this);
    }
    private void init(){
        // The fragment must be created with an arguments Bundle; without a "keyword" entry
        // str_keyword stays null and that null is searched.
        str_keyword = getArguments().getString("keyword");

        queue = Volley.newRequestQueue(getActivity());

    }
    @Override
    public void onHiddenChanged(boolean hidden) {

        if(!hidden){
            queueHttp(str_keyword);
        }
    }
    /**
     * Requests only page 1 with size 100 for the current store_id; no later page is ever
     * requested.
     */
    private void queueHttp(String search_key){

        Map<String, String> params = new HashMap<>();
        params.put("store_id", FreshoneApplication.store_id);
        params.put("search_key",search_key);
        params.put("page", "1");
        params.put("size", "100");

        // The base address and the parameter map are both passed to Constants.getURLencode to
        // build the GET address.
        String url = Constants.getURLencode("https://t.torrano.com/api/v1/search_goods.htm?mid=81617aZ6Ix", params);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // "data" is read as a string and parsed a second time; when "code" is not
                    // "200" the list and views are left as they were.
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject json = new JSONObject(data);
                        JSONArray array = json.optJSONArray("goods");
                        // Cleared only after "goods" is read; a missing "goods" is treated as no
                        // matches.
                        goodses.clear();
                        // Each array element is turned back into JSON text and mapped by Gson onto
                        // Goods, replacing the empty Goods created just before it.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Gson gson = new Gson();
                            Goods goods = new Goods();
                            goods = gson.fromJson(object.toString(), Goods.class);
                            goodses.add(goods);
                        }

                        adapter.notifyDataSetChanged();

                        // Exactly one of the list and the empty panel stays visible after each
                        // successful response.
                        if (goodses.size() > 0) {
                            layout_null_intner1.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            layout_null_intner1.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the views are not refreshed for that
                    // response.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error a toast is shown and the previous results stay on
                // screen.
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getActivity(), "服务器错误,请稍后重试");

            }
        });

        queue.add(request);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image:
                // Opens the ScreenUtils dialog; MyAnimatorInterface detaches this listener while
                // the dialog animates, so taps during that time do nothing.
                screenUtils.showDialog();
                break;
            case R.id.item_del:
                // Hides this results page through ChooseFragment1's static transaction.
                ChooseFragment1.hidekeyword(ChooseFragment1.fragmentTransaction);   // 隐藏搜索结果页
                break;
        }
    }

    /**
     * Handles the add-to-cart control; the adapter must put the item position on the view as an
     * Integer tag.
     */
    class myOnscs implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int pos = (Integer)v.getTag();

            Goods goods = goodses.get(pos);

            int[] location = new int[2];
            // The control's window position becomes the starting point of the flying dot on
            // MainActivity's overlay, which is made visible first.
            v.getLocationInWindow(location);

            MainActivity.layout_main_f2.setVisibility(View.VISIBLE);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(getActivity(),30),CommonUtil.dip2px(getActivity(),30)));
            imageView.setImageResource(R.drawable.shape_add_to_cart_5);
            imageView.setX(location[0]);
            imageView.setY(location[1]);
            MainActivity.layout_main_f2.addView(imageView);

            startAnminsaddgosping(imageView,goods);

        }
    }

    /**
     * Moves the dot toward the lower part of the screen while shrinking it. Y goes to screen
     * height minus dip2px(80) over 500 ms, and X goes to two thirds of the width over 300 ms
     * (width 1080 gives 1080 - 360 = 720). Width and height shrink from dip2px(30) to dip2px(10)
     * over 500 ms.
     */
    private void   startAnminsaddgosping(final View imageView , final Goods goods){
        int mH = CommonUtil.getScreenHeight(getActivity());
        int mW = CommonUtil.getScreenWidth(getActivity());
        imageView.setVisibility(View.VISIBLE);

        ObjectAnimator tXAnimator;
        ObjectAnimator tYAnimator;

        tXAnimator = new ObjectAnimator();
        tYAnimator = new ObjectAnimator();
        tYAnimator = ObjectAnimator.ofFloat(imageView, "translationY",  new float[]{imageView.getY(), mH- CommonUtil.dip2px(getActivity(),80)}).setDuration(500);
        tYAnimator.start();
        tXAnimator = ObjectAnimator.ofFloat(imageView, "translationX",  new float[]{imageView.getX(), mW-(mW/3)}).setDuration(300);
        tXAnimator.start();

        // ObjectAnimator sets "width" and "height" through the target's setWidth and setHeight, so
        // the wrapper must expose those setters.
        ViewWrapper w = new ViewWrapper(imageView);

        imageView.setBackgroundResource(R.drawable.shape_add_to_cart_5);
        tYAnimator = new ObjectAnimator();
        tXAnimator = new ObjectAnimator();

        tXAnimator = ObjectAnimator.ofInt(w, "width", new int[]{CommonUtil.dip2px(getActivity(),30), CommonUtil.dip2px(getActivity(),10)}).setDuration(500);
        tXAnimator.start();
        tYAnimator = ObjectAnimator.ofInt(w, "height", new int[]{CommonUtil.dip2px(getActivity(),30), CommonUtil.dip2px(getActivity(),10)}).setDuration(500);
        tYAnimator.start();

        // The 500 ms delay matches the longest animation; only then are the dot and overlay hidden
        // and the cart updated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                MainActivity.layout_main_f2.setVisibility(View.GONE);
                aadSpaing(goods);
            }
        },500);
    }



    /**
     * Adds one unit of the goods to the application-wide cart list. vip_price is filled from the
     * discount price, and goods_num is always "1".
     */
    private void aadSpaing(Goods good){

        SpingData datas = new SpingData();
        datas.setGoods_id(good.getGoods_id());
        datas.setGoods_num("1");
        datas.setGoods_name(good.getGoods_name());
        datas.setGoods_pic(good.getImage_url());
        datas.setVip_price(good.getDiscount_price());
        datas.setPrice(good.getPrice());
        datas.setDiscount_price(good.getDiscount_price());
        datas.setGoods_send_type(good.getGoods_send_type());
        datas.setAmount(good.getAmount());
        // A new entry is appended on every tap, and the whole list is then passed to
        // getlistspingdata.
        FreshoneApplication.datas.add(datas);
        FreshoneApplication.getlistspingdata(FreshoneApplication.datas);

        if (FreshoneApplication.datas.size() < 1) {
            MainActivity.goods_num.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.goods_num.setVisibility(View.VISIBLE);
        }
        // The badge shows datas_num, not the size of the list.
        MainActivity.goods_num.setText("" + FreshoneApplication.datas_num);


    }
    /**
     * Detaches the dialog-opening listener while a ScreenUtils animation runs and restores it when
     * the animation ends.
     */
    private class MyAnimatorInterface implements ScreenUtils.AnimatorInterface{

        @Override
        public void endAnimator() {
            image.setOnClickListener(KeywordDataInfoActivity.this);
        }

        @Override
        public void startAnimator() {
            image.setOnClickListener(null);
        }
    }
    /**
     * Copies every current result into Cates_goods inside one Cates. The details screen therefore
     * gets the whole result list as section 0, with the tapped row's position as the index.
     */
    private class LayoutItemonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int pos = (Integer)v.getTag();

            List<Cates> cates = new ArrayList<>();
            List<Cates_goods> cates_goodses = new ArrayList<>();
            Cates cates1 = new Cates();
            for (int i = 0; i < goodses.size(); i++) {
                Cates_goods cates_goods = new Cates_goods();
                cates_goods.setAmount(goodses.get(i).getAmount());
                // can_group is filled from the same is_time_group value as is_time_group below.
                cates_goods.setCan_group(goodses.get(i).getIs_time_group());
                cates_goods.setCat_id(goodses.get(i).getCat_id());
                cates_goods.setDiscount(goodses.get(i).getDiscount());
                cates_goods.setDiscount_price(goodses.get(i).getDiscount_price());
                cates_goods.setGallery(goodses.get(i).getGallery());
                cates_goods.setGoods_desc(goodses.get(i).getGoods_desc());
                cates_goods.setGoods_name(goodses.get(i).getGoods_name());
                cates_goods.setGoods_id(goodses.get(i).getGoods_id());
                cates_goods.setGoods_send_type(goodses.get(i).getGoods_send_type());
                cates_goods.setGroup_end_time(goodses.get(i).getGroup_end_time());
                cates_goods.setGroup_start_time(goodses.get(i).getGroup_start_time());
                cates_goods.setImage_url(goodses.get(i).getImage_url());
                cates_goods.setIs_time_group(goodses.get(i).getIs_time_group());
                cates_goods.setPrice(goodses.get(i).getPrice());
                cates_goods.setLimit_amount(goodses.get(i).getLimit_amount());
                cates_goods.setLow_sale_amount(goodses.get(i).getLow_sale_amount());
                cates_goods.setIs_weight_pro(goodses.get(i).getIs_weight_pro());
                cates_goods.setTo_uom(goodses.get(i).getTo_uom());
                cates_goodses.add(cates_goods);
            }
            cates1.setCates_goods(cates_goodses);
            cates.add(cates1);

            Intent intent = new Intent(getActivity(), GoodsDataInfoActivity.class);
            intent.putExtra("section", 0);
            intent.putExtra("position", pos);
            // The extra is only written if the list and every element in it are Serializable at
            // runtime.
            intent.putExtra("cates", (Serializable) cates);
            startActivity(intent);

        }
    }
    private class MyScreenUtilsInterface implements ScreenUtils.ScreenUtilsInterface{
        @Override
        public void Singlerow(int type) {

            // Type 1 gives a single column and types 2 and 3 give grids; any other type keeps the
            // previous layout manager.
            if(type==1){
                mLayoutManager = new LinearLayoutManager(getActivity());
            }else if(type==2){
                mLayoutManager=new GridLayoutManager(getActivity(), 2);
            }else if(type==3){
                mLayoutManager=new GridLayoutManager(getActivity(), 3);
            }

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            // A fresh adapter over the same goodses list, so both click listeners have to be
            // attached again.
            adapter = new KeywordDataInfoAdapter(getActivity(), goodses,type);
            recyclerView.setAdapter(adapter);
            screenUtils.dismissDialog();
            adapter.setMyonClickListener(new myOnscs());
            adapter.setLayoutItemonClickListener(new LayoutItemonClickListener());

        }


        @Override
        public void category(int type) {

        }

        /**
         * The new keyword is shown in the title and written back to the str_keyword field, so
         * unhiding searches the new keyword again.
         */
        @Override
        public void keywordSuccess(String str_keyword) {
            KeywordDataInfoActivity.this.str_keyword = str_keyword;
            // The list on screen changes only when this search's response arrives.
            queueHttp(str_keyword);
            screenUtils.dismissDialog();
            item_grop_name.setText(""+str_keyword);
        }
    }

}
