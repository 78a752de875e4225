/*
 * Shows a delete-confirmation dialog whose title and message text come from string resources, with
 * the caller's OK and cancel listeners attached in build().
 */
package com.pelveno.reader.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.pelveno.reader.R;

public class DialogDelete extends BaseDialog {
    private TextView tvDialogDeleteTitle, edtDialogDeleteName, tvDialogDeleteCancel, tvDialogDeleteOkie;

    /**
     * The views are looked up right after setContentView, so build() can be called at any time
     * after construction.
     */
    public DialogDelete(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_delete_2);
        findViews();

    }

    @Override
    public BaseDialog build() {

        tvDialogDeleteTitle.setText(getContext().getString(R.string.delete_file));
        tvDialogDeleteCancel.setOnClickListener(cancelListenner);
        tvDialogDeleteOkie.setOnClickListener(okListenner);

        edtDialogDeleteName.setText(getContext().getString(R.string.dialog_delete_file));
        return this;
    }

    private void findViews() {
        tvDialogDeleteTitle = findViewById(R.id.tv_dialog_delete__title);
        edtDialogDeleteName = findViewById(R.id.edt_dialog_delete__name);
        tvDialogDeleteCancel = findViewById(R.id.tv_dialog_delete__cancel);
        tvDialogDeleteOkie = findViewById(R.id.tv_dialog_delete__okie);

    }
}
