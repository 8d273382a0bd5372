// Stand-in for the Baidu Push SDK, which can't be had here: there is no push server, so no
// message ever arrives. startWork answers as the SDK does once bound: the ACTION_RECEIVE
// METHOD_BIND broadcast to the app's own receiver (onBind, error code 0), with a user id and a
// channel id made on this machine from ANDROID_ID, the same for one device from start to start.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {
    private static boolean enabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String ids = UUID.nameUUIDFromBytes(("baidu-push:" + androidId).getBytes()).toString().replace("-", "");
        context.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND)
                .putExtra(PushConstants.EXTRA_ERROR_CODE, 0)
                .putExtra(PushConstants.EXTRA_APP_ID, apiKey)
                .putExtra(PushConstants.EXTRA_USER_ID, ids.substring(0, 16))
                .putExtra(PushConstants.EXTRA_CHANNEL_ID, ids.substring(16))
                .putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString()));
    }

    public static void resumeWork(Context context) {
        enabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
