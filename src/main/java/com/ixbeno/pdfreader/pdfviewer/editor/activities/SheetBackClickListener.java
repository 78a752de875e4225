/*
 * Adds nothing to its parent: a click runs the activity's back handling.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;

class SheetBackClickListener extends BackClickListener {
    SheetBackClickListener(Activity activity) {
        super(activity);
    }
}
