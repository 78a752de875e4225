/*
 * Uses the file picker library's entry preparation and list adapter inside a fragment rather than
 * its dialog. Properties set in onCreateView fix single-file selection rooted at external storage;
 * open lists one folder into items, and a tap either descends into a folder or reports the file's
 * absolute path. folder tracks the current directory so handleBackPressed can climb toward the
 * root.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.controller.adapters.FileListAdapter;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.utils.ExtensionFilter;
import com.github.angads25.filepicker.utils.Utility;
import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Browses storage folder by folder with the file picker's list; choosing a file hands its path on.
 */
public class FilePickerFragment extends Fragment {
    private DialogSelectionListener dialogSelectionListener;
    private ActivityLifecycleListener activityLifecycleListener;
    /**
     * One properties object drives both the extension filter and the adapter, so they see the same
     * mode and root.
     */
    private final DialogProperties properties = new DialogProperties();
    /**
     * Reused for every folder: open clears it and the library refills it in place.
     */
    private final ArrayList<FileListItem> items = new ArrayList<>();
    private File folder;
    private ListView list;
    private TextView pathText;

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        dialogSelectionListener = listener;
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
        // Set on each view build, before the first open, because the filter and adapter read them.
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = Environment.getExternalStorageDirectory();
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The entry's stored path is turned back into a File to test whether it is a folder.
            File chosen = new File(items.get(position).getLocation());
            if (chosen.isDirectory()) {
                open(chosen);
            } else {
                // Single selection, so the array always holds exactly one path.
                dialogSelectionListener.onSelectedFilePaths(new String[]{chosen.getAbsolutePath()});
            }
        });
        open(properties.root);
        return view;
    }

    private void open(File dir) {
        folder = dir;
        pathText.setText(dir.getAbsolutePath());
        items.clear();
        Utility.prepareFileListEntries(items, dir, new ExtensionFilter(properties));
        list.setAdapter(new FileListAdapter(items, getContext(), properties));
    }

    /** Steps up a folder; false at the top, where back leaves the picker. */
    public boolean handleBackPressed() {
        // folder is null when back comes before the view is built; that and the root both return
        // false so the host can leave.
        if (folder == null || folder.equals(properties.root)) return false;
        // From root/Docs/Work, back opens root/Docs, again opens root, and a third back returns
        // false.
        open(folder.getParentFile());
        return true;
    }
}
