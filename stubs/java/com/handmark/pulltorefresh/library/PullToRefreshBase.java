// Small replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh), which can't be had here: what a refreshable view offers. In the library it is a view class; here it is
// an interface, so PullToRefreshListView can be a ListView itself.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    void setMode(Mode mode);

    void setOnRefreshListener(OnRefreshListener2<T> listener);

    void onRefreshComplete();

    ILoadingLayout getLoadingLayoutProxy();
}
