/*
 * Stateless helpers: opening a package's store page, filtering files by name, and formatting a
 * timestamp as a date.
 */
package com.pelveno.reader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelveno.reader.model.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Opens the store page of the package, in the store app when there is one, else on the web.
     */
    public static void launcherMarket(Context context, String packageName) {
        // The fallback is chosen by catching ActivityNotFoundException from the first start.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The files whose name contains the key, ignoring case.
     */
    public static ArrayList<FileInfo> searchInList(String key, ArrayList<FileInfo> list) {
        ArrayList<FileInfo> result = new ArrayList<>();
        // The key and each name are lowercased the same way, in the device locale, so Rep finds
        // Report.pdf. An empty key matches every entry.
        String lowerKey = key.toLowerCase(Locale.getDefault());
        for (FileInfo fileInfo : list) {
            // Null entries are skipped rather than failing.
            if (fileInfo != null && fileInfo.getName().toLowerCase(Locale.getDefault()).contains(lowerKey)) {
                result.add(fileInfo);
            }
        }
        return result;
    }

    public static String getTimeFromMiliSeconds(long milliSeconds) {
        // A fresh formatter per call, so no formatter is shared between threads. Output is
        // day/month/year in the device's time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(milliSeconds));
    }
}
