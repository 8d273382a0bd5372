package com.torrano.freshone.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.utils.PushMessageReceiverUtils;
import com.torrano.freshone.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Xiaomi push receiver. The registration result gives the regId ("mRegId") that LoginUtils
 * registers with the backend (regist_client, push_type xiaomi). A pass-through message goes to
 * the running app as the "com.torrano.freshone.pushmessage" broadcast, or else to the status bar;
 * a tapped notification opens the main screen with the message.
 */
public class MiPushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		List<String> arguments = message.getCommandArguments();
		Log.e("MiPushMessageReceiver", "register " + message.getResultCode() + " " + arguments);
		// Saved only for a successful register command that has arguments; the first argument is
		// the regId.
		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
				&& message.getResultCode() == ErrorCode.SUCCESS
				&& arguments != null && arguments.size() > 0) {
			SharedPreferencesUtils.setParam(context, "mRegId", arguments.get(0));
		}
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		String content = message.getContent();
		// Empty content is dropped and neither broadcast nor shown.
		if (content == null || content.equals("")) {
			return;
		}
		// Same routing as the Baidu receiver: a broadcast while the app runs, the status bar
		// otherwise.
		if (PushMessageReceiverUtils.isStartUpApp(context)) {
			PushMessageReceiverUtils.sendBroadcast(context, content);
		} else {
			PushMessageReceiverUtils.showNotificationManager(context, R.drawable.simple_notification_icon, content);
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is required to start an activity from a receiver's context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The content is passed as it is, without the empty check of onReceivePassThroughMessage.
		intent.putExtra("message", message.getContent());
		context.startActivity(intent);
	}
}
