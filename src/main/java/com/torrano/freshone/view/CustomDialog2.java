package com.torrano.freshone.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A CustomDialog that covers the whole screen from the top (the filter panel of ScreenUtils,
 * which animates its own panel size inside it).
 */
public class CustomDialog2 extends CustomDialog {

    public CustomDialog2(Context context, int layout, int style) {
        super(context, layout, style);
        // Guarded because the window may be missing.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            // Both sides are set to MATCH_PARENT so the dialog fills the screen instead of
            // wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
