// Stand-in for the Xiaomi Push SDK, which can't be had here: the SDK writes no logs, so the
// logger is not used.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
