/*
 * Shows the detail header for one tasting item: an image carousel that advances on its own, a
 * strip of page indicators, the like and comment counts, the description, and an evaluate button.
 * onCreate reads a DataList and a list position from the host activity's intent. It builds one
 * image view per gallery entry, schedules the carousel, and asks the presenter whether the
 * customer may evaluate; the reply sets the button state. Tapping the button opens a dialog that
 * sends praise or unpraise, pushes the increments to the list updater and updates the counts shown
 * here. mIndexes is shared by the scroll task, the page listener and the indicator painting.
 */
package com.torrano.freshone.store.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.GoodsdataInfoFragmentAdapter;
import com.torrano.freshone.ens.DataList;
import com.torrano.freshone.ens.Gallery;
import com.torrano.freshone.store.presenter.IEvaluate;
import com.torrano.freshone.store.presenter.IEvaluateSuccess;
import com.torrano.freshone.store.presenter.PTastingGoods;
import com.torrano.freshone.store.presenter.PUpdataTastingList;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class TastingGoodsDatainfoTopFragment extends Fragment implements View.OnClickListener, IEvaluate {
    /**
     * Delay between automatic page changes, in milliseconds as postDelayed expects: 3000 ms is 3
     * seconds.
     */
    private static int CAROUSEL_DATA=3000;
    private ViewPager mViewParent;
    /**
     * Every post and removal of scrollTask goes through this one handler, so removeCallbacks in
     * onPause and onResume can cancel what init and ScrollTask posted.
     */
    private Handler handler = new Handler();
    private LinearLayout mLayout;
    /**
     * One image view per gallery entry, filled by data() and given to the pager adapter. Its size
     * is the wrap bound in ScrollTask.
     */
    private List<View> views = new ArrayList<View>();
    private int mIndexes = 0;//当前轮播图的下标
    /**
     * Index of this item in the tasting list, read from the "position" extra and passed to
     * updetaList. It stays 0 if the extra is absent.
     */
    private int position=0;
    private int screenWidth;
    private int screenHeight;
    private TextView ib_evaluate;
    private TextView dialog_cancel;
    private TextView dialog_dial;
    private CustomDialog dialog;
    private EditText layout_dialog_content;
    private ImageView ib_del;
    private PTastingGoods mPTastingGoods;
    private TextView goods_num;
    private TextView goods_content;
    private DataList mDataList;
    /**
     * Because this field is static, a listener registered through setmIEvaluateSuccess before the
     * fragment is created is still seen here; StoreForetasteEvaluate calls it.
     */
    private static IEvaluateSuccess mIEvaluateSuccess;
    private LinearLayout layout_top;
    private LinearLayout layout_bottom;
    private GoodsdataInfoFragmentAdapter adapter;
    private ScrollTask scrollTask = new ScrollTask();

    public TastingGoodsDatainfoTopFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a serializable DataList under "mDataList", because init and
        // onViewCreated dereference it straight away.
        mDataList= (DataList) getActivity().getIntent().getSerializableExtra("mDataList");
        position=getActivity().getIntent().getIntExtra("position",position);
        // init runs before any view exists, so data() has already filled views by the time
        // onViewCreated creates the adapter.
        init();
    }

    private void init() {
        screenWidth = CommonUtil.getScreenWidth(getActivity());
        screenHeight = CommonUtil.getScreenHeight(getActivity());
        data();
        handler.postDelayed(scrollTask, CAROUSEL_DATA);
        mPTastingGoods=new PTastingGoods(getActivity(),this);
        // The result arrives in StoreCustomerService, which changes ib_evaluate, a view assigned
        // only in onViewCreated.
        mPTastingGoods.Store_customer_service(mDataList.getGoods().getGoods_id());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("log","onCreateView");
        View view = inflater.inflate(R.layout.fragment_tasting_goodsdatainfo_top, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ib_evaluate = (TextView) view.findViewById(R.id.ib_evaluate);
        ib_evaluate.setOnClickListener(this);
        layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
        layout_bottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
        goods_num = (TextView) view.findViewById(R.id.goods_num);
        goods_content = (TextView) view.findViewById(R.id.goods_content);
        // Example: a likeAmount of "5" and an evaluateAmount of "2" give "5人喜欢  2人评论".
        String sre_num=mDataList.getStore_foretaste_info().getLikeAmount()+"人喜欢  "+ mDataList.getStore_foretaste_info().getEvaluateAmount()+"人评论";
        goods_num.setText(sre_num);
        goods_content.setText(mDataList.getGoods().getGoods_desc());
        // setLayoutWh needs layout_top's measured height, so it defers its work until after
        // layout.
        setLayoutWh();
        mViewParent = (ViewPager) view.findViewById(R.id.goods_data_info_frang_vp);
        mLayout = (LinearLayout) view.findViewById(R.id.layout_viewPager_view);
        adapter = new GoodsdataInfoFragmentAdapter(getActivity(), views);
        mViewParent.setAdapter(adapter);
        mViewParent.setOnPageChangeListener(new MyOnPageChangeListener());
        // The indicator strip is built after the adapter, with mIndexes still 0 at this point, so
        // the first dot is painted green.
        lyaoutViewUI();
    }

    /**
     * 动态添加UI
     */
    private void lyaoutViewUI() {
        /**清空已有的视图**/
        mLayout.removeAllViews();
        int size = mDataList.getGoods().getGallery().size();
        // With a single image no dots are added, and the strip stays empty after removeAllViews.
        if (size==1){

        }else {
            for (int i = 0; i < size; i++) {
                /**要显示的图片***/
                ImageView iamg = new ImageView(getActivity());

                /**设置显示的图片，当前下标的图片为绿色**/
                if (i == mIndexes) {
                    iamg.setImageResource(R.color.green);
                } else {
                    iamg.setImageResource(R.color.line);
                }

                /**给图片设置宽、高**/
                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each dot has weight 1, so the dots split the strip equally; with 4 images each
                // dot gets about a quarter of the width, minus the gaps.
                pl.weight = 1;
                /**给图片设置右面边距，最后一个不需要设置**/
                if (i != size - 1) {
                    // A 3dp gap goes after every dot except the last, so the row of dots ends
                    // flush with the strip's edge.
                    pl.rightMargin = CommonUtil.dip2px(getActivity(), 3);
                }
                iamg.setLayoutParams(pl);

                /**添加图到布局**/
                mLayout.addView(iamg);
            }
        }

    }

    private void data() {
        // Clearing first keeps a repeated call from adding a second set of images.
        views.clear();
        int size=mDataList.getGoods().getGallery().size();
        for (int i=0;i<size;i++) {
            SimpleDraweeView view = new SimpleDraweeView(getActivity());
            // Each gallery entry is cast to Gallery, and the fixed suffix is appended to its URL
            // before parsing.
            view.setImageURI(Uri.parse(((Gallery) mDataList.getGoods().getGallery().get(i)).getImg_url() + "@1e_400w_300h_1c"));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
    }

    private void setLayoutWh() {
        // The 30 ms delay lets layout run first, so that getHeight returns the measured height
        // instead of 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with screenHeight 1920, a layout_top height of 800 and 125dp converting
                // to 375 px, the bottom section gets 745 px.
                int bottom_h=screenHeight-layout_top.getHeight()- CommonUtil.dip2px(getActivity(),125);
                CommonUtil.setLayoutWh(layout_bottom,screenWidth,bottom_h);

            }
        },30);
    }

    /**
     * 每隔3秒钟跳转到下一页
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Example with 3 views: mIndexes 2 becomes 3, and the modulo brings it back to 0, the
            // first page. The size check avoids taking a modulo by zero, which throws
            // ArithmeticException.
            mIndexes++;
            if (views.size() > 0) {
                mIndexes = mIndexes % views.size();
            }
            // Changing the page fires onPageSelected, which repaints the indicator dots.
            mViewParent.setCurrentItem(mIndexes);
            // Re-posts itself; onPause removes the callback and onResume posts it again.
            handler.postDelayed(scrollTask, CAROUSEL_DATA);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes also update mIndexes, so the next automatic step continues from the page the
            // user picked.
            mIndexes = position;
            UPLayoutViewUI();
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 更新轮播图坐标点UI
     */
    private void UPLayoutViewUI() {
        // When there is only one image the strip has no children, so the loop does nothing.
        int size = mLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView v = (ImageView) mLayout.getChildAt(i);
            if (i == mIndexes) {
                v.setImageResource(R.color.green);
            } else {
                v.setImageResource(R.color.line);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is paused.
        handler.removeCallbacks(scrollTask);
        Log.e("log","onPause");
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            Log.e("log","onHiddenChanged");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first leaves only one pending scrollTask, even though init already posted one.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, CAROUSEL_DATA);
        Log.e("log","onResume");
    }

    @Override
    public void StoreForetasteEvaluate() {
        CommonUtil.toast(getActivity(),"评价成功");
        ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg_evaluate_a1);
        ib_evaluate.setClickable(false);
        // Requires a listener to have been registered through setmIEvaluateSuccess beforehand.
        mIEvaluateSuccess.Success();
    }

    public static void setmIEvaluateSuccess(IEvaluateSuccess IEvaluateSuccess){
        mIEvaluateSuccess=IEvaluateSuccess;
    }

    @Override
    public void StoreCustomerService(String data, String code) {
        // Code "200" enables evaluation. Any other code shows the already-evaluated text and
        // disables the button.
        if (code.equals("200")){
            ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg);
            ib_evaluate.setClickable(true);
            ib_evaluate.setText("我要评价");
        }else {
            ib_evaluate.setBackgroundResource(R.drawable.shape_but_bg_evaluate_a1);
            ib_evaluate.setClickable(false);
            ib_evaluate.setText("今天已评价");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_del:
                // Closing with ib_del sends nothing.
                dialog.dismiss();
                break;
            case R.id.dialog_dial:
                String str_contetn=layout_dialog_content.getText().toString();
                // Praise tells the list to add one like and one evaluation, and the local counts
                // get the same increments.
                mPTastingGoods.StoreForetasteEvaluate(mDataList.getGoods().getGoods_id(),str_contetn,"praise");
                PUpdataTastingList.getmIPupdataTastingList().updetaList(position,1,1);
                dialog.dismiss();
                UpdataUI(1,1);
                break;
            case R.id.dialog_cancel:
                String str_contetn_no=layout_dialog_content.getText().toString();
                // Unpraise adds only one evaluation: the like increment is 0.
                mPTastingGoods.StoreForetasteEvaluate(mDataList.getGoods().getGoods_id(),str_contetn_no,"unpraise");
                dialog.dismiss();
                PUpdataTastingList.getmIPupdataTastingList().updetaList(position,0,1);
                UpdataUI(0,1);
                break;
            case R.id.ib_evaluate:
                // Each tap builds a new dialog, and this fragment becomes the listener for its
                // buttons.
                evaluatedialog();
                break;
        }
    }

    private void UpdataUI(int like_amount, int evaluate_amount) {
        // Counts are parsed from the DataList strings each time and are not written back. Example:
        // "5" and "2" with UpdataUI(1,1) show 6 and 3. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int int_like_amount=Integer.parseInt(mDataList.getStore_foretaste_info().getLikeAmount());
        int_like_amount=int_like_amount+like_amount;
        int int_evaluate_amount=Integer.parseInt(mDataList.getStore_foretaste_info().getEvaluateAmount());
        int_evaluate_amount=int_evaluate_amount+evaluate_amount;
        String sre_num=int_like_amount+"人喜欢  "+ int_evaluate_amount+"人评论";
        goods_num.setText(sre_num);
    }

    private void evaluatedialog() {
        // The dialog's child views are looked up after construction and before show, so onClick
        // can read layout_dialog_content.
        dialog = new CustomDialog(getActivity(), R.layout.layout_evaluate_dialog, R.style.Theme_dialog);
        ib_del = (ImageView) dialog.findViewById(R.id.ib_del);
        dialog_cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        dialog_dial = (TextView) dialog.findViewById(R.id.dialog_dial);
        layout_dialog_content = (EditText) dialog.findViewById(R.id.layout_dialog_content);
        ib_del.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        dialog_dial.setOnClickListener(this);
        dialog.show();
    }

}
