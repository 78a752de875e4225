/*
 * The first call creates the page and stores it in NativePage's static field; later calls return
 * that same page.
 */
package com.pelveno.reader.adver;

import android.content.Context;

/**
 * The native ad page shown between document pages; one instance for the process.
 */
public class AdmobNativePage extends NativePage {
    public AdmobNativePage(Context context) {
        super(context);
    }

    public static NativePage getInstance(Context context) {
        if (mNativePage == null) {
            // Built on the application context, so the shared page does not keep the calling
            // activity alive.
            mNativePage = new AdmobNativePage(context.getApplicationContext());
        }
        return mNativePage;
    }
}
