/*
 * Hides the reader's native ad container on a click by setting the activity's shared view to GONE.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.view.View;

/**
 * Closes the native ad overlay.
 */
class AdsClickListener implements View.OnClickListener {
    private final ReadFilesActivity activity;

    AdsClickListener(ReadFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the container also gives up its layout space.
        activity.adsNativeRoot.setVisibility(View.GONE);
    }
}
