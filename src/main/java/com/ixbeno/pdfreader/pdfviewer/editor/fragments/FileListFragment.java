/*
 * Copies the scanned PDF list when the view is built, shows it with checkboxes and mirrors the
 * checks into picked. Next finds the MergeFragment in the same fragment manager and passes it
 * picked.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The merge screen's list of the PDFs found on storage. Up to ten are picked, kept in the order
 * they are tapped, and Next hands them to the merge screen.
 */
public class FileListFragment extends Fragment {
    /**
     * Cap on picked files; a check beyond it is undone and a toast is shown.
     */
    private static final int MAX_FILES = 10;

    private NavigationListener navigationListener;
    private ActivityLifecycleListener lifecycleListener;
    /**
     * Picked files in the order they were tapped, kept apart from the list's checked state, which
     * has no order.
     */
    private final List<File> picked = new ArrayList<>();

    public void setNavigationListener(NavigationListener listener) {
        navigationListener = listener;
    }

    public void setLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merge_list, container, false);
        // A copy, so positions stay matched to names even if the shared scan list changes while
        // this screen is open.
        final List<File> files = new ArrayList<>(ExcelLoader.pdfFiles);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        final ListView list = view.findViewById(R.id.lv_files);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The list has already toggled the row when this runs, so isItemChecked gives the new
            // state: unchecked means remove, checked means add.
            if (!list.isItemChecked(position)) {
                picked.remove(files.get(position));
            } else if (picked.size() < MAX_FILES) {
                picked.add(files.get(position));
            } else {
                list.setItemChecked(position, false);
                Toast.makeText(getContext(), R.string.toast_max_files, Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.img_back).setOnClickListener(v -> navigationListener.onBackRequested());
        Button next = view.findViewById(R.id.btn_next);
        next.setText(R.string.next);
        next.setOnClickListener(v -> {
            // Each attached MergeFragment copies picked in setFiles, so later taps here do not
            // change the order already handed over; with none attached, nothing happens.
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof MergeFragment) ((MergeFragment) fragment).setFiles(picked);
            }
        });
        return view;
    }
}
