/*
 * Feeds a ViewPager from a fixed list of prebuilt page views, adding and removing those same views
 * as pages come and go. A tap on page N opens HomeWebViewActivity with the URL of entry N in the
 * MerInfo ad list, so page views and ads must line up by index.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.torrano.freshone.HomeWebViewActivity;
import com.torrano.freshone.ens.MerAds;
import com.torrano.freshone.ens.MerInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowViewAdapter extends PagerAdapter {

	/**
	 * The constructor replaces this empty default with the caller's list and uses that list
	 * directly.
	 */
	private List<View> imagePageViews = new ArrayList<View>();
	private Activity activity;
	private MerInfo info;

	public ShowViewAdapter(Activity activity, final List<View> imagePageViews, MerInfo info) {
		this.imagePageViews = imagePageViews;
		this.activity = activity;
		this.info = info;
	}

	/**
	 * 获取当前数量
	 */
	@Override
	public int getCount() {
		return imagePageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 销毁条目
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) imagePageViews.get(position));
	}

	/**
	 * The page view itself is returned as the key object, which is why isViewFromObject compares
	 * by identity; it is added filling the pager in both directions (-1 is MATCH_PARENT).
	 */
	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(imagePageViews.get(position), new FrameLayout.LayoutParams(-1, -1));

		((View) imagePageViews.get(position)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (info != null) {
					String url = ((MerAds) info.getMer_ads().get(position)).getUrl();
					// Nothing happens when info is null or the URL is empty.
					if (!url.isEmpty()) {
						Intent intent = new Intent(activity,HomeWebViewActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					}
				}
			}
		});
		return imagePageViews.get(position);
	}

}
