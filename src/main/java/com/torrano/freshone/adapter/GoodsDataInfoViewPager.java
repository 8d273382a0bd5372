package com.torrano.freshone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the goods detail screen, one GoodsdataInfoFragment per goods of the current page of ten.
 */
public class GoodsDataInfoViewPager extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public GoodsDataInfoViewPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. Changes made to it elsewhere show only after setFragments
        // or notifyDataSetChanged.
        mFragments = fragments;
    }

    /** Replaces the pages; every page is built again. */
    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged, so after
        // setFragments the new fragments are shown instead of the old ones being kept.
        return POSITION_NONE;
    }
}
