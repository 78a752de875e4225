/*
 * Stand-in for the ad mediation library (an ad service, not rebuilt): no placement ever fills, so
 * each load or show reports an error for that placement to the listener last set.
 */
package com.pdfreader;

import android.app.Activity;

public class AdConfig {
    private static AdsListener adListener;

    public static void setAdListener(AdsListener listener) {
        adListener = listener;
    }

    public static void setDefaultAds(Activity activity, String adName, String network, String adId,
                                     int a, int b, int c, int d, int e, int f) {
    }

    public static void loadAds(String adName, Activity activity) {
        noFill(adName);
    }

    public static void showAds(String adName, Activity activity) {
        noFill(adName);
    }

    public static void loadAndShowAds(String adName, Activity activity) {
        noFill(adName);
    }

    private static void noFill(String adName) {
        if (adListener != null) adListener.onError(adName, "no fill");
    }
}
