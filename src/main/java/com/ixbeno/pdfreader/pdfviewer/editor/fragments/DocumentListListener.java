/*
 * Adds the list header's three buttons to the per-file options, so one host object serves both.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import com.ixbeno.pdfreader.pdfviewer.editor.listeners.FileShareListener;

/**
 * The document list's controls, and its rows' options.
 */
public interface DocumentListListener extends FileShareListener {
    void onOpenDrawer();

    void onOpenFileManager();

    void onRemoveAdsSelected();
}
