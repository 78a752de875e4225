/* Stand-in for the ad mediation library (an ad service, not rebuilt): placement callbacks. */
package com.pdfreader;

public interface AdsListener {
    void onLoaded(String adName);

    void onError(String adName, String error);

    void onDismissed(String adName);
}
