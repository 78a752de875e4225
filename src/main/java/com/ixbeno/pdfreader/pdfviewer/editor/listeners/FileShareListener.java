/*
 * Each option receives the tapped view, the list the rows came from and the row's position, so the
 * file in question is files.get(position).
 */
package com.ixbeno.pdfreader.pdfviewer.editor.listeners;

import android.view.View;

import java.io.File;
import java.util.List;

/**
 * A file's options in the lists.
 */
public interface FileShareListener {
    void onShareFile(View view, List<File> files, int pos);

    void onDeleteFile(View v, List<File> files, int position);

    void onCreateShortcut(View v, List<File> files, int position);

    void onAddBookmark(View v, List<File> files, int position);

    void onRemoveBookmark(View v, List<File> files, int position);

    void onRemoveRecent(View v, List<File> files, int position);
}
