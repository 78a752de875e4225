/*
 * All state is static, so every screen shares one ads flag and one banner reference. init loads
 * the flag from preferences, and setShowAds can change it in memory only. The loadBanner
 * overloads, loadInterstitial and showInterstitial read the flag on each call. newBanner builds
 * each banner and records it, so pause, resume and destroy act on that banner and should follow
 * the host activity's lifecycle. An interstitial is shown through AdConfig under the same key it
 * was loaded with, and showInterstitial answers through a one-off AdConfig listener that matches
 * events by that key.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pdfreader.AdConfig;
import com.pdfreader.AdsListener;

/**
 * Banners and interstitials of the main screens. "is_show_ads" in "my_app" remembers whether ads
 * are on and "numShowAds" counts the interstitial steps taken with ads on; an interstitial hands
 * control back once it is closed or none can be shown.
 */
public class AdManager {
    /**
     * On until init reads the stored value, so a call made before init shows ads.
     */
    private static boolean showAds = true;
    /**
     * Only the most recently created banner; pause, resume and destroy reach no earlier one.
     */
    private static AdView banner;

    public interface BannerListener {
        /** The banner to show, or null when ads are off. */
        void onBanner(View banner);
    }

    public static void init(Activity activity) {
        // A missing preference counts as ads on.
        showAds = activity.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("is_show_ads", true);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        // Stores the inverse: removed=true writes false. commit writes at once on this thread. The
        // in-memory flag is left alone and follows only at the next init or through setShowAds.
        context.getSharedPreferences("my_app", Context.MODE_PRIVATE).edit().putBoolean("is_show_ads", !removed).commit();
    }

    public static void setShowAds(boolean show) {
        showAds = show;
    }

    public static void loadBanner(Activity activity, boolean show, BannerListener listener) {
        // Ignores the stored flag and uses the caller's show argument. The listener is called at
        // once, before the ad has finished loading.
        listener.onBanner(show ? newBanner(activity) : null);
    }

    public static void loadBanner(Activity activity, LinearLayout container) {
        if (showAds) {
            container.addView(newBanner(activity));
        } else {
            // With ads off the container is hidden, so no empty space is left in the layout.
            container.setVisibility(View.GONE);
        }
    }

    private static AdView newBanner(Activity activity) {
        // Each call replaces the recorded banner with the new one.
        banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    public static void loadInterstitial(Activity activity, String key) {
        if (showAds) {
            AdConfig.loadAds(key, activity);
        }
    }

    public static void showInterstitial(Activity activity, final String key, final Runnable onClosed) {
        // With ads off the continuation runs at once and the counter is not touched.
        if (!showAds) {
            onClosed.run();
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("my_app", Context.MODE_PRIVATE);
        // Counted before showing, so an attempt that then fails still counts.
        preferences.edit().putInt("numShowAds", preferences.getInt("numShowAds", 0) + 1).commit();
        AdConfig.setAdListener(new AdsListener() {
            @Override
            public void onLoaded(String adName) {
            }

            @Override
            public void onError(String adName, String error) {
                // An error is handled like a dismissal, so the continuation still runs when the ad
                // for this key cannot be shown.
                onDismissed(adName);
            }

            @Override
            public void onDismissed(String adName) {
                // Events for other ad names are ignored. Only this key's close or error resumes
                // the caller.
                if (key.equals(adName)) {
                    // The listener is detached before the caller resumes.
                    AdConfig.setAdListener(null);
                    onClosed.run();
                }
            }
        });
        AdConfig.showAds(key, activity);
    }

    public static void pause() {
        if (banner != null) banner.pause();
    }

    public static void resume() {
        if (banner != null) banner.resume();
    }

    public static void destroy() {
        if (banner != null) banner.destroy();
        // Cleared so that a pause or resume after destroy does nothing.
        banner = null;
    }
}
