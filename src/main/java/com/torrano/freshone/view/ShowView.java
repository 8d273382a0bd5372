/*
 * Shows a slideshow of image pages in a ViewPager, with a row of clickable indicator dots laid
 * over it. setIndicator and setIndicatorPosition store settings that are read when setEasyData
 * installs its adapter, because MyViewPager.setAdapter builds one dot per page and positions the
 * row at that moment. startShow then drives a Handler loop: it shows current_index, advances it
 * and reschedules itself every DURATION ms. Swipes and dot taps update current_index through the
 * page listener, so the loop continues from the chosen page, and disinHandler stops the loop.
 */
package com.torrano.freshone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 做为图片轮播控件
 */
public class ShowView extends FrameLayout{

    private Context context = null;
    private int unselect_id;//未选中的图片id
    private int selected_id;//选中的图片id
    /**
     * Both the timer loop and the page listener write this. In the loop it holds the index of the
     * next page to show.
     */
    private int current_index;//当前页面下标
    /**
     * Set when an adapter is installed. While it is zero, updateIndicator changes nothing and the
     * loop keeps resetting to page 0.
     */
    private int count;//图片总数

    private int user_gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;//外界设置的指示器的位置
    private int user_bottomMargin = 10;//外界设置的离底部的距离
    private int user_indicatorMargin = 10;//外界设置的两个指示点的距离

    private MyViewPager viewpager;
    private LinearLayout linear;
    /**
     * The delay between automatic page changes, in milliseconds; 5000 means one page every 5
     * seconds.
     */
    private int DURATION = 5000;
    public ShowView(Context context) {
        super(context);
        init(context);
    }

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        viewpager = new MyViewPager(context);
        viewpager.setBackgroundColor(0xFFFFFFFF);
        addView(viewpager, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linear = new LinearLayout(context);
        addView(linear);
    }


    /**
     * 设置指示器
     */
    public void setIndicator(int un_id, int select_id) {
        this.unselect_id = un_id;
        this.selected_id = select_id;
    }


    /**
     * 设置指示器的位置和间距
     */
    public void setIndicatorPosition(int gravity, int bottomMargin, int indicatorMargin) {
        this.user_gravity = gravity;
        this.user_bottomMargin = bottomMargin;
        this.user_indicatorMargin = indicatorMargin;
    }


    private static final int START = 1;
    private Handler handler;

    /**
     * 开始播放
     */
    @SuppressLint("HandlerLeak")
    public void startShow() {
        // Each START message wraps the index, shows that page, then advances the index and posts
        // the next message. Example with 3 pages: the index runs 0, 1, 2, and when it reaches 3 it
        // is reset to 0.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (current_index >= count)
                    current_index = 0;//循环播放
                updateIndicator();
                viewpager.setCurrentItem(current_index);//更新位置、页面
                current_index++;
                handler.sendEmptyMessageDelayed(START, DURATION);
            }
        };
        updateIndicator();
        // The first message is sent without delay, so page current_index appears at once and later
        // pages follow every DURATION ms.
        handler.sendEmptyMessage(START);
    }

    /**
     * 页面停止
     */
    public void disinHandler() {
        if(handler!=null) {
            // This removes only pending START messages. Calling startShow again creates a new
            // Handler and resumes from the current index.
            handler.removeMessages(START);
        }
    }

    /**
     * 切换间隔
     */
    public void setDuration(int duration){
        DURATION = duration;
    }

    public MyViewPager getViewPager() {
        return viewpager;
    }

    /**
     * 设置显示的数据-添加图片资源
     */
    public void setEasyData(ArrayList<Integer> list_id) {
        // Every page's ImageView is built up front. Installing the adapter also sets count and
        // adds the indicator dots.
        MyAdapter myadapter = new MyAdapter(list_id);
        viewpager.setAdapter(myadapter);
    }

    /**
     * 自定义PagerAdapter适配器
     */
    class MyAdapter extends PagerAdapter {
        private ArrayList<ImageView> imagePageViews;

        public MyAdapter(ArrayList<Integer> list_id) {
            imagePageViews = new ArrayList<>();
            int count = list_id.size();
            for (int i = 0; i <count; i++) {
                ImageView img = new ImageView(context);
                img.setImageResource(list_id.get(i));
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                imagePageViews.add(img);
            }
        }

        @Override
        public int getCount() {
            return imagePageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imagePageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imagePageViews.get(position), new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));

            return imagePageViews.get(position);
        }
    }

    /**
     * 更新指示器
     */
    private void updateIndicator() {
        // This assumes the first count children of the indicator row are the ImageViews added in
        // MyViewPager.setAdapter, in page order.
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) linear.getChildAt(i);
            if (current_index == i)
                img.setBackgroundResource(selected_id);
            else
                img.setBackgroundResource(unselect_id);
        }
    }




    public class MyViewPager extends ViewPager {

        public MyViewPager(Context context) {
            super(context);
            setOnPageChangeListener(new ImagePageChangeListener());
        }

        @Override
        public void setAdapter(PagerAdapter arg0) {
            // count is set first because the loop below creates one dot per page from it.
            count = arg0.getCount();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            // A zero width with weight 1 lets the dots share the row's width equally. The same
            // LayoutParams object is used for every dot.
            lp.weight = 1;
            lp.rightMargin = user_indicatorMargin;

            View.OnClickListener listener = new MyIndicatorListener();
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(context);
                // The tag holds the page index, which MyIndicatorListener reads back to jump to
                // that page.
                img.setTag(i);
                img.setOnClickListener(listener);
                linear.addView(img, lp);
            }

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.gravity = user_gravity;
            lp2.bottomMargin = user_bottomMargin;
            linear.setLayoutParams(lp2);
            super.setAdapter(arg0);
        }




    }

    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {//当前页面改变时，同时还要更新指示器
            // A swipe to page 2 sets current_index to 2. The next timer tick then shows page 2
            // again and advances the index to 3.
            current_index = arg0;
            updateIndicator();
        }

    }

    private class MyIndicatorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            viewpager.setCurrentItem(index);
        }

    }

}
