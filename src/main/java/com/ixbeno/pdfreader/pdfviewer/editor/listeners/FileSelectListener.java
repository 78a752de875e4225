/*
 * Receives a tapped file as the shown list plus its position.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.listeners;

import android.view.View;

import java.io.File;
import java.util.List;

public interface FileSelectListener {
    void onFileClick(View view, List<File> files, int pos);
}
