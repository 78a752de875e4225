/*
 * On onRate, passes the main activity and this app's own package name to Utils.launcherMarket.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import com.f.a.a.m;
import com.pelveno.reader.utils.Utils;

class RateClickListener implements m.Listener {
    private final MainActivity activity;

    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRate() {
        Utils.launcherMarket(activity, activity.getPackageName());
    }
}
