/*
 * Feeds a ViewPager from a fixed list of views that are already built. A page's view is added to
 * the pager when the page is created and removed when the pager lets it go. The page object handed
 * back is the view itself, which isViewFromObject relies on.
 */
package com.torrano.freshone.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over prebuilt views: the picture gallery of a goods detail page.
 */
public class GoodsdataInfoFragmentAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();
    private FragmentActivity mActivity;

    public GoodsdataInfoFragmentAdapter(FragmentActivity activity, List<View> views) {
        mActivity = activity;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can be handed out again while it is still attached elsewhere. addView throws
        // IllegalStateException for a child that already has a parent, so the view is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
