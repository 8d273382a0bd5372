/*
 * On every measure the height limit is replaced with a huge AT_MOST bound, so the grid measures
 * all its rows and reports their full height instead of scrolling.
 */
package com.torrano.freshone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the height of all its rows, for use inside a ScrollView.
 */
public class OnMeasureGridView extends GridView {

    public OnMeasureGridView(Context context) {
        super(context);
    }

    public OnMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size clear of the two mode bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
