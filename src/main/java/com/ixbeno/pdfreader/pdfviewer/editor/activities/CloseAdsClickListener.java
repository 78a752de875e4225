/*
 * Adds nothing to its parent: a click hides the native ad container.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

class CloseAdsClickListener extends AdsClickListener {
    CloseAdsClickListener(ReadFilesActivity activity) {
        super(activity);
    }
}
