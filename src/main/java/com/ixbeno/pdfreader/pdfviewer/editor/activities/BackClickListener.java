/*
 * Sends a click to the activity's own back handling, so a toolbar back button acts like the system
 * back key.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
