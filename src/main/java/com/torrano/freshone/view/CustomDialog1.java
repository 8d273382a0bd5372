package com.torrano.freshone.view;

import android.content.Context;

/**
 * A CustomDialog that the back key and outside taps cannot close: it is left only through its
 * own buttons (error exit, forced update, card payment wait).
 */
public class CustomDialog1 extends CustomDialog {

    public CustomDialog1(Context context, int layout, int style) {
        super(context, layout, style);
        // The back key does nothing, so the dialog has to be dismissed in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
