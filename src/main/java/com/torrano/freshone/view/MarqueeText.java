package com.torrano.freshone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that scrolls sideways without end (the cart's store message).
 */
public class MarqueeText extends TextView {

    private boolean mScrolling;

    public MarqueeText(Context context) {
        super(context);
        setup();
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Prepares a new run; the text scrolls in its full length whatever the screen width. */
    public void init(WindowManager windowManager) {
        // Stops the scroll until startScroll is called.
        mScrolling = false;
        setSelected(false);
    }

    public void startScroll() {
        mScrolling = true;
        // Selecting the view starts the marquee.
        setSelected(true);
    }

    public void stopScroll() {
        mScrolling = false;
        setSelected(false);
    }

    /** The marquee of a TextView runs only while it is focused or selected. */
    @Override
    public boolean isFocused() {
        // Reporting focus while scrolling keeps the marquee running when another view holds the
        // focus.
        return mScrolling || super.isFocused();
    }
}
