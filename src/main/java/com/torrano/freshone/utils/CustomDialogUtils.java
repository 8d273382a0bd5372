/*
 * Shows one-message modal dialogs built from a few layouts and wires their buttons to close the
 * dialog, in some cases also calling an ICustomDialogUtils callback. Each method creates a new
 * CustomDialog, shows it, looks up its views by id, then sets the message text and gravity and
 * attaches the click listeners. Every method stores its dialog in the one static field dialog1.
 * Every click handler dismisses whatever dialog1 holds at the moment of the click, which may not
 * be the dialog that owns the button.
 */
package com.torrano.freshone.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.interfaces.ICustomDialogUtils;
import com.torrano.freshone.view.CustomDialog;

public class CustomDialogUtils {

    /**
     * Holds the most recently created dialog from any method below. A new call replaces it without
     * dismissing the earlier one.
     */
    private static CustomDialog dialog1;

    /**
     * Shows layout_dialog1 as a single-button notice. The cancel button gets a listener but is
     * then hidden, which leaves only the confirm button, and that button only dismisses. The
     * activity is used only to build the dialog.
     */
    public static void showCustomDialog(final Activity activity,String content,int mGravity){
        dialog1 = new CustomDialog(activity, R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setGravity(mGravity);
        layout_dialog_content.setText(content);

        dialog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
            }
        });
        // GONE also removes the button from the layout's space, and while it is GONE it cannot be
        // tapped.
        dialog_cancel.setVisibility(View.GONE);
        dialog_dial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
            }
        });
    }
    /**
     * Shows the same kind of notice on layout_custom_dialog, which needs only the confirm and
     * content views. There is no callback, so the caller is not told when the dialog closes.
     */
    public static void showCustomDialogWh(final Activity activity,String content,int mGravity){
        dialog1 = new CustomDialog(activity, R.layout.layout_custom_dialog, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setGravity(mGravity);
        layout_dialog_content.setText(content);
        dialog_dial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Works like showCustomDialogWh but calls the callback's dialog_dial after dismissing. The
     * callback is not checked for null, so a null callback throws NullPointerException on the
     * click, after the dialog has already closed.
     */
    public static void showCustomDialogWhf(final Activity activity, String content, int mGravity, final ICustomDialogUtils mICustomDialogUtils){
        dialog1 = new CustomDialog(activity, R.layout.layout_custom_dialog, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        layout_dialog_content.setGravity(mGravity);
        layout_dialog_content.setText(content);
        dialog_dial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
                mICustomDialogUtils.dialog_dial();
            }
        });
    }
    /**
     * As in showCustomDialogWhf, the dialog is dismissed before the callback runs, so the callback
     * can open another dialog without it being closed.
     */
    public static void showCustomDialogWhTow(Activity activity,String content,int mGravity,final ICustomDialogUtils mICustomDialogUtils){
        // Uses a layout that also holds a dialog_del button. That button closes the dialog without
        // calling the callback.
        dialog1 = new CustomDialog(activity, R.layout.layout_custom_dialog_1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        TextView dialog_del = (TextView) dialog1.findViewById(R.id.dialog_del);
        layout_dialog_content.setGravity(mGravity);
        layout_dialog_content.setText(content);
        dialog_dial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
                mICustomDialogUtils.dialog_dial();
            }
        });
        dialog_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
            }
        });
    }
    /**
     * Uses layout_dialog1 with both buttons visible and relabelled. A null label is passed to
     * setText unchanged. Only the confirm button calls the callback, and it does so after
     * dismissing, as in showCustomDialogWhTow.
     */
    public static void showCustomDialog(final Activity activity, String content, String dialog_dial_name, String dialog_del_name, int mGravity, final ICustomDialogUtils mICustomDialogUtils){
        dialog1 = new CustomDialog(activity, R.layout.layout_dialog1, R.style.Theme_dialog);
        dialog1.show();
        TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
        TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
        // The cancel view of layout_dialog1 is held here as dialog_del. Unlike in the
        // three-argument showCustomDialog, it stays visible.
        TextView dialog_del = (TextView) dialog1.findViewById(R.id.dialog_cancel);
        layout_dialog_content.setGravity(mGravity);
        layout_dialog_content.setText(content);
        dialog_dial.setText(dialog_dial_name);
        dialog_del.setText(dialog_del_name);
        dialog_dial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
                mICustomDialogUtils.dialog_dial();
            }
        });
        dialog_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog1.dismiss();
            }
        });
    }

}
