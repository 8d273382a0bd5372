/*
 * A WebView that shares vertical drags with its scrolling parent. When the page is scrolled to its
 * bottom, an upward drag is handed to the parent; otherwise the parent is told not to intercept.
 * The scroll range is captured on the first scroll change and checked on each touch-down.
 */
package com.torrano.freshone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView2 extends WebView {

    public CustWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustWebView2(Context context) {
        this(context, null);
    }

    public CustWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    boolean allowDragBottom = true;//允许下拉到底，即允许listView的滑动事件
    float downY = 0;

    /**
     * This is reset to true on every ACTION_DOWN. Once it is cleared, the rest of that gesture
     * goes to the parent.
     */
    boolean needConsumeTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            needConsumeTouch = true;
            if (maxScroll > 0) {
                // Being within 2 px of the end counts as the bottom. maxScroll stays -1 until a
                // scroll has happened, so before that a drag never passes to the parent.
                if (getScrollY() + getMeasuredHeight() >= maxScroll - 2) {
                    allowDragBottom = true;
                } else {
                    allowDragBottom = false;
                }
            } else {
                allowDragBottom = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else if (allowDragBottom) {
                // Example: a touch down at raw Y 800 that moves to 797 gives 3 > 2. That is a
                // finger moving up, so the gesture is released to the parent.
                if (downY - ev.getRawY() > 2) {
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }

        }
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    int maxScroll = -1;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (maxScroll < 0) {
            maxScroll = this.computeVerticalScrollRange();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
