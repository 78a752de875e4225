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
 * The merge screen's chosen files in merge order (its own issue fills it).
 */
public class MergeFragment extends Fragment {
    private MergeResultListener mergeResultListener;
    private ActivityLifecycleListener lifecycleListener;

    public void setMergeResultListener(MergeResultListener listener) {
        mergeResultListener = listener;
    }

    public void setLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getContext());
    }
}
