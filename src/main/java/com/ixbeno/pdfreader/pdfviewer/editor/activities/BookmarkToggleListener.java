/*
 * Toggles a file's bookmark in the store on each click, then sets the button's image level to
 * match the new state.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;

import java.io.File;

/**
 * Bookmarks the open file or takes its bookmark away; the button's level shows which (2 bookmarked, 1 not).
 */
class BookmarkToggleListener implements View.OnClickListener {
    private final Context context;
    private final BookmarkStore store;
    private final File file;
    private final ImageView button;

    /**
     * Reads the activity's file and button once, so both must be set before this listener is
     * built.
     */
    BookmarkToggleListener(ReadFilesActivity activity, BookmarkStore store) {
        this(activity, store, activity.file, activity.bookmarkButton);
    }

    BookmarkToggleListener(Context context, BookmarkStore store, File file, ImageView button) {
        this.context = context;
        this.store = store;
        this.file = file;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // contains relies on File.equals, which compares path strings, so the same file reached by
        // another path counts as not bookmarked.
        if (store.getBookmarks(context).contains(file)) {
            store.removeBookmark(context, file);
            button.setImageLevel(1);
        } else {
            store.addBookmark(context, file);
            button.setImageLevel(2);
        }
    }
}
