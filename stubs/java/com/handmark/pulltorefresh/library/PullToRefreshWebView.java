// Small replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh), which can't be had here: the app names this type only for a field it never sets, so it is a plain WebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends WebView {
    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
