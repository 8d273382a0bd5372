package com.torrano.freshone.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.PushMessageReceiverUtils;

/**
 * Registered by the main screens (MainUtils.registerReceivers) for the ordered broadcast
 * "com.torrano.freshone.pushmessage" that PushMessageReceiverUtils.sendBroadcast sends with a push
 * message in "message". While a screen is up, a new message is queued and shown in the push dialog
 * over it (a repeated one is dropped), and the broadcast goes no further.
 */
public class MyPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (message == null) {
            return;
        }
        // A finishing screen gets no dialog. Returning here also skips the abort, so the broadcast
        // goes on to other receivers.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A message already queued (same content and type) is dropped: no second dialog.
        int queued = Constants.mPushMessageReceiver.size();
        PushMessageReceiverUtils utils = new PushMessageReceiverUtils(context, message);
        // The constructor queues the message; the queue growing is the only sign the message was
        // new.
        if (Constants.mPushMessageReceiver.size() > queued) {
            utils.showDialog(utils.getPushMessageReceiver());
        }
        // abortBroadcast only has effect on an ordered broadcast, hence the guard.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
