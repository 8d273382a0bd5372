/*
 * Maps flat list positions onto sections. Each section's starting position and the total row count
 * are cached on first use, and notifyDataSetChanged and notifyDataSetInvalidated drop that cache.
 * Every lookup scans the cached starts array from the beginning. The final BaseAdapter methods
 * route each position to the abstract per-section methods, and the two view types keep header
 * views and item views in separate recycling pools.
 */
package com.torrano.freshone.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter of PinnedHeaderListView: each section is one header row followed by
 * getCountForSection(section) item rows. Flat list positions (without the list's own header views)
 * are mapped to (section, position in section); a header row has position -1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * View type values; they must stay below getViewTypeCount.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    /** First flat position (the header row) of each section; null until computed. */
    private int[] mSectionStarts;
    /**
     * Total rows including headers. It is set together with mSectionStarts in starts(), so read it
     * only after calling starts().
     */
    private int mCount;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Example: section counts 2, 0 and 3 give starts 0, 3 and 4 and a total of 8, since each
     * section adds its items plus one header row.
     */
    private int[] starts() {
        if (mSectionStarts == null) {
            int sections = getSectionCount();
            int[] starts = new int[sections];
            int count = 0;
            for (int i = 0; i < sections; i++) {
                starts[i] = count;
                count += getCountForSection(i) + 1;
            }
            mCount = count;
            mSectionStarts = starts;
        }
        return mSectionStarts;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before observers are notified, so any counts they read are rebuilt
        // from the new data.
        mSectionStarts = null;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionStarts = null;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        starts();
        return mCount;
    }

    /** The section that holds the flat position; 0 when there is none. */
    public final int getSectionForPosition(int position) {
        int[] starts = starts();
        int section = 0;
        // Keeps the last section whose start is not past the position. With starts 0, 3 and 4,
        // position 3 gives section 1 and position 5 gives section 2; a negative position, or no
        // sections at all, gives 0.
        for (int i = 0; i < starts.length && starts[i] <= position; i++) {
            section = i;
        }
        return section;
    }

    /** The index of the flat position within its section; -1 for the section header. */
    public int getPositionInSectionForPosition(int position) {
        int[] starts = starts();
        // Without sections there is no start to subtract from.
        if (starts.length == 0) {
            return 0;
        }
        // Minus one skips the header row: with starts 0, 3 and 4, position 6 gives 6 - 4 - 1 = 1.
        return position - starts[getSectionForPosition(position)] - 1;
    }

    public final boolean isSectionHeader(int position) {
        int[] starts = starts();
        // Starts ascend, so the scan stops at the first start past the position.
        for (int start : starts) {
            if (start == position) {
                return true;
            }
            if (start > position) {
                break;
            }
        }
        return false;
    }

    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            // Header rows carry no item; getItemId likewise returns -1 for them.
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
