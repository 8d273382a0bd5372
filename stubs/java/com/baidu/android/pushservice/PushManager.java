// Stand-in for the Baidu Push SDK, which can't be had here: there is no push server to bind
// to, so startWork binds nothing and no onBind arrives; the push state is only remembered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean enabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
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
