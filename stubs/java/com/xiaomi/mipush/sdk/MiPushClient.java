// Stand-in for the Xiaomi Push SDK, which can't be had here: there is no push server, so
// registerPush registers nothing and no registration result arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
