/*
 * Hands the office engine its host activity and receives the rendered document view once opening
 * finishes.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.view.View;

import com.wxiwei.office.IOffice;

/**
 * The office engine's host: the opened document shows in the reader's page area.
 */
class OfficeControlListener extends IOffice {
    private final ReadFilesActivity activity;

    OfficeControlListener(ReadFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void openFileFinish(View view) {
        // Runs after the engine has opened the file; the view joins the reader's outer layout.
        activity.outLayout.addView(view);
    }
}
