/*
 * Static fields any class can read or overwrite: one activity reference and three ad unit ids held
 * as plain strings.
 */
package com.pelveno.reader.utils;

import android.app.Activity;

public class Constans {
    public static Activity activity;
    public static String banner_admob = "YOUR_ADMOB_BANNER_ID";
    public static String banner_fb = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String native_fb = "YOUR_FB_NATIVE_PLACEMENT_ID";
}
