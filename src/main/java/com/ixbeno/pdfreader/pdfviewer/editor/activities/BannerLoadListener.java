/*
 * Receives the ad manager's banner callback and places the result in the main screen's banner
 * slot.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdManager;

/**
 * Puts the banner under the document list, or hides its place when ads are off.
 */
class BannerLoadListener implements AdManager.BannerListener {
    private final MainActivity activity;

    BannerLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBanner(View banner) {
        LinearLayout box = activity.findViewById(R.id.lnl_banner_ads);
        // Clearing first keeps a repeated callback from stacking a second banner beside the first.
        box.removeAllViews();
        if (banner != null) box.addView(banner);
        // A null banner means none is shown, so the empty slot is collapsed instead of left as a
        // blank strip.
        box.setVisibility(banner == null ? View.GONE : View.VISIBLE);
    }
}
