package com.torrano.freshone.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout with the given style (R.style.Theme_dialog). The content is
 * set in the constructor, so findViewById works before show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layout, int style) {
        // style is the dialog theme the window is built with.
        super(context, style);
        setContentView(layout);
    }
}
