/*
 * Shows a loading dialog at most once per ten seconds after the last ad load, and only on two of
 * every three calls. loadAndShowAd checks isShowAd and allowShow. It then registers the AdConfig
 * listener once and steps a counter stored in preferences. The listener writes the load time that
 * allowShow reads, and it dismisses the shared static dialog. A five-second timer dismisses that
 * dialog if no load arrives first.
 */
package com.pelveno.reader.adver;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.pelveno.reader.dialog.DialogLoadding;
import com.pelveno.reader.utils.SettingPreferencesUtil;
import com.pdfreader.AdConfig;
import com.pdfreader.AdsListener;

public class AdUtils {
    public static String TAG_COUNT_SHOW_AD = "TAG_COUNT_SHOW_AD";
    public static String TAG_TIME_SHOW_AD = "TAG_TIME_SHOW_AD";
    public static String TAG = "MyLog_AdUtils";


    public static String REMOVE_ADS = "remove_ads";
    public static String SUB_ADS_ANNUAL = "sub_remove_ads";
    public static String SUB_ADS_MONTHLY = "sub1_remove_ads";

    public static boolean isShowAd(){
        return false;
    }

    public static void init(Activity activity) {
    }
    /**
     * Guards against registering the listener twice; the listener keeps the Activity from the
     * first call.
     */
    public static boolean isSetListenner=false;
    public static void setAdListenner(final Activity activity) {
        if (!isSetListenner){
            isSetListenner=true;
            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onLoaded(String adName) {
                    Log.e(TAG,"onLoaded: "+adName);
                    // Stores seconds, not milliseconds, to match allowShow.
                    SettingPreferencesUtil.setTagValueLong(activity,TAG_TIME_SHOW_AD,System.currentTimeMillis()/1000);
                    if (dialog!=null &&dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                @Override
                public void onError(String adName, String error) {
                }
                @Override
                public void onDismissed(String adName) {
                }
            });
        }
    }

    private static DialogLoadding dialog;

    public static void loadAndShowAd(final Activity activity, String nameAd) {
        if (isShowAd()) {
            if (allowShow(activity)) {
                setAdListenner(activity);
                // Cycle of the stored counter: 0 becomes 1 and 1 becomes 2, both showing the
                // dialog; 2 resets to 0 with no dialog.
                int countAd = SettingPreferencesUtil.getTagValueInt(activity, TAG_COUNT_SHOW_AD, 0);
                if (countAd >= 2) {
                    countAd = 0;
                    SettingPreferencesUtil.setTagValueInt(activity, TAG_COUNT_SHOW_AD, countAd);
                } else {
                    countAd++;
                    SettingPreferencesUtil.setTagValueInt(activity, TAG_COUNT_SHOW_AD, countAd);
                    // A new dialog replaces the static reference, and both the listener and the
                    // timer dismiss whichever dialog is current at that time.
                    dialog = new DialogLoadding(activity);
                    dialog.show();
                    // Interval equals the total, so only onFinish matters, five seconds later.
                    new CountDownTimer(5000, 5000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Compares whole seconds: stored 1000 and now 1009 gives 9, so false; now 1010 gives true.
     * Default 0 lets the first call pass.
     */
    private static boolean allowShow(Context context) {
        long timer = SettingPreferencesUtil.getTagValueLong(context, TAG_TIME_SHOW_AD, 0);
        long curlTime = System.currentTimeMillis() / 1000;
        if (curlTime - timer >= 10) {
            Log.e(TAG, "allowShow: du time");
            return true;
        } else {
            Log.e(TAG, "allowShow: Chua du time");
            return false;
        }
    }
}
