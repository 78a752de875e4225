/*
 * Shows a progress dialog with a fixed wait message, and logs each show and dismiss call under the
 * DialogLoadding tag before passing it on to ProgressDialog.
 */
package com.pelveno.reader.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class DialogLoadding extends ProgressDialog {
    public DialogLoadding(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setMessage("please wait...");
    }

    @Override
    public void show() {
        Log.e("DialogLoadding", "show: ");
        super.show();
    }

    @Override
    public void dismiss() {
        Log.e("DialogLoadding", "dismiss: ");
        super.dismiss();
    }
}
