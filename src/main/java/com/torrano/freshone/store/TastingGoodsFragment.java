/*
 * Shows the store's tasting goods in a pull-to-refresh list that pages through PTastingGoods. The
 * presenter is given this fragment as its callback, and each list it delivers to
 * getStoreForetasteList is appended to mDataList. The first page is requested in onCreate, and
 * pulling down clears the list and asks for page one again. Reaching the bottom starts a worker
 * thread that waits 500 ms and then posts to mHandler, which asks for the page after the last
 * reply's page. The fragment also registers with PUpdataTastingList so updetaList can add like and
 * evaluation deltas to a row in place.
 */
package com.torrano.freshone.store;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.BindVIPActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.TastingGoodsDatainfoActivity;
import com.torrano.freshone.adapter.TastingGoodsAdapter;
import com.torrano.freshone.beans.TastingGoods;
import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.ens.MyOrder;
import com.torrano.freshone.ens.StoreForetasteCheckEvaluates;
import com.torrano.freshone.interfaces.ICustomDialogUtils;
import com.torrano.freshone.store.presenter.IPTastingGoods;
import com.torrano.freshone.store.presenter.IPupdataTastingList;
import com.torrano.freshone.store.presenter.PTastingGoods;
import com.torrano.freshone.store.presenter.PUpdataTastingList;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.CustomDialogUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TastingGoodsFragment extends Fragment implements
        View.OnClickListener , IPTastingGoods, IPupdataTastingList {

    private ImageButton title_left;
    private TextView title_name;
    private PullToRefreshListView myorder_list;
    private RelativeLayout layout_null_sping;
    private MyOrder myOrders = new MyOrder();
    private TastingGoodsAdapter adapter;
    private PTastingGoods mPTastingGoods;
    private TastingGoods mTastingGoods;
    /**
     * The adapter shares this one list: replies append to it, pull-down clears it and updetaList
     * edits rows by index, so it is changed in place and never reassigned.
     */
    private List<DataList> mDataList = new ArrayList<>();
    private int my_scrollState;
    /**
     * Set by onScroll to one past the last visible row; it equals mtotalItemCount when the bottom
     * row is on screen.
     */
    private int lastVisibleItem;
    private int mtotalItemCount;
    /**
     * Tag that startHandler puts in arg1 and that mHandler checks before loading the next page.
     */
    private static  int IS_END_BTOMM= 10;
    /**
     * Starts true so the first time the list reaches the bottom a load can be scheduled.
     */
    private boolean isScils=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested before any view exists. The third argument is the page
        // number, which mHandler later increments.
        mPTastingGoods=new PTastingGoods(getActivity(),this);
        mPTastingGoods.getStore_foretaste_list("16","","1","10");
        // Registers this fragment so updetaList can be called from elsewhere to adjust a row's
        // counts.
        PUpdataTastingList.setmIPupdataTastingList(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasting_goods, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_name=(TextView)view.findViewById(R.id.title_name);
        title_name.setText("商品试吃");
        title_left=(ImageButton)view.findViewById(R.id.title_left);
        title_left.setVisibility(View.INVISIBLE);
        myorder_list=(PullToRefreshListView)view.findViewById(R.id.tasting_goods_list);
        // Only pulling from the top is enabled, and that is what triggers onPullDownToRefresh.
        myorder_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉刷新监听器
        myorder_list.setOnRefreshListener(new MyOnRefreshListener());
        //设置ListView点击监听器
        myorder_list.setOnItemClickListener(new MyOnItemClickListener());
        //设置ListView滑动监听器
        myorder_list.setOnScrollListener(new MyOnScrollListener());
        // The adapter wraps mDataList itself, so later changes to that list only need
        // notifyDataSetChanged.
        adapter=new TastingGoodsAdapter(getActivity(), mDataList);
        myorder_list.setAdapter(adapter);
    }
    @Override
    public void getStoreForetasteList(TastingGoods mTastingGoods) {
        // The latest reply is kept because its paginator decides whether more pages exist and
        // which page comes next.
        this.mTastingGoods=mTastingGoods;
        isScils=true;
        // Appends rather than replaces; after a pull-down the fresh first page lands in the list
        // that onPullDownToRefresh already emptied.
        mDataList.addAll(mTastingGoods.getDataList());
        adapter.notifyDataSetChanged();
        // Ends the pull-down indicator; this also runs after a page loaded by scrolling.
        myorder_list.onRefreshComplete();
    }
    @Override
    public void StoreForetasteCheckEvaluate(StoreForetasteCheckEvaluates mStoreForetasteCheckEvaluates) {

    }
    @Override
    public void StoreForetasteAgreeEvaluate() {

    }
    //下拉刷新
    private class MyOnRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Emptied before the request, so the list stays blank until the reply arrives. Without
            // this, page one would be appended after the rows already shown.
            mDataList.clear();
            adapter.notifyDataSetChanged();
            mPTastingGoods.getStore_foretaste_list("16","","1","10");
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Only the last-updated label is refreshed here; no data is requested.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }

    }
    //ListView点击监听
    private class MyOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // There are three cases. A stored VIP type of "vip" with an account type other than
            // "1" opens the details. Account type "1" gets a plain notice whatever the VIP type.
            // Everyone else gets a dialog whose action opens BindVIPActivity.
            if(isVip()&&isAccount_type()==false){
                Intent intent=new Intent(getActivity(), TastingGoodsDatainfoActivity.class);
                // Row positions run one ahead of mDataList indexes, so tapping the first data row
                // gives position 1 and index 0. That index is also passed as "position", the same
                // index space updetaList works in.
                intent.putExtra("mDataList",(Serializable)mDataList.get(position-1));
                intent.putExtra("position",position-1);
                startActivity(intent);
            }else if(isAccount_type()){
                CustomDialogUtils.showCustomDialogWh(getActivity(), "仅限绑卡会员参与讨论",17);
            }else{
                CustomDialogUtils.showCustomDialogWhTow(getActivity(), "仅限绑卡会员参与讨论",17,new MyICustomDialogUtils());
            }

        }
    }
    //滑动监听
    private class MyOnScrollListener implements
            AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view,
                                         int scrollState) {
            // Runs on each scroll state change. It acts only when a reply is in hand and the last
            // row is visible, for example first 5 plus 6 visible equals 11 of 11 rows.
            if (mTastingGoods != null && mtotalItemCount == lastVisibleItem && my_scrollState==0) {
                // When the current page equals the page count there is nothing more to load, so
                // only a toast is shown.
                if(mTastingGoods.getPaginator().getPage().equals(mTastingGoods.getPaginator().getPages())){
                    CommonUtil.toast(getActivity(), "已经到底了");
                }else {
                    // isScils blocks a second delayed load while one is still pending;
                    // startHandler clears it and the page reply sets it again.
                    if (isScils == true) {
                        startHandler();
                    }
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // firstVisibleItem plus visibleItemCount is one past the last visible index, so it
            // equals totalItemCount exactly when the bottom row is showing.
            lastVisibleItem = firstVisibleItem + visibleItemCount;
            mtotalItemCount = totalItemCount;
        }

    }
    @Override
    public void updetaList(int pos, int like_amount, int evaluate_amount) {
            // Counts are stored as strings, so each one is parsed, shifted by its delta and
            // written back; a like count of "7" with like_amount 1 becomes "8". A non-numeric
            // count makes parseInt throw NumberFormatException.
            int int_like_amount=Integer.parseInt(mDataList.get(pos).getStore_foretaste_info().getLikeAmount());
            int_like_amount=int_like_amount+like_amount;
            mDataList.get(pos).getStore_foretaste_info().setLikeAmount(""+int_like_amount);
            int int_evaluate_amount=Integer.parseInt(mDataList.get(pos).getStore_foretaste_info().getEvaluateAmount());
            int_evaluate_amount=int_evaluate_amount+evaluate_amount;
            mDataList.get(pos).getStore_foretaste_info().setEvaluateAmount(""+int_evaluate_amount);
            adapter.notifyDataSetChanged();
    }
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment. The next-page request is therefore issued there, not on the sleeping
     * worker thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == IS_END_BTOMM) {
                // The next page is one past the page of the last reply; page 2 leads to a request
                // for page 3, with the same page size as the first request.
                int page=Integer.valueOf(mTastingGoods.getPaginator().getPage());
                page++;
                mPTastingGoods.getStore_foretaste_list("16","",""+page,"10");
            }
            super.handleMessage(msg);
        }
    };
    private void startHandler(){
        isScils=false;
        new Thread(){
            @Override
            public void run() {
                try {
                    // The half-second pause runs on a new thread so the UI thread is not blocked;
                    // the message then hands the work back to mHandler.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg=new Message();
                msg.arg1= IS_END_BTOMM;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, using the same page name, for page analytics.
        MobclickAgent.onPageEnd("MainActivity");
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            if(isVip()==false){
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        if(isVip()==false){
        }
    }
    private boolean isVip(){
        // A missing preference falls back to an empty string, which makes the check false.
        if (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip")) {
            return true;
        }else{

            return false;
        }
    }
    private boolean isAccount_type(){
        // Same lookup as isVip; it returns true only when the stored account type is the string
        // "1".
        if (SharedPreferencesUtils.getParam(getActivity(), SharedPreferencesUtilsConstants.FRESHOENACCOUNT, "").toString().equals("1")) {
            return true;
        }else{
            return false;
        }
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * Callback for the two-button dialog; dialog_dial opens the card-binding screen.
     */
    private class MyICustomDialogUtils implements ICustomDialogUtils {
        @Override
        public void dialog_dial() {
            startActivity(new Intent(getActivity(), BindVIPActivity.class));
        }
    }
}
