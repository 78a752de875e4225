/*
 * When a storage scan finishes, asks every document list fragment attached to the main screen to
 * reload so the scan's results appear.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.support.v4.app.Fragment;

import com.ixbeno.pdfreader.pdfviewer.editor.fragments.DocumentListFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;

/**
 * Shows the files a storage scan found in the document list.
 */
class FileScanListener implements ExcelLoader.ScanListener {
    private final MainActivity activity;

    FileScanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFinished() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not built yet returns at once from showFiles, because its
            // tab bar is still null.
            if (fragment instanceof DocumentListFragment) ((DocumentListFragment) fragment).showFiles();
        }
    }
}
