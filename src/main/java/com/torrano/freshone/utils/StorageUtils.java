package com.torrano.freshone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache directory: the external one when storage is mounted, else the internal one.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = null;
        // The external cache is used only while storage is mounted. If it still comes back null,
        // the internal one is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Created if missing, so callers can write into it directly.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
