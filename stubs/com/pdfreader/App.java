/* Stand-in for the ad mediation library (an ad service, not rebuilt): start-up has no server to reach. */
package com.pdfreader;

import android.app.Activity;

public class App {
    public static void init(int appId, Activity activity, String firebaseId, String firebaseKey, String flurryKey, RequestListener listener) {
        if (listener != null) listener.onFinish(0, "no ad server");
    }
}
