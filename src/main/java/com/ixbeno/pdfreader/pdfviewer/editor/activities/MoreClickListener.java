package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.view.View;

import com.pelveno.reader.dialog.DialogProperties;
import com.pelveno.reader.model.FileInfo;

/**
 * Shows the open file's properties.
 */
class MoreClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String path;

    MoreClickListener(ReadFilesActivity activity) {
        this(activity, activity.filePath);
    }

    MoreClickListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        new DialogProperties(activity, FileInfo.getInstanceFromUrl(path)).show();
    }
}
