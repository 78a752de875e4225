/* Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt). */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * No setup happens here, unlike the SDK.
     */
    public static void sdkInitialize(Context context) {
    }

    public static String getApplicationSignature(Context context) {
        return "";
    }
}
