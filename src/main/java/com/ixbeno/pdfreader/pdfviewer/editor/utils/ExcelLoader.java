/*
 * Two jobs share this class. scanFiles walks a folder tree on a new thread and collects every file
 * not hidden by a leading dot. Back on the main thread, it files each one with a known document
 * extension into the shared static lists and then calls the listener. create wraps one workbook
 * file, and load parses every sheet with Apache POI on a new thread into a grid of formatted cell
 * texts. It posts either that result or the exception to the main thread. The static lists are
 * only appended to here, so a second scan adds each file again.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the documents on storage by type (scanFiles, into the static lists) and reads the sheets
 * of a workbook (create, load). Both work off the main thread and report on it.
 */
public class ExcelLoader {
    /**
     * allFiles holds every file that matched one of the five type lists, in walk order. Files of
     * other types are kept nowhere.
     */
    public static final ArrayList<File> allFiles = new ArrayList<>();
    public static final ArrayList<File> pdfFiles = new ArrayList<>();
    public static final ArrayList<File> wordFiles = new ArrayList<>();
    public static final ArrayList<File> excelFiles = new ArrayList<>();
    public static final ArrayList<File> pptFiles = new ArrayList<>();
    public static final ArrayList<File> textFiles = new ArrayList<>();

    public interface ScanListener {
        void onScanFinished();
    }

    public interface LoadCallback {
        void onLoaded(List<String> names, List<String[][]> sheets);

        void onError(Exception e);
    }

    private final File file;
    /**
     * Bound to the main looper, so the results of both background jobs reach their callbacks on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread once the scan's results are posted. Setting it on the main thread
     * right after scanFiles returns is early enough, because the posted task cannot run until the
     * main thread is free.
     */
    private ScanListener scanListener;

    private ExcelLoader(File file) {
        this.file = file;
    }

    public static ExcelLoader create(File file) {
        return new ExcelLoader(file);
    }

    public static ExcelLoader scanFiles(final File root, Context context) {
        final ExcelLoader loader = new ExcelLoader(root);
        new Thread(() -> {
            final List<File> found = new ArrayList<>();
            // The walk runs off the main thread. Results wait in found so the static lists are
            // changed only on the main thread.
            walk(root, found);
            loader.mainHandler.post(() -> {
                for (File file : found) {
                    add(file);
                }
                // Called after every file has been filed. With no listener set, the scan finishes
                // silently.
                if (loader.scanListener != null) loader.scanListener.onScanFinished();
            });
        }).start();
        return loader;
    }

    public void setListener(ScanListener listener) {
        scanListener = listener;
    }

    private static void walk(File folder, List<File> found) {
        File[] children = folder.listFiles();
        // listFiles gives null for a folder that cannot be read or for a non-folder, which ends
        // that branch quietly.
        if (children == null) return;
        // File.compareTo orders by path name, so within a folder a.pdf comes before b.pdf.
        // Subfolders are walked in that same order, depth first.
        Arrays.sort(children);
        for (File child : children) {
            // A dot name skips a whole folder too, so .hidden/secret.pdf never appears.
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                walk(child, found);
            } else {
                found.add(child);
            }
        }
    }

    private static void add(File file) {
        String name = file.getName();
        List<File> list = null;
        // Matching is case-sensitive, so REPORT.PDF fits no list and is dropped.
        if (name.endsWith(".pdf")) {
            list = pdfFiles;
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            list = wordFiles;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            list = excelFiles;
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            list = pptFiles;
        } else if (name.endsWith(".txt")) {
            list = textFiles;
        }
        // A file enters allFiles only when it matched a type, so allFiles is the union of the five
        // lists.
        if (list != null) {
            list.add(file);
            allFiles.add(file);
        }
    }

    public void load(final LoadCallback callback) {
        new Thread(() -> {
            final List<String> names = new ArrayList<>();
            final List<String[][]> sheets = new ArrayList<>();
            // try-with-resources closes the workbook and the stream, also when parsing throws.
            try (InputStream in = new FileInputStream(file); Workbook workbook = WorkbookFactory.create(in)) {
                DataFormatter formatter = new DataFormatter();
                for (Sheet sheet : workbook) {
                    // getLastRowNum is zero-based, so a sheet whose last row is index 9 gets 10
                    // rows. Rows missing in between become empty arrays.
                    String[][] cells = new String[sheet.getLastRowNum() + 1][];
                    for (int r = 0; r < cells.length; r++) {
                        Row row = sheet.getRow(r);
                        // getLastCellNum is one past the last cell, or -1 for a row without cells,
                        // hence the max with 0. A row with cells in columns A and C gets length 3.
                        cells[r] = new String[row == null ? 0 : Math.max(row.getLastCellNum(), 0)];
                        for (int c = 0; c < cells[r].length; c++) {
                            Cell cell = row.getCell(c);
                            // DataFormatter gives the cell's text as the spreadsheet formats it,
                            // not the raw stored value. Gaps become empty strings.
                            cells[r][c] = cell == null ? "" : formatter.formatCellValue(cell);
                        }
                    }
                    names.add(sheet.getSheetName());
                    sheets.add(cells);
                }
                // Names and grids line up by index and are handed over only after every sheet is
                // read, so a failure on any sheet reports just the error.
                mainHandler.post(() -> callback.onLoaded(names, sheets));
            } catch (final Exception e) {
                // Any exception, from opening the file to formatting a cell, reaches onError on
                // the main thread.
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }
}
