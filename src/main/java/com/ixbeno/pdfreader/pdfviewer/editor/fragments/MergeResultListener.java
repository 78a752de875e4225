/*
 * Host of the merge screen: shows the name dialog or re-shows the screen.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import java.io.File;
import java.util.List;

public interface MergeResultListener {
    void showMergeNameDialog(List<File> fileNames);

    void onMergeCancelled();
}
