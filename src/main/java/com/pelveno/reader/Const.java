/*
 * Holds one Activity in a static field, read and written through its getter and setter, plus a
 * string key constant.
 */
package com.pelveno.reader;

import android.app.Activity;

public class Const {
    private static Activity appActivity;
    public static final String KEY_ENABLE_VERTICAL_MODE = "KEY_ENABLE_VERTICAL_MODE";

    public static Activity getAppActivity() {
        return appActivity;
    }

    public static void setAppActivity(Activity mAppActivity) {
        appActivity = mAppActivity;
    }
}
