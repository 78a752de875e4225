/*
 * Sends a file to another app through the system chooser, exposing it as a content Uri from the
 * app's FileProvider.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * Shares the open file through a chooser.
 */
class ShareClickListener implements View.OnClickListener {
    private final Activity activity;
    private final File file;

    /**
     * Takes the reader's file as it is when this listener is built.
     */
    ShareClickListener(ReadFilesActivity activity) {
        this(activity, activity.file);
    }

    ShareClickListener(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("file/*");
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, and the authority string must match the provider declared in the
        // manifest.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixbeno.pdfreader.pdfviewer.editor.provider", file));
        activity.startActivity(Intent.createChooser(share, "Share Document!"));
    }
}
