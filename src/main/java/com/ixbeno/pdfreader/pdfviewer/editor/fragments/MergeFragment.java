/*
 * Holds an ordered copy of the files picked on the list screen and shows their names. The merge
 * button hands the listener a fresh copy, so it may keep or change it without touching this list.
 * setFiles needs the view built, since it fills the adapter made in onCreateView.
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

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The merge screen: the picked files in merge order, and a button that asks for the new file's
 * name.
 */
public class MergeFragment extends Fragment {
    private MergeResultListener mergeResultListener;
    private ActivityLifecycleListener lifecycleListener;
    /**
     * Merge order; the adapter holds the names at the same indexes.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setMergeResultListener(MergeResultListener listener) {
        mergeResultListener = listener;
    }

    public void setLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merge_list, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lv_files)).setAdapter(adapter);
        // Back goes to the host's back handling.
        view.findViewById(R.id.img_back).setOnClickListener(v -> lifecycleListener.onBackPressed());
        Button merge = view.findViewById(R.id.btn_next);
        merge.setText(R.string.merge);
        // A new copy on every tap; an empty list is passed if nothing has been set.
        merge.setOnClickListener(v -> mergeResultListener.showMergeNameDialog(new ArrayList<>(files)));
        return view;
    }

    /** Takes the files picked in the list, in their order; the host's onMergeCancelled shows this screen. */
    void setFiles(List<File> picked) {
        // Clearing first makes a second Next replace the selection rather than append to it.
        files.clear();
        files.addAll(picked);
        // clear and add each notify the list, so the shown names update at once.
        adapter.clear();
        for (File file : picked) {
            adapter.add(file.getName());
        }
        mergeResultListener.onMergeCancelled();
    }
}
