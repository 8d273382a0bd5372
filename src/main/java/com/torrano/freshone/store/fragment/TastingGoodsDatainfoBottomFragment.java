/*
 * Lists the evaluations for one tasting goods item, read from the host activity's intent, and lets
 * the user toggle agreement on each. PTastingGoods gets this fragment as its callback: onCreate
 * requests page one with page size 20. Each reply to StoreForetasteCheckEvaluate is appended to
 * mTastingGoodsEvaluates, which the adapter shows. Reaching the bottom either marks the end in the
 * adapter or requests the next page after a 500 ms delay on a worker thread. Registering with
 * TastingGoodsDatainfoTopFragment ties in Success, which clears the list and reloads page one.
 */
package com.torrano.freshone.store.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torrano.freshone.R;
import com.torrano.freshone.adapter.TastingGoodsDatainfoBottomAdapter;
import com.torrano.freshone.beans.TastingGoods;
import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.ens.StoreForetasteCheckEvaluates;
import com.torrano.freshone.ens.TastingGoodsEvaluate;
import com.torrano.freshone.store.presenter.IEvaluateSuccess;
import com.torrano.freshone.store.presenter.IPTastingGoods;
import com.torrano.freshone.store.presenter.PTastingGoods;

import java.util.ArrayList;
import java.util.List;

public class TastingGoodsDatainfoBottomFragment extends Fragment implements IPTastingGoods, IEvaluateSuccess {

    private ListView listview;
    private StoreData storeData;
    private DataList mDataList;
    private PTastingGoods mPTastingGoods;
    private StoreForetasteCheckEvaluates mStoreForetasteCheckEvaluates;
    /**
     * Backing list of the adapter. Replies append to it, Success clears it and agreement clicks
     * edit its entries by index.
     */
    private List<TastingGoodsEvaluate> mTastingGoodsEvaluates = new ArrayList<>();
    private TastingGoodsDatainfoBottomAdapter adapter;
    private int my_scrollState;
    private int lastVisibleItem;
    private int mtotalItemCount;
    private static  int IS_END_BTOMM= 10;
    /**
     * True while no delayed page load is pending; startHandler clears it and each evaluation reply
     * sets it back.
     */
    private boolean isScils=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("log", "onCreate");
        // Both objects come from the host activity's intent. "mDataList" is the same extra key the
        // list screen fills with the tapped row, and its goods id keys every evaluation request
        // here.
        storeData=(StoreData)getActivity().getIntent().getSerializableExtra("storeData");
        mDataList=(DataList)getActivity().getIntent().getSerializableExtra("mDataList");
        mPTastingGoods=new PTastingGoods(getActivity(),this);
        mPTastingGoods.Store_foretaste_check_evaluate(mDataList.getGoods().getGoods_id(),"1","20");
        // Registers this fragment as an IEvaluateSuccess through the static setter of
        // TastingGoodsDatainfoTopFragment.
        TastingGoodsDatainfoTopFragment.setmIEvaluateSuccess(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasting_goodsdatainfo_bottom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.fragment2_listview);
        adapter=new TastingGoodsDatainfoBottomAdapter(getActivity(), mTastingGoodsEvaluates);
        listview.setAdapter(adapter);
        // Agreement buttons in rows report clicks to Item_isHotOnClickListener, which reads the
        // row index from the view tag.
        adapter.setItem_isHotOnClickListener(new Item_isHotOnClickListener());
        listview.setOnScrollListener(new MyOnScrollListener());
    }
    private class MyOnScrollListener implements
            AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view,
                                         int scrollState) {
            // Nothing is checked until the first reply has arrived, since its paginator decides
            // whether another page exists.
            if (mtotalItemCount == lastVisibleItem && my_scrollState==0 && mStoreForetasteCheckEvaluates != null) {
                if(mStoreForetasteCheckEvaluates.getPaginator().getPage().equals(mStoreForetasteCheckEvaluates.getPaginator().getPages())){
                    // On the last page the adapter is told the end is reached instead of loading
                    // more.
                    adapter.setItem_end(true);
                }else {
                    if (isScils == true) {
                        startHandler();
                    }
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // One past the last visible row; it equals mtotalItemCount when the bottom row is
            // visible.
            lastVisibleItem = firstVisibleItem + visibleItemCount;
            mtotalItemCount = totalItemCount;
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("log","onPause");
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            Log.e("log","onHiddenChanged");
        }
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == IS_END_BTOMM) {
                // The page after the last reply's page is requested; page 1 leads to page 2.
                int page=Integer.valueOf(mStoreForetasteCheckEvaluates.getPaginator().getPage());
                page++;
                // The next page of evaluations is requested with the same page size as the first,
                // and its result is appended in StoreForetasteCheckEvaluate.
                mPTastingGoods.Store_foretaste_check_evaluate(mDataList.getGoods().getGoods_id(),""+page,"20");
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
    public void onResume() {
        super.onResume();

    }


    @Override
    public void getStoreForetasteList(TastingGoods mTastingGoods) {

    }

    @Override
    public void StoreForetasteCheckEvaluate(StoreForetasteCheckEvaluates mStoreForetasteCheckEvaluates) {
        // The presenter converts the evaluations and they are appended, so pages accumulate in the
        // order their replies arrive.
        mTastingGoodsEvaluates.addAll(mPTastingGoods.getTastingGoodsEvaluates(mStoreForetasteCheckEvaluates));
        adapter.notifyDataSetChanged();
        // Stored after appending so the next bottom check reads the new paginator; paging is then
        // reopened.
        this.mStoreForetasteCheckEvaluates=mStoreForetasteCheckEvaluates;
        isScils=true;
    }

    @Override
    public void StoreForetasteAgreeEvaluate() {

    }
    private class Item_isHotOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is read as an Integer index into mTastingGoodsEvaluates.
            int pos=(Integer)v.getTag();
            TastingGoodsEvaluate tastingGoodsEvaluate=mTastingGoodsEvaluates.get(pos);
            int int_AgreeAmount=0;
                // An empty agree count is treated as zero.
                if(!mTastingGoodsEvaluates.get(pos).getEvaluate().getAgreeAmount().equals("")) {
                    int_AgreeAmount = Integer.parseInt(mTastingGoodsEvaluates.get(pos).getEvaluate().getAgreeAmount());
                }
            // "agree" toggles to "unagree" and lowers the count by one. Any other value toggles to
            // "agree" and raises it by one. Missing agreement info counts as not yet agreed, so a
            // count of "3" then shows "4".
            if(tastingGoodsEvaluate.getAgree_info()!=null){
                if(tastingGoodsEvaluate.getAgree_info().equals("agree")){
                    int_AgreeAmount=int_AgreeAmount-1;
                    mTastingGoodsEvaluates.get(pos).setAgree_info("unagree");
                    // The row is changed locally before the request is sent, so the display
                    // updates without waiting for a reply.
                    mTastingGoodsEvaluates.get(pos).getEvaluate().setAgreeAmount(""+int_AgreeAmount);
                    mPTastingGoods.Store_foretaste_agree_evaluate(tastingGoodsEvaluate.getEvaluate().getId(),"unagree");
                }else {
                    int_AgreeAmount=int_AgreeAmount+1;
                    mTastingGoodsEvaluates.get(pos).setAgree_info("agree");
                    mTastingGoodsEvaluates.get(pos).getEvaluate().setAgreeAmount(""+int_AgreeAmount);
                    mPTastingGoods.Store_foretaste_agree_evaluate(tastingGoodsEvaluate.getEvaluate().getId(),"agree");
                }
            }else{
                mPTastingGoods.Store_foretaste_agree_evaluate(tastingGoodsEvaluate.getEvaluate().getId(),"agree");
                mTastingGoodsEvaluates.get(pos).setAgree_info("agree");
                int_AgreeAmount=int_AgreeAmount+1;
                mTastingGoodsEvaluates.get(pos).getEvaluate().setAgreeAmount(""+ int_AgreeAmount);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void Success() {
            // Clearing first means the reloaded page one replaces the old rows instead of being
            // appended after them.
            mTastingGoodsEvaluates.clear();
            mPTastingGoods.Store_foretaste_check_evaluate(mDataList.getGoods().getGoods_id(),"1","20");
    }
}
