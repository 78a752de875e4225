/*
 * Adds only constructors to the share listener.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;

import java.io.File;

/**
 * Opens the same share as the share button.
 */
class MoreClickListener extends ShareClickListener {
    MoreClickListener(ReadFilesActivity activity) {
        super(activity);
    }

    /**
     * Builds the File from a path string, for screens that hold a path rather than a File.
     */
    MoreClickListener(Activity activity, String path) {
        super(activity, new File(path));
    }
}
