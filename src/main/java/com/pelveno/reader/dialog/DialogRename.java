/*
 * Lets the user rename a file. Content() supplies the FileInfo, and build() fills the field with
 * its current name fully selected and wires the buttons. getNewName() returns whatever was typed.
 * Showing the dialog focuses the field and opens the soft keyboard after a 100 ms delay.
 */
package com.pelveno.reader.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveno.reader.R;
import com.pelveno.reader.model.FileInfo;

public class DialogRename extends BaseDialog {
    private TextView tvDialogRenameTitle, tvDialogRenameCancel, tvDialogRenameOkie;
    private EditText edtDialogRenameName;
    private FileInfo file;

    public DialogRename(Context context) {
        super(context);
        setContentView(R.layout.dialog_rename);
        findViews();

    }

    /**
     * Must be called before build(), which dereferences this file to read its name.
     */
    public DialogRename Content(FileInfo content) {
        this.file = content;
        return this;
    }

    private void findViews() {
        tvDialogRenameTitle = findViewById(R.id.tv_dialog_rename__title);
        edtDialogRenameName = findViewById(R.id.edt_dialog_rename__name);
        tvDialogRenameCancel = findViewById(R.id.tv_dialog_rename__cancel);
        tvDialogRenameOkie = findViewById(R.id.tv_dialog_rename__okie);
    }

    @Override
    public DialogRename build() {

        tvDialogRenameTitle.setText(this.title);
        tvDialogRenameCancel.setOnClickListener(cancelListenner);
        tvDialogRenameOkie.setOnClickListener(okListenner);

        // Selecting the whole name means the first keystroke replaces it. For a name like
        // report.pdf, the selection runs from 0 to 10.
        edtDialogRenameName.setText(file.getName());
        edtDialogRenameName.setSelection(0, file.getName().length());
        tvDialogRenameTitle.setText("Rename");
        return this;
    }

    /**
     * Returns the raw field text, which is not trimmed and may be empty or unchanged from the
     * original name.
     */
    public String getNewName() {
        return edtDialogRenameName.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // A one-shot 100 ms delay: onTick does nothing, and onFinish requests focus and the
        // keyboard once the dialog window is up.
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long l) {
                //empty
            }

            @Override
            public void onFinish() {
                edtDialogRenameName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtDialogRenameName, InputMethodManager.SHOW_IMPLICIT);
            }
        }.start();
    }
}
