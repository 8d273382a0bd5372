package com.torrano.freshone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WebView of CommunityWebViewEndFragment: a CustWebView2, which hands the drag back to its
 * scrolling parent once the page is scrolled to the bottom.
 */
public class CustWebView extends CustWebView2 {

    public CustWebView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from layout XML.
     */
    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
