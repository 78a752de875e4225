/*
 * Receives the result of a workbook load and turns each sheet into a tab of the reader's tab host;
 * both outcomes close the loading dialog.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.widget.TabHost;
import android.widget.Toast;

import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;

import java.util.List;

/**
 * Adds a tab for each sheet a workbook load read, then closes the loading dialog.
 */
class ExcelLoadCallback implements ExcelLoader.LoadCallback {
    private final ReadExcelActivity activity;

    ExcelLoadCallback(ReadExcelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<String> names, List<String[][]> sheets) {
        // names and sheets are parallel lists: the i-th name labels the i-th cell grid, so sheets
        // needs at least as many entries as names.
        for (int i = 0; i < names.size(); i++) {
            TabHost.TabSpec tab = activity.sheetTabs.newTabSpec(names.get(i));
            tab.setContent(new SheetContentFactory(activity, sheets.get(i)));
            // The padding spaces widen each tab label.
            tab.setIndicator("    " + names.get(i) + "    ");
            activity.sheetTabs.addTab(tab);
        }
        activity.hideLoading();
    }

    @Override
    public void onError(Exception e) {
        // The dialog closes on failure as well, so a failed load does not leave the loading dialog
        // up.
        activity.hideLoading();
        Toast.makeText(activity, "Cannot open this file", Toast.LENGTH_SHORT).show();
    }
}
