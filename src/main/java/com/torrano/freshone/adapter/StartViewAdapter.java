/*
 * Hands a fixed list of views to a ViewPager. A page's view is added full size when the page is
 * created and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over the guide pages of StartActivity; each page is a prebuilt view.
 */
public class StartViewAdapter extends PagerAdapter {

	private Activity activity;
	private List<View> views;

	public StartViewAdapter(Activity activity, List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The view is added without being detached from any earlier parent, so each view must have
		// no parent when its page is created.
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
