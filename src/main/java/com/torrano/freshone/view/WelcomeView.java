/*
 * Draws one line of text, the app name string, in the middle of a white view, using one
 * anti-aliased paint that is set up in the constructor and reused on each draw.
 */
package com.torrano.freshone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torrano.freshone.R;

/**
 * The brand strip of the splash screen: the app name centred on white. WelcomeActivity hides it
 * while a cached gif start image plays.
 */
public class WelcomeView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public WelcomeView(Context context) {
        this(context, null);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = context.getString(R.string.app_name);
        paint.setColor(getResources().getColor(R.color.green));
        paint.setTextAlign(Paint.Align.CENTER);
        // 24 scaled pixels, so the size follows the user's font scale setting.
        paint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the glyphs sit centred on the middle line.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
