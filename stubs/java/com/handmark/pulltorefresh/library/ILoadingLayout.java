// Small replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh), which can't be had here: the text of the header shown while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
