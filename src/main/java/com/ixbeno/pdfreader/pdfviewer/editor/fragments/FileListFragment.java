package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;

/**
 * The merge screen's list of PDFs to choose from (its own issue fills it).
 */
public class FileListFragment extends Fragment {
    private NavigationListener navigationListener;
    private ActivityLifecycleListener lifecycleListener;

    public void setNavigationListener(NavigationListener listener) {
        navigationListener = listener;
    }

    public void setLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getContext());
    }
}
