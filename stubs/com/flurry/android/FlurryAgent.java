/* Stand-in for the Flurry analytics SDK (an outside analytics service, not rebuilt): events go nowhere. */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static void init(Context context, String apiKey) {
    }

    public static void logEvent(String eventId) {
    }
}
