/*
 * Reports the kind of the active network connection as one of three int codes.
 */
package com.torrano.freshone.broadcastreceiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: NETWORN_NONE (0), NETWORN_WIFI (1) or NETWORN_MOBILE (2).
 */
public class NetUtil {
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;

    public static int getNetworkState(Context context) {
        // A null context, a missing ConnectivityManager and an active network that is absent or
        // not connected all yield NETWORN_NONE.
        if (context == null) {
            return NETWORN_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORN_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth, is counted as
        // NETWORN_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
    }
}
