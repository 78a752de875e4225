/*
 * Lists one storage folder at a time, starting at external storage's root; tapping a folder
 * relists there and tapping a file passes the shown list and position to the select listener.
 * folder holds the current directory so removeFile can relist it, and files lines up by position
 * with the adapter's names.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.FileSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folders and files of storage; a folder opens in place, a file goes to the select listener.
 */
public class FileManagerFragment extends Fragment {
    private FileSelectListener fileSelectListener;
    private ActivityLifecycleListener activityLifecycleListener;
    private final List<File> files = new ArrayList<>();
    /**
     * Kept for the life of the fragment, so a rebuilt view reopens the last folder rather than the
     * root.
     */
    private File folder = Environment.getExternalStorageDirectory();
    private ListView list;
    private TextView pathText;

    public void setFileSelectListener(FileSelectListener listener) {
        fileSelectListener = listener;
    }

    public void setActivityLifecycleListener(ActivityLifecycleListener listener) {
        activityLifecycleListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_browser, container, false);
        view.findViewById(R.id.img_back).setOnClickListener(v -> activityLifecycleListener.onBackPressed());
        pathText = view.findViewById(R.id.tv_path);
        list = view.findViewById(R.id.lv_files);
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (files.get(position).isDirectory()) {
                open(files.get(position));
            } else {
                // The host gets the live files list, whose positions count the parent row and
                // folders too.
                fileSelectListener.onFileClick(row, files, position);
            }
        });
        open(folder);
        return view;
    }

    private void open(File dir) {
        folder = dir;
        pathText.setText(dir.getAbsolutePath());
        files.clear();
        // Every folder but the root gets its parent as row 0, shown as "..", which opens like any
        // folder when tapped.
        if (!dir.equals(Environment.getExternalStorageDirectory())) files.add(dir.getParentFile());
        // listFiles returns null when the folder cannot be read, leaving only the parent row.
        File[] children = dir.listFiles();
        if (children != null) {
            // File sorts by path name, so folders and files are mixed alphabetically,
            // case-sensitively on Android.
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.equals(dir.getParentFile()) ? ".." : file.getName());
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void removeFile(File file) {
        // Relists the current folder from disk, so a deleted file drops out; before the view
        // exists list is null and nothing happens.
        if (list != null) open(folder);
    }
}
