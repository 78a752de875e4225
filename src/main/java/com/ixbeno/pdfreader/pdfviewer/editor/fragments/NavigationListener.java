/*
 * Lets the merge list screen ask its host to go back.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

public interface NavigationListener {
    void onBackRequested();
}
