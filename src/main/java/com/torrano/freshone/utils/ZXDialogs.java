/*
 * Shows a custom dialog whose body text is the given content; each of its two buttons only closes
 * it.
 */
package com.torrano.freshone.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.view.CustomDialog;

public class ZXDialogs {
	/**
	 * 显示带内容的提示框
	 * @param context
	 * @param content
	 *      
	 */
	public static void showDialog(Context context,String content){
		final CustomDialog dialog1 = new CustomDialog(context,
				R.layout.layout_dialog1, R.style.Theme_dialog);
		dialog1.show();

		TextView dialog_cancel = (TextView) dialog1.findViewById(R.id.dialog_cancel);
		TextView dialog_dial = (TextView) dialog1.findViewById(R.id.dialog_dial);
		TextView layout_dialog_content = (TextView) dialog1.findViewById(R.id.layout_dialog_content);
		layout_dialog_content.setText(content);
		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		// dialog_dial does the same dismiss as dialog_cancel and has no other action.
		dialog_dial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}
}
