/*
 * Shows one section's goods as a swipeable pager of detail pages, ten goods per page, with a row
 * of dots marking the current one. onCreate reads the section, the chosen goods position and the
 * category list from the intent, and initUI builds the page that holds that position. A fling past
 * a third of the screen width on the last or first slot opens a progress dialog. After a
 * one-second background sleep it posts a message to handler, which moves pages and rebuilds the
 * fragments. pages, section, currentItem and cates are static so that the static finishs can turn
 * them into an overall goods index before closing.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.adapter.GoodsDataInfoViewPager;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.fragment.GoodsdataInfoFragment;
import com.torrano.freshone.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDataInfoActivity extends FragmentActivity {
    /**
     * Holds the running instance so the static finishs can call finish on it; it is set in
     * onCreate.
     */
    private static GoodsDataInfoActivity goodsDataInfoActivity;
    public static ViewPager mViewPager;
    private GoodsDataInfoViewPager mvpAdapter;
    private LinearLayout mLinerLayout;
    private ImageView view_imag;
    public static int pages = 1;//当前的页
    public static int page_size = 10;//每次存储的最多个数
    public static int section = 0;//当前的位置的section
    private static int position = 0;//选择的是哪个产品的position
    private int flaggingWidth;//用来探测位移的宽度
    private static List<Cates> cates=new ArrayList<Cates>();
    public static FrameLayout mian_layout1;
    private GestureDetector gestureDetector;
    private static int currentItem=0;//当前的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_data_info);
        goodsDataInfoActivity = this;
        gestureDetector = new GestureDetector(this, new GuideViewTouch());//定义手势
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率
        // This is the minimum horizontal travel for a fling to change page; for example, a screen
        // 1080 pixels wide gives 360.
        flaggingWidth = dm.widthPixels / 3;
        section = getIntent().getIntExtra("section", section);
        position = getIntent().getIntExtra("position", position);
        // Starts as the slot within the current page of ten, the same index onPageSelected later
        // writes.
        currentItem=position % 10;
        // Replaces the static list, and initUI indexes it with section, so the extra must be
        // present and hold more than section entries.
        cates = (List<Cates>) getIntent().getSerializableExtra("cates");
        initUI();
    }

    /**
     * 根据当前的position获取当前的页码
     *
     * @param position
     */
    private void getpos(int position) {
        // position / 10 is integer division, so positions 0 to 9 give page 1 and position 23 gives
        // page 3.
        pages = (int) (Math.ceil(position / 10) + 1);
    }

    //初始化ViewPager及当前页的商品
    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.goods_data_info_vp);
        mLinerLayout = (LinearLayout) findViewById(R.id.view_imag_layout);
        mian_layout1 = (FrameLayout) findViewById(R.id.layout_main_f2);
        mvpAdapter = new GoodsDataInfoViewPager(getSupportFragmentManager(), mfragments);
        mViewPager.setAdapter(mvpAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // getpos must run before getCates, because getCates slices the goods by pages.
        mfragments.clear();
        getpos(position);
        List<Cates_goods> catesList = getCates(cates.get(section).getCates_goods());
        int size = catesList.size();
        Log.e("section", section + "mViewPager:" + mViewPager.getBottom());
        // Each fragment gets its own goods item, the whole section list and the originally chosen
        // position.
        for (int i = 0; i < size; i++) {
            GoodsdataInfoFragment fragment = new GoodsdataInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cates", catesList.get(i));
            bundle.putSerializable("catesList", (Serializable) cates.get(section).getCates_goods());
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            mfragments.add(fragment);
        }
        mvpAdapter.setFragments(mfragments);
        // The dot and the pager both use the slot within the page; for example, position 23 shows
        // slot 3 of page 3.
        UpdetaViewImag(position % 10);
        mViewPager.setCurrentItem(position % 10);
    }


    /**
     * Rebuilds the indicator with one 5dp dot per fragment and highlights the dot at index code; a
     * code outside that range leaves every dot plain.
     */
    private void UpdetaViewImag(int code) {
        mLinerLayout.removeAllViews();
        for (int i = 0; i < mfragments.size(); i++) {
            view_imag = new ImageView(this);
            if (i == code) {
                view_imag.setImageResource(R.drawable.shape_but_bg);
            } else {
                view_imag.setImageResource(R.drawable.shape_yuan_hui_bg);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 5), CommonUtil.dip2px(this, 5));
            lp.leftMargin = CommonUtil.dip2px(this, 10);
            mLinerLayout.addView(view_imag, lp);
        }
    }

    /**
     * Holds the fragments of the page on screen; initUI and both page-change methods clear and
     * refill it before giving it to the adapter.
     */
    private List<Fragment> mfragments = new ArrayList<Fragment>();

    private boolean upDetaViewPagRight_boo = true;
    /**
     * Runs on the main thread, where the pager can be rebuilt: arg1 200 asks for the previous page
     * and 100 for the next, and both cases close the dialog opened in onFling.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 200://右滑，代表需要向前一页
                    if (pages == 1) {
                        CommonUtil.toast(getApplicationContext(), "已经到第一个商品了！");
                    } else {
                        pages--;
                        upDetaViewPagLeft();
                    }
                    CommonUtil.stopProgressDialog();//结束动画
                    break;
                case 100://左滑，代表需要向后一页
                    // Another page exists only while the goods up to this page's end fall short of
                    // the total; for example, pages 2 with 23 goods gives 20 < 23, so pages
                    // becomes 3.
                    if ((pages * page_size) < cates.get(section).getCates_goods().size()) {
                        Log.e("pages * page_size", "" + pages * page_size);
                        Log.e("cates.size()", "" + cates.size());
                        pages++;
                        upDetaViewPagRight();
                    } else {
                        CommonUtil.toast(getApplicationContext(), "已经是最后一个商品了！");
                    }
                    CommonUtil.stopProgressDialog();//结束动画
                    break;
            }

        }
    };

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 0 && positionOffsetPixels == 0)
                if(position==9){
                    isend=true;
                }
            }

        @Override
        public void onPageSelected(int position) {
            // Slot 9 is the last slot of a full page, and this flag lets a left fling there load
            // the next page.
            if(position==9){
                currentItem_b=true;
            }else{
                currentItem_b=false;
            }
            currentItem=position;
            UpdetaViewImag(position);
            pos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept for onFling, which loads the next page only when this is 0, the idle state.
            Velocity_state = state;
        }
    }

    private boolean isend = false;
    private int pos = -1;
    private boolean currentItem_b=false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the action becomes ACTION_CANCEL before
        // normal dispatch, so the views below receive a cancel.
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        //实现手势识别监听，监听特殊的点，比如左滑或者右滑
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // In a left fling the finger moves from larger to smaller x; with minVelocity at 0,
            // any nonzero horizontal speed passes.
            if (e1.getX() - e2.getX() > flaggingWidth && Math.abs(velocityX) > minVelocity) {
                if (currentItem_b && Velocity_state == 0) {//当用户在最后一项左滑的时候增加一页
                    CommonUtil.startProgressDialog(GoodsDataInfoActivity.this);
                    new Thread() {
                        public void run() {
                            try {
                                // The wait runs off the main thread, and the result comes back
                                // through handler so the pager is rebuilt on the main thread.
                                Thread.sleep(1000);
                                Message msg = new Message();
                                msg.arg1 = 100;
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                }
            } else if (e2.getX() - e1.getX() > flaggingWidth && Math.abs(velocityX) > minVelocity) {
                if (currentItem == 0) {//当用户在第一项右滑的时候减少一页
                    CommonUtil.startProgressDialog(GoodsDataInfoActivity.this);
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Message msg = new Message();
                                msg.arg1 = 200;
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                }
            }
            // Returning false means a fling does not make dispatchTouchEvent cancel the event, so
            // the ViewPager still finishes its own swipe.
            return false;
        }
    }

    /**
     * Returns the goods of page pages, from index (pages - 1) * page_size up to pages * page_size;
     * with 23 goods, page 3 yields indices 20 to 22, and a page past the end yields an empty list.
     */
    private List<Cates_goods> getCates(List<Cates_goods> catesList) {
        List<Cates_goods> cates = new ArrayList<Cates_goods>();
        cates.clear();
        int m = ((pages - 1) * page_size);
        if (m < 0) {
            m = 0;
        }
        for (int i = m; i < catesList.size(); i++) {
            if (i < (pages * page_size)) {
                cates.add(catesList.get(i));
            }
        }
        return cates;
    }

    /**
     * 加载上一页的商品，并停在该页最后一项
     */
    private void upDetaViewPagLeft() {
        mViewPager = (ViewPager) findViewById(R.id.goods_data_info_vp);
        // Runs after pages was lowered from above 1, so the rebuilt page is full and slot 9
        // exists.
        mViewPager.removeAllViews();
        mfragments.clear();
        List<Cates_goods> catesList = getCates(cates.get(section).getCates_goods());
        int size = catesList.size();
        for (int i = 0; i < size; i++) {
            GoodsdataInfoFragment fragment = new GoodsdataInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cates", catesList.get(i));
            bundle.putSerializable("catesList", (Serializable) cates.get(section).getCates_goods());
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            mfragments.add(fragment);
        }
        // A new adapter is built, and it receives the same mfragments list that was just refilled.
        mvpAdapter = new GoodsDataInfoViewPager(getSupportFragmentManager(), mfragments);
        mvpAdapter.setFragments(mfragments);
        mViewPager.setAdapter(mvpAdapter);
        // Opens the previous page on its last slot, the item just before the one shown when the
        // swipe began.
        mViewPager.setCurrentItem(9);
        UpdetaViewImag(9);
    }

    private void upDetaViewPagRight() {//这里仅更新
        mViewPager = (ViewPager) findViewById(R.id.goods_data_info_vp);
        mViewPager.removeAllViews();
        mfragments.clear();
        List<Cates_goods> catesList = getCates(cates.get(section).getCates_goods());
        int size = catesList.size();
        for (int i = 0; i < size; i++) {
            GoodsdataInfoFragment fragment = new GoodsdataInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cates", catesList.get(i));
            bundle.putSerializable("catesList", (Serializable) cates.get(section).getCates_goods());
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            mfragments.add(fragment);
        }
        mvpAdapter = new GoodsDataInfoViewPager(getSupportFragmentManager(), mfragments);
        mvpAdapter.setFragments(mfragments);
        mViewPager.setAdapter(mvpAdapter);
        // The new page opens at slot 0, so currentItem and currentItem_b are reset here for
        // onFling and finishs.
        currentItem = 0;
        currentItem_b = false;
        UpdetaViewImag(0);
    }

    @Override
    public void onBackPressed() {
        finishs();
    }

    //finish当前的页面
    public static void finishs() {
        // Stores the viewed goods' index across all sections as earlier sections' goods plus
        // earlier pages plus the slot; for example, 5 earlier goods, pages 2 and slot 1 give 5 +
        // 10 + 1 = 16.
        if (pages == 1) {
            FreshoneApplication.mIndste = (getTopSize()) + currentItem;
        } else {
            FreshoneApplication.mIndste = (getTopSize()) + ((pages - 1) * page_size) + currentItem;
        }
        Log.e("mIndste", "getTopSize" + getTopSize() + "(pages - 1)" + ((pages - 1) * page_size) + "currentItem" + currentItem);
        goodsDataInfoActivity.finish();
    }

    /**
     * Adds up the goods counts of sections 0 to section - 1 and skips any section whose goods list
     * is null; section 0 gives 0.
     */
    private static int getTopSize() {
        int sun = 0;
        if (section != 0) {
            for (int i = 0; i < section; i++) {
                if (cates.get(i).getCates_goods() != null) {
                    sun = sun + cates.get(i).getCates_goods().size();
                }
            }
        }
        return sun;
    }

    private int Velocity_state = -1;
    private int minVelocity =0;//最小滑动速度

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
}
