// Stand-in for the Xiaomi Push SDK, which can't be had here: result codes of commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    /**
     * Only SUCCESS is defined in this stub; the Xiaomi SDK also defines error codes.
     */
    public static final long SUCCESS = 0;
}
