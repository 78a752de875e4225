/* Stand-in for the open-app ad library (an ad service, not rebuilt): it shows no ad. */
package com.ixbeno;

import android.app.Activity;

public class ReaderReceiver {
    public static void start(Activity activity) {
    }

    public static void SRQOAP(Activity activity, boolean enable) {
    }

    public static void setDefaultOAP(Activity activity, int a, int b, String admobId, String admobType,
                                     String fbId, String fbType, String appId) {
    }
}
