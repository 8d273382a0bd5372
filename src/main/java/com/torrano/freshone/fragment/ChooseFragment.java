/*
 * Shows one store's goods catalogue as a category menu and a pull-to-refresh goods list, with the
 * delivery address in the title bar and a hotline popup. Each onResume reads the saved address,
 * then select_store resolves the store for it and calls queuehttp for page one, which fills both
 * lists. Category taps, pull-down and scrolling to the end all call queuehttp again; its type and
 * type_id flags decide whether the menu is replaced and whether goods are cleared or appended. The
 * adapters hold the cates and goods lists, so those lists are changed in place and then notified.
 * Paging depends on goodsType from the last response and on the isdi gate.
 */
package com.torrano.freshone.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.AddAddressActivity;
import com.torrano.freshone.AddressActivity;
import com.torrano.freshone.GoodsDetailsActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.FirstSelectAddressActivity;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.adapter.GoodsContentAdapter;
import com.torrano.freshone.adapter.GoodsTypeAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.beans.Cates;
import com.torrano.freshone.beans.Goods;
import com.torrano.freshone.beans.GoodsType;
import com.torrano.freshone.ens.Country;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.utils.AddressConstants;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.JsonObjectPostRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;
import com.torrano.freshone.view.CustomDialog;
import com.torrano.freshone.view.ListviewPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ChooseFragment
 * @Description: 精选的主界面
 */
public class ChooseFragment extends Fragment implements View.OnClickListener {
    private ListView list_menu;
    private GoodsTypeAdapter goodsTypeadapter;
    private PullToRefreshListView list_content;
    private GoodsContentAdapter goodsContentadapter;

    private ImageButton title_left;
    private TextView title_name;
    private ImageView title_right;
    /**
     * Three popup entries built in onCreate; the chosen entry's name becomes the title of the call
     * dialog.
     */
    private List<Country> incotermList = new ArrayList<Country>();
    private ListviewPopupWindow PopupWindow;

    private RequestQueue queue;

    /**
     * Holds the last URL built by queuehttp or select_store. Each method overwrites it just before
     * queuing its own request.
     */
    private String url = "";

    /**
     * Both lists are owned by their adapters from onViewCreated on, so they are cleared and
     * refilled but never reassigned.
     */
    private List<Cates> cates = new ArrayList<Cates>();
    private List<Goods> goods = new ArrayList<Goods>();
    /**
     * The last parsed goods response; its page and total_page strings drive paging in the scroll
     * listener.
     */
    private GoodsType goodsType = new GoodsType();
    /**
     * Category id sent with paging and pull-down requests. It is set by a category tap, or to the
     * first category when the menu is rebuilt.
     */
    private String s_type_id = "";
    /**
     * Read once in onCreate; aadSpaing uses it to choose which price goes into the cart.
     */
    private boolean type_Vip = false;
    /**
     * Set in onResume when a detailed address is saved. It picks which address screen a tap on the
     * title opens.
     */
    private boolean is_address_xx = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One Volley queue per fragment instance, shared by both request methods.
        queue = Volley.newRequestQueue(getActivity());
        if (SharedPreferencesUtils.getParam(getActivity(),
                SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString()
                .equals("vip")) {
            type_Vip = true;
        } else {
            type_Vip = false;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", FreshoneApplication.store_id);
        params.put("page", "1");
        params.put("size", "10");
        params.put("address_id", "-1");
        // Fills incotermList with exactly three entries, one per index 0 to 2.
        for (int i = 0; i < 3; i++) {
            Country country = new Country();
            if (i == 0) {
                country.setName("联系客服");
            } else if (i == 1) {
                country.setName("物流售后");
            } else if (i == 2) {
                country.setName("企业合作");
            }
            incotermList.add(country);
        }
    }

    /**
     * 加载网络
     */
    private void queuehttp(Map<String, String> params, final String type,
                           final String type_id) {
        // Every branch of both callbacks stops this dialog.
        CommonUtil.startProgressDialog(getActivity());
        url = Constants.getURL("http://api.fresh-shop.example/api/v1/goods_list.htm?mid=81617aZ6Ix", params);
        queue.add(new JsonObjectPostRequest(Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // The code is compared as a string, so a numeric 200 and "200" both pass.
                        // A missing code key makes opt return null, and toString then throws.
                        if (object.opt("code").toString().equals("200")) {
                            String data = object.opt("data").toString();
                            Gson gson = new Gson();
                            goodsType = gson.fromJson(data, GoodsType.class);
                            // "-1" is passed only by the scroll listener to append the next page;
                            // any other value first empties the list. For example, a category tap
                            // with id "7" clears the list, and page 3 loaded by scrolling is added
                            // after pages 1 and 2.
                            if (!type_id.equals("-1")) {
                                goods.clear();
                            }
                            goods.addAll(goodsType.getGoods());
                            // total_cnt is passed to the adapter only when this page has goods and
                            // the count is non-empty. For example, "23" becomes
                            // setitem_position(23).
                            if (goodsType.getGoods().size() > 0
                                    && !goodsType.getTotal_cnt().equals("")) {
                                int items = Integer.valueOf(goodsType.getTotal_cnt());
                                goodsContentadapter.setitem_position(items);
                            }
                            goodsContentadapter.notifyDataSetChanged();

                            // Marks the first parsed category as selected ("1") and clears the
                            // rest. These are freshly parsed objects, so the marks reach the menu
                            // only when the type "Y" branch copies them into cates.
                            for (int i = 0; i < goodsType.getCates().size(); i++) {
                                if (i == 0) {
                                    ((Cates) goodsType.getCates().get(i)).setIscancel("1");
                                } else {
                                    ((Cates) goodsType.getCates().get(i)).setIscancel("");
                                }
                            }


                            // Only select_store passes "Y". It rebuilds the menu and resets
                            // s_type_id to the first category, so later paging follows that
                            // category.
                            if (type.equals("Y")) {
                                if (goodsType.getCates().size() > 0) {
                                    s_type_id = ((Cates) goodsType.getCates().get(0)).getType_id();
                                }
                                cates.clear();
                                cates.addAll(goodsType.getCates());
                                goodsTypeadapter.notifyDataSetChanged();
                            }


                            CommonUtil.stopProgressDialog();
                            // Waits one second on a background thread before letting the scroll
                            // listener load again. This keeps one scroll from firing several page
                            // requests.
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

                                ;
                            }.start();
                            list_content.onRefreshComplete();
                        } else {
                            CommonUtil.stopProgressDialog();
                            list_content.onRefreshComplete();
                            isdi = true;
                            CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure also ends the pull animation and reopens paging after a
                // one-second delay.
                list_content.onRefreshComplete();
                CommonUtil.stopProgressDialog();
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

                    ;
                }.start();
                CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
            }
        }, null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        title_name = (TextView) view.findViewById(R.id.title_name);
        title_left = (ImageButton) view.findViewById(R.id.title_left);
        // Both title buttons are hidden here, so the hotline popup can open only if something else
        // makes title_right visible.
        title_left.setVisibility(View.GONE);
        title_right = (ImageView) view.findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);
        title_right.setOnClickListener(this);
        title_name.setOnClickListener(this);

        list_menu = (ListView) view.findViewById(R.id.list_menu);
        goodsTypeadapter = new GoodsTypeAdapter(getActivity(), cates);
        list_menu.setAdapter(goodsTypeadapter);
        list_menu.setOnItemClickListener(new GoodsTypeOnItemClickListener());

        list_content = (PullToRefreshListView) view
                .findViewById(R.id.list_content);
        goodsContentadapter = new GoodsContentAdapter(getActivity(), goods);
        list_content.setAdapter(goodsContentadapter);
        // Only the pull-down gesture is enabled; more pages are loaded by the scroll listener, not
        // by pulling up.
        list_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_content.setOnRefreshListener(new MyOnRefreshListener());
        list_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the last visible row reaches the item count and isdi allows it. The
                // state check reads the field my_scrollState, not the scrollState argument.
                if (mtotalItemCount == lastVisibleItem
                        && my_scrollState == SCROLL_STATE_IDLE && isdi) {
                    // Closed before the request. When no more pages exist, no request runs, so
                    // isdi stays false until a later request finishes.
                    isdi = false;
                    // page and total_page are strings from the last response. Integer.valueOf
                    // throws NumberFormatException if either is empty or not numeric.
                    int page = Integer.valueOf(goodsType.getPage());
                    int total_page = Integer.valueOf(goodsType.getTotal_page());
                    // For example, with page "3" and total_page "3" nothing is requested; with
                    // page "2" page 3 is requested and appended because type_id is "-1".
                    if (page >= total_page) {
                        list_content.onRefreshComplete();
                    } else {
                        page += 1;
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("store_id", FreshoneApplication.store_id);
                        params.put("size", "10");
                        params.put("address_id", "-1");
                        params.put("page", page + "");
                        params.put("type_id", s_type_id);
                        queuehttp(params, "NO", "-1");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, first row 5 with 5 rows visible gives 10. With 10 items in total,
                // the end is reached.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;
            }
        });

        // The adapter sets each row's position as the view tag; both listeners read it back to
        // index into goods.
        goodsContentadapter.setItem_addspingListener(new item_addspingListener());
        goodsContentadapter.setItem_LayoutListener(new item_LayoutListener());
    }

    private class item_addspingListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be an Integer that is a valid index into goods, or the cast or get
            // throws.
            int pos = (Integer) v.getTag();
            Goods good = goods.get(pos);
            aadSpaing(good);
        }
    }


    private class item_LayoutListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            Goods good = goods.get(pos);
            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("goods_id", good.getGoods_id());
            startActivity(intent);
        }
    }

    ;


    /**
     * 添加购物车
     */
    private void aadSpaing(Goods good) {
        // Each tap adds a new cart entry with quantity "1", even when the same goods_id is already
        // in the cart.
        SpingData datas = new SpingData();
        datas.setGoods_id(good.getGoods_id());
        datas.setGoods_num("1");
        datas.setGoods_name(good.getGoods_name());
        datas.setGoods_pic(good.getImage_url());
        // VIP users are charged the discount price; the discount price is also stored on its own
        // for every user.
        if (type_Vip) {
            datas.setPrice(good.getDiscount_price());
        } else {
            datas.setPrice(good.getPrice());
        }

        datas.setDiscount_price(good.getDiscount_price());
        datas.setGoods_send_type(good.getGoods_send_type());
        datas.setAmount(good.getAmount());
        FreshoneApplication.datas.add(datas);
        FreshoneApplication.getlistspingdata(FreshoneApplication.datas);
        // The badge on MainActivity is shown once the shared cart list has entries; its text comes
        // from datas_num rather than the list size.
        if (FreshoneApplication.datas.size() < 1) {
            MainActivity.goods_num.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.goods_num.setVisibility(View.VISIBLE);
        }
        MainActivity.goods_num.setText(FreshoneApplication.datas_num + "");
        CommonUtil.toast_imag(getActivity(), "已成功添加");
    }

    private class GoodsTypeOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Single selection: clears every category's mark, then marks only the tapped row.
            for (int i = 0; i < cates.size(); i++) {
                ((Cates) cates.get(i)).setIscancel("");
            }
            ((Cates) cates.get(arg2)).setIscancel("1");
            if (((Cates) cates.get(arg2)).getIscancel().equals("1")) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("store_id", FreshoneApplication.store_id);
                params.put("address_id", "-1");
                // This request carries no page or size keys, only the store, address and category.
                params.put("type_id", ((Cates) cates.get(arg2)).getType_id());
                s_type_id = ((Cates) cates.get(arg2)).getType_id();
                // Passing the category id as type_id clears the goods list before the new
                // category's goods are added; "N" keeps the current menu.
                queuehttp(params, "N", ((Cates) cates.get(arg2)).getType_id());
            }
            goodsTypeadapter.notifyDataSetChanged();
        }
    }

    /**
     * mtotalItemCount and lastVisibleItem are written by onScroll and compared in
     * onScrollStateChanged to detect the end of the list.
     */
    private int mtotalItemCount;
    // 最后一个条目是否存在屏幕中的位置
    private int lastVisibleItem;
    private int my_scrollState;

    // 为true时允许加载下一页，请求结束1秒后重新置为true
    private boolean isdi = true;

    private class MyOnRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Shows the current date and time, abbreviated, as the pull header's last-updated
            // label.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", FreshoneApplication.store_id);
            params.put("size", "10");
            params.put("address_id", "-1");
            // Reloads the current category. No page key is sent, and "-2" makes queuehttp clear
            // the goods before adding the response.
            params.put("type_id", s_type_id);
            queuehttp(params, "NO", "-2");
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Only the label is updated here; with PULL_FROM_START mode this pull-up path makes no
            // request.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_choose, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is started here and ended in onPause under the same page name.
        MobclickAgent.onPageStart("MainActivity");
        String address_xc = SharedPreferencesUtils.getParam(getActivity(),
                SharedPreferencesUtilsConstants.ADDRESS_XIANGXI, "").toString();
        String address_my = SharedPreferencesUtils.getParam(getActivity(),
                SharedPreferencesUtilsConstants.ADDRESS_MY, "").toString();
        // With no saved address, the first-address screen opens, and select_store still runs with
        // empty address parts.
        if (!address_my.equals("")) {
            title_name.setText(CommonUtil.stringFilter("配送至:" + address_my.replace(",", "")));
            if (!address_xc.equals("")) {
                is_address_xx = true;
                // Commas and line breaks are stripped from the saved region before the detail is
                // added, then stringFilter is applied to the whole title.
                title_name.setText(CommonUtil.stringFilter("配送至:" + address_my.replace(",", "").replace("\n", "") + address_xc));
            } else {
                is_address_xx = false;
            }
        } else {
            startActivity(new Intent(getActivity(), FirstSelectAddressActivity.class));
        }
        // Runs on every resume, so coming back to this screen re-resolves the store and reloads
        // page one.
        select_store();
        // The VIP flag is re-read into the adapter on each resume, while type_Vip for cart prices
        // is set only in onCreate.
        if (SharedPreferencesUtils.getParam(getActivity(),
                SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString()
                .equals("vip")) {
            goodsContentadapter.settype_Vip(true);
            goodsContentadapter.notifyDataSetChanged();
        } else {
            goodsContentadapter.settype_Vip(false);
            goodsContentadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only re-read when the fragment becomes visible again, since the VIP status may have
        // changed while it was hidden.
        if (!hidden) {
            if (SharedPreferencesUtils.getParam(getActivity(),
                    SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString()
                    .equals("vip")) {
                goodsContentadapter.settype_Vip(true);
                goodsContentadapter.notifyDataSetChanged();
            } else {
                goodsContentadapter.settype_Vip(false);
                goodsContentadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_name:
                // When no detailed address was found in onResume, the add-address screen opens
                // with EXISTENCE cleared.
                if (!is_address_xx) {
                    // 说明不存在详细
                    AddressConstants.EXISTENCE = false;//设置信息都不存在，进去后添加的时候该保存的为true
                    Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                    startActivity(intent);
                } else {
                    // 说明存在详细
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    startActivity(intent);
                    //记录传递过去的intent状态
                    SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.CJOOSE_INTENT_ADDRESS, "0");
                }
                break;
            case R.id.title_right:
                phoneme(v);
                break;

            default:
                break;
        }
    }

    /**
     * @Title: phoneme
     * @Description: 弹出自定义ListView的PopupWindow
     */

    private void phoneme(View v) {
        // A new popup is built on every tap and shown under the tapped view.
        PopupWindow = new ListviewPopupWindow(getActivity(), incotermList,
                R.id.title_right);
        // 从哪个控件底部开始显示
        PopupWindow.showAsDropDown(v);

        PopupWindow
                .setitemclicklistener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The entry name only sets the dialog title; the dial button uses one
                        // fixed number for all three entries.
                        actionPhone(incotermList.get(position).getName());
                        PopupWindow.dismiss();
                    }
                });

    }

    /**
     * 打电话
     */
    private void actionPhone(String name) {
        final CustomDialog dialog = new CustomDialog(getActivity(),
                R.layout.layout_dialog, R.style.Theme_dialog);
        dialog.show();
        TextView dialog_cancel = (TextView) dialog
                .findViewById(R.id.dialog_cancel);

        TextView dialog_dial = (TextView) dialog.findViewById(R.id.dialog_dial);

        TextView dialog_title = (TextView) dialog
                .findViewById(R.id.dialog_title);

        dialog_title.setText(name);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ACTION_CALL dials at once instead of opening the dialer, which needs the
                // CALL_PHONE permission.
                Uri uri = Uri.parse("tel:4000-000-000");
                startActivity(new Intent(Intent.ACTION_CALL, uri));
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取当前地址对应门店的id
     */
    private void select_store() {
        // The dialog stays open through the chained queuehttp call, which stops it, or is stopped
        // here on a non-200 code or a transport error.
        CommonUtil.startProgressDialog(getActivity());//显示dialog
        // Joins three saved region parts and the detailed address with dashes. For example, parts
        // "P", "C", "D" and detail "X" give "P-C-D-X"; with all four empty it becomes "---".
        String address_desc = "";
        address_desc += (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.GET_STORE_PUT_SH, "")
                .toString());
        address_desc += "-";
        address_desc += (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.GET_STORE_PUT_S, "")
                .toString());
        address_desc += "-";
        address_desc += (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.GET_STORE_PUT_Q, "")
                .toString());
        address_desc += "-";
        address_desc += (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.ADDRESS_XIANGXI, "")
                .toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("pos_x", "");
        params.put("pos_y", "");
        params.put("address_desc", address_desc);
        params.put("address_id", "");
        // Uses getURLencode, unlike queuehttp's getURL, since address_desc holds free text.
        url = Constants.getURLencode("http://api.fresh-shop.example/api/v1/merchant/select_store.htm?mid=81617aZ6Ix", params);
        queue.add(new JsonObjectPostRequest(Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // Both keys are read before the code is checked, so a missing data key
                        // throws even on an error response.
                        String code = object.opt("code").toString();
                        String data = object.opt("data").toString();
                        if (code.equals("200")) {
                            String steat_Id;
                            try {
                                // optString returns "" when the data object has no id.
                                steat_Id = new JSONObject(data).optString("id");
                                // A matching id keeps the store. A different one replaces the
                                // global store id, saves it, and sets IS_GH_STORE_ID so other
                                // screens can tell the store changed.
                                if (steat_Id.equals(FreshoneApplication.store_id)) {
                                    // 门店相同
                                    FreshoneApplication.IS_GH_STORE_ID = false;
                                } else {
                                    // 门店不相同，重新赋值
                                    FreshoneApplication.store_id = steat_Id;
                                    //存入本地
                                    SharedPreferencesUtils.setParam(getActivity(), SharedPreferencesUtilsConstants.STORE_ID, steat_Id);
                                    FreshoneApplication.IS_GH_STORE_ID = true;
                                }
                                // 加载该门店的商品
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("store_id",
                                        FreshoneApplication.store_id);
                                params.put("page", "1");
                                params.put("size", "10");
                                params.put("address_id", "-1");
                                // Type "Y" rebuilds the category menu and "-2" clears the goods,
                                // so the screen shows page one of the resolved store.
                                queuehttp(params, "Y", "-2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
                            CommonUtil.stopProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also ends any pull animation, since this request can run while a refresh header
                // is showing.
                list_content.onRefreshComplete();
                CommonUtil.stopProgressDialog();
                CommonUtil.toast(getActivity(), "服务器错误，请稍后重试!");
            }

        }, null));
    }
}
