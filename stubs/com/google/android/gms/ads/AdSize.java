/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): banner sizes. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
