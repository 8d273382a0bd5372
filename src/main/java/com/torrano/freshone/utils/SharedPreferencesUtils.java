package com.torrano.freshone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. The type of a value is taken from the value given to setParam
 * or from the default given to getParam: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferencesUtils {
    /**
     * Renaming this file loses every saved value.
     */
    private static final String FILE_NAME = "freshone";

    /**
     * Types other than the four become their toString, so a Double is stored, and read back, as a
     * String.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value is stored as an empty string.
            editor.putString(key, object == null ? "" : object.toString());
        }
        // apply writes to disk later, but a getParam right after already sees the new value.
        editor.apply();
    }

    /**
     * The default's type picks the getter. A null or String default reads a String, and a missing
     * String key gives "" rather than null.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            String value = sp.getString(key, defaultObject == null ? null : defaultObject.toString());
            return value == null ? "" : value;
        } catch (ClassCastException e) {
            // The key was stored with another type: give the caller its default.
            return defaultObject == null ? "" : defaultObject;
        }
    }
}
