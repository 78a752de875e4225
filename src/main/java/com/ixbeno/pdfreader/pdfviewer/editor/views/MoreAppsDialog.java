/*
 * The constructor inflates the layout and wires both buttons. Each button dismisses the dialog and
 * then reports the matching choice to the listener.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixbeno.pdfreader.pdfviewer.editor.R;

/**
 * The more-apps prompt: its exit button leaves the app, its back button goes back.
 */
public class MoreAppsDialog extends Dialog {
    /**
     * Must be set before either button is pressed, because the click handlers call it directly.
     */
    private FileOptionsListener listener;

    public MoreAppsDialog(Context context, Activity activity) {
        super(context);
        setContentView(R.layout.dialog_more_apps);
        findViewById(R.id.btn_dialog_exit).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener acts with the
            // dialog already closed.
            dismiss();
            listener.onExit();
        });
        findViewById(R.id.btn_dialog_back).setOnClickListener(v -> {
            dismiss();
            listener.onBack();
        });
    }

    public void setListener(FileOptionsListener listener) {
        this.listener = listener;
    }
}
