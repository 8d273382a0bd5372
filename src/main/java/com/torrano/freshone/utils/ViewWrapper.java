/*
 * Wraps one view so an animator can treat its layout width and height as plain int properties.
 * Each getter prefers the layout params to the drawn size, so the animated value is the requested
 * size, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels.
 */
package com.torrano.freshone.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view "width" and "height" properties for ObjectAnimator.ofInt: each setter changes the
 * view's layout params and lays it out again.
 */
public class ViewWrapper {
    private final View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }

    public int getWidth() {
        // Falls back to the drawn width only while the view has no layout params, such as before
        // it is added to a parent.
        return mTarget.getLayoutParams() != null ? mTarget.getLayoutParams().width : mTarget.getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        if (lp == null) {
            // A view without params gets a new set, with the other dimension left to wrap its
            // content.
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        mTarget.setLayoutParams(lp);
        mTarget.requestLayout();
    }

    public int getHeight() {
        return mTarget.getLayoutParams() != null ? mTarget.getLayoutParams().height : mTarget.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        }
        lp.height = height;
        mTarget.setLayoutParams(lp);
        mTarget.requestLayout();
    }
}
