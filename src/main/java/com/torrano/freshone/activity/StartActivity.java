/*
 * Shows a full-screen guide of four welcome images in a ViewPager and then leaves for
 * MainActivity, or for StoreMainActivity when a "storeData" extra was passed in. The page listener
 * keeps currentItem in step with the pager and shows the button row only on the last page. Every
 * touch goes through a gesture detector before normal dispatch, so a long leftward fling on the
 * last page can also leave the guide. Each exit path stores "1" under IS_START_ACTIVITY and then
 * finishes this activity.
 */
package com.torrano.freshone.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.StartViewAdapter;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.StoreData;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index of the page last selected in the pager; the fling handler reads it to tell whether the
	 * last page is showing.
	 */
	private int currentItem = 0;
	/**
	 * Minimum horizontal fling distance in pixels, set in onCreate to a third of the screen width.
	 */
	private int flaggingWidth;
	private LinearLayout layout_is4;
	private LinearLayout layout_ProgressBar;

	private int[] imageResId;// 图片ID

	private ViewPager mViewPager;
	private StartViewAdapter adapter;
	private List<View> viewList;// 引导页的View列表

	private Button but_tg;
	private Button intent_me;
	private Button intent_main; 

	// 用来识别是否是滑动
	private GestureDetector gestureDetector;
	private StoreData storeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, so this comes ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_start);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division, so a 720 px wide screen gives 240.
		flaggingWidth = dm.widthPixels / 3;
	
		// Stays null when the extra is absent, and null selects the non-store targets in every
		// exit path.
		storeData = (StoreData) getIntent().getSerializableExtra("storeData");
		init();
	}

	private void init() {

		but_tg = (Button)findViewById(R.id.but_tg);
		intent_me = (Button)findViewById(R.id.intent_me);
		intent_main = (Button)findViewById(R.id.intent_main);
		
		but_tg.setOnClickListener(this);
		intent_me.setOnClickListener(this);
		intent_main.setOnClickListener(this);

		layout_is4 = (LinearLayout)findViewById(R.id.layout_is4);
		layout_ProgressBar= (LinearLayout) findViewById(R.id.layout_ProgressBar);
		mViewPager= (ViewPager) findViewById(R.id.viewpager);
		gestureDetector = new GestureDetector(this, new GuideViewTouch());
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		// The pager gets one page per entry here, so 3, the index checked in onPageSelected, is
		// the last page.
		imageResId = new int[] { R.drawable.welcome_1, R.drawable.welcome_2,R.drawable.welcome_3, R.drawable.welcome_4 };
		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(this);
			// Images are decoded once and the pages are built up front, so all four bitmaps stay
			// in memory while the guide is open.
			Bitmap bitmap = readBitMap(this, imageResId[i]);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 每个页面的view数据
			viewList.add(imageView);
		}
		
		adapter = new StartViewAdapter(this, viewList);
		// 设置数据
		mViewPager.setAdapter(adapter);
		// 设置默认开始位置
		mViewPager.setCurrentItem(0);
		// 设置手动切换的监听事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// Position 3 is the last of the four pages: it shows the button row and hides the
				// skip button.
				if (position==3) {
					layout_is4.setVisibility(View.VISIBLE);
					but_tg.setVisibility(View.INVISIBLE);
				} else {
					but_tg.setVisibility(View.VISIBLE);
					layout_is4.setVisibility(View.GONE);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// On each scroll callback off the last page, a new 800 ms animator sets the button
				// row's alpha from 0 up to the scroll offset (0.0 to 1.0). The row fades in while
				// the user drags toward the last page.
				if (arg0!=3) {					
					final float alpha = arg1;
					ObjectAnimator oa= ObjectAnimator.ofFloat(layout_is4, "alpha",0.0f,alpha); 
					oa.setDuration(800);
					oa.start();
				}
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}


	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector reports a touch as handled only when a listener callback returns true,
		// which here means a fling that has already left the guide. That event is then sent down
		// as ACTION_CANCEL, so the pager does not act on it.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	// 用来判断是否在最后一页向左滑动进入首页
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Passes only on the last page and when the gesture was more horizontal than vertical.
			// For example, a drag of 400 px across and 100 px down passes.
			if (currentItem == imageResId.length-1 && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				if ((e1.getX() - e2.getX()) <= -flaggingWidth|| (e1.getX() - e2.getX()) >= flaggingWidth) {

					// e1 minus e2 is positive when the finger moved left. With a 1080 px wide
					// screen, flaggingWidth is 360, so a leftward drag of 360 px or more opens
					// the main screen. A rightward drag of the same length matches the outer test but
					// does nothing here.
					if ((e1.getX() - e2.getX()) >= flaggingWidth) {
						// Unlike the skip button, this exit does not write APP_STATUS.
						Intent intent = new Intent(StartActivity.this, storeData == null ? MainActivity.class : StoreMainActivity.class);
						if (storeData != null) {
							intent.putExtra("storeData", storeData);
						}
						SharedPreferencesUtils.setParam(StartActivity.this, SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
						startActivity(intent);
						finish();
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * 根据Resource ID获取到Bitmap图片。
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 with ARGB_8888. A 1080 by 1920 image then
		// takes about 4 MB rather than 8 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onResume call, so the analytics agent records the time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_tg://到首页
			// Shows a progress dialog before the next activity starts, since loading it can take a
			// moment.
			CommonUtil.startProgressDialog(this);
			Intent intent;
			if (storeData == null) {
				intent = new Intent(this, MainActivity.class);
				// Records which shell the app entered, "no_store" or "store", depending on whether
				// storeData was given.
				SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtilsConstants
						.APP_STATUS, "no_store");
			} else {
				SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtilsConstants
						.APP_STATUS, "store");
				intent = new Intent(this, StoreMainActivity.class);
				intent.putExtra("storeData",storeData);
			}

			SharedPreferencesUtils.setParam(this, SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
			startActivity(intent);
			finish();
			break;
		case R.id.intent_me:
			// Shows the progress layout in place of the button row while the target activity
			// starts.
			layout_ProgressBar.setVisibility(View.VISIBLE);
			layout_is4.setVisibility(View.GONE);
			Intent intent_3;
			if (storeData==null) {
				// The tab index is set in static fields before the activity starts, so the target
				// opens on the "me" tab, 4 in both shells.
				MainActivity.TEB_NUM=4;
				// The store branch writes a different MAIN_START_NUM (3) from this one.
				FreshoneApplication.MAIN_START_NUM = 4;
				intent_3 = new Intent(this, MainActivity.class);
				SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtilsConstants
						.APP_STATUS, "no_store");
			} else {
				SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtilsConstants
						.APP_STATUS, "store");
				StoreMainActivity.TEB_NUM=4;
				FreshoneApplication.MAIN_START_NUM = 3;
				intent_3 = new Intent(this, StoreMainActivity.class);
				intent_3.putExtra("storeData",storeData);
			}
			SharedPreferencesUtils.setParam(this, SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
			startActivity(intent_3);
			finish();
			break;
		// Opens the main screen on its default tab and leaves APP_STATUS as it was.
		case R.id.intent_main:
			layout_ProgressBar.setVisibility(View.VISIBLE);
			layout_is4.setVisibility(View.GONE);
			Intent intent_2;
			if (storeData == null) {
				intent_2 = new Intent(this, MainActivity.class);
			} else {
				intent_2 = new Intent(this, StoreMainActivity.class);
				intent_2.putExtra("storeData",storeData);
			}
			SharedPreferencesUtils.setParam(this, SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
			startActivity(intent_2);
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
