/*
 * Shows an inflated layout as a floating system-alert window pinned at the top-left corner, with
 * at most one such window on screen at a time. Each call removes the window added by the previous
 * call before adding its own. It then stores the new view and its WindowManager in static fields
 * for the next call.
 */
package com.torrano.freshone.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.torrano.freshone.ens.PushMessageReceiver;

public class AlertDialog {
	private static WindowManager sWindowManager;
	private static LinearLayout sFloatLayout;
	
	public static void showAlertDialog(final Context context, int mLayout,final PushMessageReceiver mReceiver){		
			WindowManager.LayoutParams wmParams  ;		 
			WindowManager mWindowManager; 
			wmParams = new WindowManager.LayoutParams();
			mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT; 
			// Not focusable, so key input keeps going to the window underneath.
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;  
		    //以屏幕左上角为原点，设置x、y初始值，相对于gravity
			wmParams.x = 0;
			wmParams.y = 0;		   
		    //设置悬浮窗口长宽
			wmParams.width = LayoutParams.WRAP_CONTENT;
			wmParams.height = LayoutParams.WRAP_CONTENT;
			LinearLayout  mFloatLayout;
			LayoutInflater inflater = LayoutInflater.from(context);
			//获取浮动窗口视图所在布局
			mFloatLayout =(LinearLayout) inflater.inflate(mLayout, null);
			if (sFloatLayout != null) {
				sWindowManager.removeView(sFloatLayout);
				sFloatLayout = null;
			}
			// 添加mFloatLayout
			mWindowManager.addView(mFloatLayout, wmParams);
			sWindowManager = mWindowManager;
			sFloatLayout = mFloatLayout;
	}
}
