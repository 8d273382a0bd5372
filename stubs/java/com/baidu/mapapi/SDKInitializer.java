// Stand-in for the Baidu Map SDK, which can't be had here: initialize keeps the application
// context, from which BitmapDescriptorFactory reads resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
