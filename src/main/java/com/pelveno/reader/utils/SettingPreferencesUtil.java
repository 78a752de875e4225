/*
 * Typed getters and setters over one private preferences file, keyed by a tag the caller chooses.
 * Getters return the caller's default when the tag is absent. Setters use apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.pelveno.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and counters kept in the app's shared preferences.
 */
public class SettingPreferencesUtil {
    private static final String PREFS_NAME = "setting_preferences";

    /**
     * Looked up again on every call. The platform returns the same instance for the same name, so
     * a value just set is visible to the next getter.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a tag that was stored as another type throws ClassCastException, so each tag must
     * keep one type.
     */
    public static boolean isTagEnable(Context context, String tag, boolean defaultValue) {
        return getPreferences(context).getBoolean(tag, defaultValue);
    }

    public static void setTagEnable(Context context, String tag, boolean value) {
        getPreferences(context).edit().putBoolean(tag, value).apply();
    }

    public static int getTagValueInt(Context context, String tag, int defaultValue) {
        return getPreferences(context).getInt(tag, defaultValue);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        getPreferences(context).edit().putInt(tag, value).apply();
    }

    public static long getTagValueLong(Context context, String tag, long defaultValue) {
        return getPreferences(context).getLong(tag, defaultValue);
    }

    public static void setTagValueLong(Context context, String tag, long value) {
        getPreferences(context).edit().putLong(tag, value).apply();
    }
}
