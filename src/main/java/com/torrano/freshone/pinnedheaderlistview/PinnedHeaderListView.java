/*
 * Draws the adapter's header view for the section of the first visible row on top of the list,
 * after the rows themselves are drawn, and shifts it up while the next section's header row is
 * closer to the top than its height. The header view is cached together with the section it was
 * built for. setAdapter, a data-set change and a size change clear that section, so the next
 * dispatchDraw fetches the view again and re-measures it. The nested OnItemClickListener turns raw
 * ListView click positions into section and in-section positions using the same adapter mapping.
 */
package com.torrano.freshone.pinnedheaderlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the section at the top of the
 * list drawn over the rows; the next header pushes it up when it arrives. The pinned copy is only
 * drawn, it takes no touches.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when setAdapter receives anything other than a SectionedBaseAdapter, including a
     * wrapped one; dispatchDraw then pins nothing.
     */
    private SectionedBaseAdapter mAdapter;
    private View mHeader;
    /**
     * The section mHeader was built and measured for; -1 matches no section, so the next draw
     * rebuilds the view.
     */
    private int mHeaderSection = -1;

    /**
     * After a data change the same position may belong to a different section, so the cached
     * section is dropped rather than trusted.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mHeaderSection = -1;
        }

        @Override
        public void onInvalidated() {
            mHeaderSection = -1;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Stops the previous adapter from resetting this view once it has been replaced.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // The old view came from the previous adapter, so it is not offered back as convertView.
        mHeader = null;
        mHeaderSection = -1;
        super.setAdapter(adapter);
    }

    /** Item clicks reported by section and position in section; null removes the listener. */
    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header was measured to the old width; clearing the section makes dispatchDraw
        // measure it again.
        mHeaderSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || getChildCount() == 0) {
            return;
        }
        // getFirstVisiblePosition counts views added with addHeaderView, which the adapter does
        // not know about; subtracting them gives an adapter position. That position is negative
        // while such a view is at the top, and then nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (mHeader == null || section != mHeaderSection) {
            // The previous header view is passed as convertView, so the adapter can rebind it for
            // the new section.
            mHeader = mAdapter.getSectionHeaderView(section, mHeader, this);
            mHeaderSection = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Exact padded width and unspecified height, so the header takes its natural height;
            // it is laid out at the origin and placed by the canvas translation below.
            mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        }
        int headerHeight = mHeader.getHeight();
        int offset = 0;
        // The next section's header row pushes the pinned one up as it reaches it.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            // Children past the adapter's last row, such as footer views, end the scan.
            if (position >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        // Saving and restoring keeps the translation and clip from affecting anything drawn later.
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, mHeader.getWidth(), headerHeight);
        mHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * Click listener that reports taps on items as (section, position in section) and taps on
     * section header rows separately.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // With header or footer views, the ListView wraps the adapter in a
            // HeaderViewListAdapter; its header count is subtracted and the wrapped adapter is
            // used.
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            int position = rawPosition;
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Clicks on the list's own header or footer views fall outside the adapter range and
            // are dropped.
            if (!(adapter instanceof SectionedBaseAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
            int section = sectioned.getSectionForPosition(position);
            // A header row has no in-section position, so it gets its own callback.
            if (sectioned.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, sectioned.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
