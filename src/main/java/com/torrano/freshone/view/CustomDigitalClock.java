/*
 * setEndTime stores the deadline and starts a ticker that redraws the time left and reposts itself
 * on the next whole second until time is up. mTicking is the shared flag that lets the ticker stop
 * itself and lets a view reattached to a window resume the countdown.
 */
package com.torrano.freshone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to the payment deadline of an order: shows the time left as "剩余 mm:ss" (hours
 * added when needed), once a second, and "00:00" once the deadline has passed.
 */
public class CustomDigitalClock extends TextView {

    private long mEndTime;
    private boolean mTicking;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            long left = mEndTime - System.currentTimeMillis();
            setText("剩余 " + format(left));
            if (left > 0) {
                // Delaying by what is left of the current second keeps ticks on whole seconds: at
                // a clock reading ending in .300 s, the next run comes 700 ms later.
                postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
            } else {
                mTicking = false;
            }
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** @param endTime the deadline, in milliseconds since the epoch */
    public void setEndTime(long endTime) {
        mEndTime = endTime;
        // Dropping any pending tick first keeps a second call from leaving two tickers running.
        removeCallbacks(mTicker);
        mTicking = true;
        mTicker.run();
    }

    static String format(long millis) {
        // Rounds up so a partial second still shows: 61001 ms gives 62 s, printed as 01:02. A
        // negative value clamps to 0, giving 00:00.
        long seconds = Math.max(0, (millis + 999) / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTicking) {
            removeCallbacks(mTicker);
            mTicker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
