/*
 * Callback registered through NativePage.setListenner, reporting success or failure.
 */
package com.pelveno.reader.adver;

public interface OnLoadAdListenner {
    void onAdLoaded();
    void onError();
}
