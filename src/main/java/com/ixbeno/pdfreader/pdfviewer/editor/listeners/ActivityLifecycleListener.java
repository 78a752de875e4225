/*
 * Lets fragments send their back buttons to the host without knowing its type.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.listeners;

/**
 * The host screen of a fragment, asked to go back.
 */
public interface ActivityLifecycleListener {
    void onBackPressed();
}
