// Stand-in for the Xiaomi Push SDK, which can't be had here: there is no push server, so no
// message ever arrives. registerPush answers as the SDK does once registered: the register
// command result (ErrorCode.SUCCESS, a regId made on this machine from ANDROID_ID, the same for
// one device from start to start) broadcast to the app's own receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand(COMMAND_REGISTER);
        result.setResultCode(ErrorCode.SUCCESS);
        result.setCommandArguments(Collections.singletonList(
                UUID.nameUUIDFromBytes(("mipush:" + appId + ":" + androidId).getBytes()).toString().replace("-", "")));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result), context.getPackageName() + ".permission.MIPUSH_RECEIVE");
    }
}
