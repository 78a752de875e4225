/*
 * Configures the ad SDK at app start and routes later ad requests. start runs configter, then
 * App.init, then registers named placements with AdConfig.setDefaultAds, and installs one listener
 * for all placements. That listener dismisses the shared progressDialog, tracks whether
 * las_view_pdf loaded, and counts dismissals in COUNT_TO_IAP. Unless pausePdf is set, start then
 * shows start_app and preloads las_view_pdf. loadAndShowLoading pairs a five-second loading dialog
 * with an eight-second throttle on requests.
 */
package com.pelveno.reader.adver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;

import com.ixbeno.ReaderReceiver;
import com.pelveno.reader.utils.SettingPreferencesUtil;
import com.pdfreader.AdConfig;
import com.pdfreader.AdsListener;
import com.pdfreader.App;
import com.pdfreader.RequestListener;

import java.io.UnsupportedEncodingException;

public class Profit {

    public static String fb_Id = "YOUR_FIREBASE_APP_ID";
    public static String fb_Key = "YOUR_FIREBASE_API_KEY";
    public static String fl_Id = "YOUR_FLURRY_API_KEY";

    public static String banner_admob = "YOUR_ADMOB_BANNER_ID";

    /**
     * When true, loadAndShowLoading, loadAds and showAds return at once; start does not check it.
     */
    public static boolean REMOVE_ADS_ENB = false;
    public static String typeBannerMain;
    public static void start(final Activity activity, boolean pausePdf) {
        Log.e("PDF_12", "app_id = "+ encode("YOUR_ADMOB_APP_ID"));

        configter(activity);
        // The callback only prints the message, and start goes on to register placements without
        // waiting for it.
        App.init(121, activity,fb_Id, fb_Key, fl_Id , new RequestListener() {
            @Override
            public void onFinish(int status, String messageError) {
                System.out.println("Messagee: " + messageError);
            }
        });
        // The first string names a placement that loadAds, showAds and loadAndShowLoading later
        // pass as from; the numbers pass straight through.
        AdConfig.setDefaultAds(activity, "start_app", "admob", "YOUR_ADMOB_INTERSTITIAL_ID", 1, 2,
                0, 0, 0, 0);
        AdConfig.setDefaultAds(activity, "gift_ads", "admob", "YOUR_ADMOB_INTERSTITIAL_ID", 1, 1,
        0, 0, 0, 0);
        AdConfig.setDefaultAds(activity, "view_from_file", "admob", "YOUR_ADMOB_VIEW_FROM_FILE_ID", 1, 1,
                0, 0, 0, 0);

        AdConfig.setDefaultAds(activity, "las_view_pdf", "admob", "YOUR_ADMOB_VIEW_PDF_ID", 1, 2,
                0, 0, 0, 0);
        AdConfig.setDefaultAds(activity, "las_ads_gift", "admob", "YOUR_ADMOB_INTERSTITIAL_ID", 1, 1,
        0, 0, 0, 0);
        AdConfig.setDefaultAds(activity, "more_app_end", "admob", "YOUR_ADMOB_INTERSTITIAL_ID", 1, 1,
                0, 0, 0, 0);

        AdConfig.setDefaultAds(activity, "default", "fb", "YOUR_FB_PLACEMENT_ID", 1, 1,
        0, 0, 0, 0);
        AdConfig.setAdListener(new AdsListener() {
            @Override
            public void onLoaded(String s) {
                Log.e("pdf12", "onLoaded : " +s);
                // progressDialog is null until loadAndShowLoading first runs; the catch absorbs
                // the resulting exception.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the las_view_pdf preload from start as ready; onError clears it again.
                if (s.equalsIgnoreCase("las_view_pdf")){
                    loadedViewParam=true;
                }
            }



            @Override
            public void onError(String s, String s1) {
                Log.e("pdf12", "onError = " + s + "__&&__"+s1);
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (s.equalsIgnoreCase("las_view_pdf")){
                    loadedViewParam=false;
                }

            }

            @Override
            public void onDismissed(String s) {
                Log.e("pdf12", "onDismissed");
                try {
                    progressDialog.dismiss();
                    // Runs after dismiss in the same try, so if progressDialog is still null the
                    // count is not incremented.
                    SettingPreferencesUtil.setTagValueInt(activity, "COUNT_TO_IAP",
                            SettingPreferencesUtil.getTagValueInt(activity, "COUNT_TO_IAP", 0) + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With pausePdf true, neither the start_app show nor the las_view_pdf preload happens.
        if (!pausePdf) {
            loadAndShowLoading("start_app", activity, false);
            AdConfig.loadAds("las_view_pdf", activity);
        }


    }
    /**
     * UTF-8 bytes to Base64 with DEFAULT flags, which end the output with a newline; the catch is
     * required by getBytes(String).
     */
    public static String encode(String str){
        try {
            byte[] data = str.getBytes("UTF-8");
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
    public static boolean loadedViewParam = false;

    /**
     * The single dialog shared by loadAndShowLoading, its timer, and the listener in start.
     */
    public static ProgressDialog progressDialog;

    /**
     * Starts ReaderReceiver and registers its defaults; start calls this before App.init.
     */
    public static void configter(Activity activity) {
        ReaderReceiver.start(activity);
        ReaderReceiver.SRQOAP(activity, true );
        ReaderReceiver.setDefaultOAP(activity,
                1800 * 96, 2300,
                "YOUR_ADMOB_OPEN_APP_ID",
                "admob",
                "YOUR_FB_OPEN_APP_PLACEMENT_ID",
                "fb",
                "YOUR_ADMOB_APP_ID");
    }

    public static void loadAndShowLoading(String from, Activity ac, boolean newNativeAds) {
        if (REMOVE_ADS_ENB) {
            return;
        }
        try {
            // Acts as a toggle: a second call while the dialog shows cancels it and returns
            // without requesting an ad.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                return;
            }
            Log.e("pdf10", "loadAndShowLoading from : "+from );
            // Needs a live Activity; any exception here falls to the outer catch.
            progressDialog = ProgressDialog.show(ac, "", "");
            // Closes the dialog after five seconds if no listener callback dismissed it first.
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();


            // LAST_ADS holds milliseconds: last at 100000 and now 107500 gives 7500, not over
            // 8000, so no request goes out. The dialog still shows until the timer ends.
            // newNativeAds bypasses the wait.
            if (System.currentTimeMillis() - SettingPreferencesUtil.getTagValueLong(ac, "LAST_ADS", 0) > 8000 || newNativeAds) {
                // Written before the request, so a load that fails still starts a new eight-second
                // window.
                SettingPreferencesUtil.setTagValueLong(ac, "LAST_ADS", System.currentTimeMillis());
                AdConfig.loadAndShowAds(from, ac);
            }else {
                Log.e("ADS", " time ads chua du");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAds(String from, Activity ac) {
        if (REMOVE_ADS_ENB) {
            return;
        }
        AdConfig.loadAds(from, ac);
    }

    public static void showAds(String from, Activity ac) {
        if (REMOVE_ADS_ENB) {
            return;
        }
        AdConfig.showAds(from, ac);
    }



    public interface iap {
        void showMe();
    }
}
