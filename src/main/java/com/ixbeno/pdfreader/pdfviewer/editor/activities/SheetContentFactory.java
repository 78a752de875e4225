/*
 * Builds a sheet tab's view from a grid of cell text, given directly or copied from a jxl sheet.
 * The table sits in a horizontal scroll view inside a vertical one, so wide and long sheets can
 * both be panned.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jxl.Sheet;

/**
 * A sheet's tab: its cells as a table that scrolls both ways.
 */
class SheetContentFactory implements TabHost.TabContentFactory {
    private final ReadExcelActivity activity;
    private final String[][] cells;

    /**
     * Copies every cell up front, so the tab can be rebuilt later without the workbook; each row
     * gets getColumns cells, the sheet's full width.
     */
    SheetContentFactory(ReadExcelActivity activity, Sheet sheet) {
        // The this(...) call must come first, so the row array is sized here and filled only after
        // the fields are set.
        this(activity, new String[sheet.getRows()][]);
        for (int r = 0; r < cells.length; r++) {
            cells[r] = new String[sheet.getColumns()];
            for (int c = 0; c < cells[r].length; c++) {
                // jxl's getCell takes the column first, then the row; getContents gives a blank
                // cell as an empty string.
                cells[r][c] = sheet.getCell(c, r).getContents();
            }
        }
    }

    SheetContentFactory(ReadExcelActivity activity, String[][] cells) {
        this.activity = activity;
        this.cells = cells;
    }

    @Override
    public View createTabContent(String tag) {
        TableLayout table = new TableLayout(activity);
        for (String[] row : cells) {
            TableRow tableRow = new TableRow(activity);
            for (String cell : row) {
                TextView text = new TextView(activity);
                text.setPadding(8, 4, 8, 4);
                text.setText(cell);
                tableRow.addView(text);
            }
            table.addView(tableRow);
        }
        // Neither scroll view pans on both axes alone, hence the nesting.
        HorizontalScrollView wide = new HorizontalScrollView(activity);
        wide.addView(table);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(wide);
        return scroll;
    }
}
