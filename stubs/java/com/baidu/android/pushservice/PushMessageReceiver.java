// Stand-in for the Baidu Push SDK, which can't be had here: the base of the app's push
// receiver. onReceive turns the broadcasts described in PushConstants into the callbacks; the
// others (unbind, tags, notification arrived) never come here. Subclasses override what they use.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra(PushConstants.EXTRA_EXTRA);
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING), custom);
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT), custom);
        } else if (PushConstants.ACTION_RECEIVE.equals(action)
                && PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
            onBind(context, intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0),
                    intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                    intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                    intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID),
                    intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID));
        }
    }

    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
    }

    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
    }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
    }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    public void onMessage(Context context, String message, String customContentString) {
    }

    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
    }

    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
    }
}
