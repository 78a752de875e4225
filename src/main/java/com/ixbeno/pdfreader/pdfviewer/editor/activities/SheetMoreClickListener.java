/*
 * Shares the spreadsheet reader's file, built from its path string.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

class SheetMoreClickListener extends MoreClickListener {
    SheetMoreClickListener(ReadExcelActivity activity) {
        super(activity, activity.filePath);
    }
}
