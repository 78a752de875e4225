/*
 * Asks the user for a page number. The current page is shown as a hint, and getPage() reads the
 * typed text back without parsing it. Showing the dialog focuses the field and raises the soft
 * keyboard after a short delay, while build() only wires the OK and cancel listeners.
 */
package com.pelveno.reader.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveno.reader.R;

public class DialogGoToPage extends BaseDialog {
    private TextView tvDialogGoToPageTitle, tvDialogGoToPageCancel, tvDialogGoToPageOkie;
    private EditText edtDialogGoToPageNumber;

    public DialogGoToPage(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_go_to_page);
        findViews();
    }

    /**
     * As a hint, the value shows only while the field is empty, and getPage() never returns it.
     */
    public DialogGoToPage setCurrentPage(int currentPage) {
        edtDialogGoToPageNumber.setHint(String.valueOf(currentPage));
        return this;
    }

    @Override
    public DialogGoToPage build() {

        tvDialogGoToPageCancel.setOnClickListener(cancelListenner);
        tvDialogGoToPageOkie.setOnClickListener(okListenner);
        return this;
    }

    private void findViews() {
        tvDialogGoToPageTitle = findViewById(R.id.tv_dialog_new_folder__title);
        edtDialogGoToPageNumber = findViewById(R.id.edt_dialog_new_folder__name);

        tvDialogGoToPageCancel = findViewById(R.id.tv_dialog_new_folder__cancel);
        tvDialogGoToPageOkie = findViewById(R.id.tv_dialog_new_folder__okie);
    }

    /**
     * Returns the field text unparsed. It is an empty string when nothing was typed, so callers
     * must handle that case before converting it to a number.
     */
    public String getPage() {
        return edtDialogGoToPageNumber.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // With a 100 ms length and interval and an empty onTick, the timer only serves as a
        // one-shot delay after the window appears, before focus and the keyboard are requested.
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long l) {
                //empty
            }

            @Override
            public void onFinish() {
                edtDialogGoToPageNumber.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtDialogGoToPageNumber, InputMethodManager.SHOW_IMPLICIT);

            }
        }.start();
    }
}
