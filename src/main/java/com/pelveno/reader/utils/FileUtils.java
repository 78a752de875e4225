/*
 * Lists PDFs on external storage by walking every folder, renames files in place, and tells the
 * media scanner about changed paths. Each method works on the calling thread, except the scan
 * itself, which the media scanner carries out separately.
 */
package com.pelveno.reader.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.pelveno.reader.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Every PDF under external storage, folders walked depth first.
     */
    public static ArrayList<FileInfo> getPdfFileList(Context context) {
        ArrayList<FileInfo> list = new ArrayList<>();
        // Walks the whole storage tree synchronously before returning.
        addPdfFiles(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private static void addPdfFiles(File dir, ArrayList<FileInfo> list) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read, which skips that branch.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                addPdfFiles(file, list);
            } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                list.add(FileInfo.getInstanceFromUrl(file.getPath()));
            }
        }
    }

    public static void scanFile(Context context, String path) {
        // With null MIME types and no callback, the scanner works out the type itself. This
        // returns before scanning ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Renames the file in its own folder; returns false when the name is taken or the move fails.
     */
    public static boolean rename(Context context, File file, String newName) {
        File newFile = new File(file.getParentFile(), newName);
        // The existence check runs first, so an existing file is never replaced. renameTo reports
        // any other failure as false.
        if (newFile.exists() || !file.renameTo(newFile)) return false;
        // Only a rename that succeeded is reported to the media scanner, under the new path.
        scanFile(context, newFile.getPath());
        return true;
    }
}
