package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

/**
 * Shares the open file through a chooser.
 */
class ShareClickListener implements View.OnClickListener {
    private final ReadFilesActivity activity;

    ShareClickListener(ReadFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("file/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixbeno.pdfreader.pdfviewer.editor.provider", activity.file));
        activity.startActivity(Intent.createChooser(share, "Share Document!"));
    }
}
