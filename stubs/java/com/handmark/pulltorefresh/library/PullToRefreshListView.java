// Small replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh), which
// can't be had here: a ListView that calls its OnRefreshListener2 when the user, starting at the
// top (or bottom) of the list, drags down (or up) far enough and lets go, as the mode allows.
// Like the library's list (extras enabled) it has a header row, so adapter positions in item
// clicks are shifted by one; the header shows "refreshing" and the last-updated label until
// onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private final TextView headerText;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<ListView> listener;
    private CharSequence lastUpdated;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    private final ILoadingLayout loadingLayout = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // The label is kept while no refresh is running and shows only at the next refresh,
            // whereas the library also shows it during the pull.
            lastUpdated = label;
            showHeader();
        }
    };

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        FrameLayout header = new FrameLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setVisibility(View.GONE);
        header.addView(headerText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayout;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(View.GONE);
    }

    /**
     * Unlike the library, whose header follows the finger with pull and release labels, nothing
     * shows here until the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtStart = isAtStart();
            downAtEnd = isAtEnd();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && downAtStart && isAtStart()
                    && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                startRefresh();
                listener.onPullDownToRefresh(this);
            } else if (-dy > pullDistance && downAtEnd && isAtEnd()
                    && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                startRefresh();
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        showHeader();
    }

    /**
     * A pull from the end also fills this top header row, where the library shows a footer at the
     * bottom.
     */
    private void showHeader() {
        if (refreshing) {
            headerText.setText(lastUpdated == null ? "正在刷新…" : "正在刷新…\n" + lastUpdated);
            headerText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAtStart() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean isAtEnd() {
        int last = getChildCount() - 1;
        return last < 0 || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(last).getBottom() <= getHeight() - getListPaddingBottom());
    }
}
