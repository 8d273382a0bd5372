package com.torrano.freshone.baidutui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers of the Baidu push start: the api_key meta-data of the manifest and the saved push log.
 */
public class Utils {
    /** The push log text, loaded by getLogText when push starts. */
    public static String logStringCache = "";

    private static final String PREFS = "freshone";
    private static final String KEY_LOG_TEXT = "log_text";

    /** The manifest meta-data value of metaKey in the application element, or null. */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // Without GET_META_DATA, ai.metaData would be null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.get(metaKey) != null) {
                // toString, because the platform stores numeric meta-data values as numbers rather
                // than strings.
                return metaData.get(metaKey).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up here, so this is logged and null returned.
            e.printStackTrace();
        }
        return null;
    }

    /** The saved push log text, "" when there is none. */
    public static String getLogText(Context context) {
        // Reads prefs "freshone", key "log_text"; a missing key gives "".
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOG_TEXT, "");
    }
}
