/*
 * Reuses the bookmark toggle for the spreadsheet reader, reading that activity's file and button
 * once, when it is built.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;

class BookmarkClickListener extends BookmarkToggleListener {
    BookmarkClickListener(ReadExcelActivity activity, BookmarkStore store) {
        super(activity, store, activity.file, activity.bookmarkButton);
    }
}
