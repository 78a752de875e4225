/*
 * Each list lives in one preference string of newline-joined paths under its own key. Every call
 * re-reads that string, edits a fresh list and writes it back, so nothing is cached and the two
 * lists never share entries by accident. The public methods only choose the key; add, remove, load
 * and save do the work.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Recent and bookmarked files, newest first, kept as path lists in the "bookmark_store" prefs.
 */
public class BookmarkStore {
    private static final String RECENT = "recent";
    private static final String BOOKMARK = "bookmark";

    /**
     * Keeps nothing; every method takes its own context instead.
     */
    public BookmarkStore(Context context) {
    }

    public ArrayList<File> getRecents(Context context) {
        return load(context, RECENT);
    }

    public ArrayList<File> getBookmarks(Context context) {
        return load(context, BOOKMARK);
    }

    public void addRecent(Context context, File file) {
        add(context, RECENT, file);
    }

    public void removeRecent(Context context, File file) {
        remove(context, RECENT, file);
    }

    public void addBookmark(Context context, File file) {
        add(context, BOOKMARK, file);
    }

    public void removeBookmark(Context context, File file) {
        remove(context, BOOKMARK, file);
    }

    private static void add(Context context, String key, File file) {
        ArrayList<File> files = load(context, key);
        // File equality compares paths, so dropping an existing entry first keeps each path once.
        // Re-adding b to [a, b, c] gives [b, a, c].
        files.remove(file);
        files.add(0, file);
        save(context, key, files);
    }

    private static void remove(Context context, String key, File file) {
        ArrayList<File> files = load(context, key);
        files.remove(file);
        save(context, key, files);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bookmark_store", Context.MODE_PRIVATE);
    }

    private static ArrayList<File> load(Context context, String key) {
        ArrayList<File> files = new ArrayList<>();
        String paths = prefs(context).getString(key, "");
        // An empty or missing string yields no entries, since TextUtils.split returns an empty
        // array for an empty string.
        for (String path : TextUtils.split(paths, "\n")) {
            files.add(new File(path));
        }
        return files;
    }

    private static void save(Context context, String key, ArrayList<File> files) {
        // join writes each File through toString, which is its path. commit writes at once on the
        // calling thread.
        prefs(context).edit().putString(key, TextUtils.join("\n", files)).commit();
    }
}
