package com.torrano.freshone.baidutui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.utils.PushMessageReceiverUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu push receiver. The bind result gives the channel and user ids that LoginUtils registers
 * with the backend (regist_client, push_type baidu). A message ({title, custom_content}) goes to
 * the running app as the "com.torrano.freshone.pushmessage" broadcast, or else to the status bar;
 * a tapped notification opens the main screen with the message.
 */
public class MyPushMessageReceiver extends com.baidu.android.pushservice.PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		Log.e("MyPushMessageReceiver", "onBind " + errorCode + " " + channelId + " " + userId);
		// The ids are saved only when errorCode is 0; a failed bind keeps whatever ids were saved
		// before.
		if (errorCode == 0) {
			SharedPreferencesUtils.setParam(context, SharedPreferencesUtilsConstants.CHANNEL_ID, channelId);
			SharedPreferencesUtils.setParam(context, SharedPreferencesUtilsConstants.USER_ID, userId);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// An empty message is dropped and neither broadcast nor shown.
		if (message == null || message.equals("")) {
			return;
		}
		// While the app runs, the message goes to MyPushBroadcastReceiver for the in-app dialog;
		// otherwise it goes to the status bar.
		if (PushMessageReceiverUtils.isStartUpApp(context)) {
			PushMessageReceiverUtils.sendBroadcast(context, message);
		} else {
			PushMessageReceiverUtils.showNotificationManager(context, R.drawable.simple_notification_icon, message);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		JSONObject message = new JSONObject();
		try {
			message.put("title", title);
			// custom_content is nested as an object, not a string. Text that is not JSON throws,
			// is logged, and the message goes on with the title only.
			if (customContentString != null && !customContentString.equals("")) {
				message.put("custom_content", new JSONObject(customContentString));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is required to start an activity from a receiver's context, which is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra holds JSON text, e.g. {"title":"Sale","custom_content":{...}}.
		intent.putExtra("message", message.toString());
		context.startActivity(intent);
	}
}
