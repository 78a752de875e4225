/*
 * Holds the shared state for the app's builder-style dialogs. Chained setters store a title, type,
 * input type and two click listeners, and each subclass's build() copies what it needs onto its
 * own views. The setters must be called before build(), since later changes are not pushed to
 * views that are already bound.
 */
package com.pelveno.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelveno.reader.R;

public abstract class BaseDialog extends Dialog {
    protected View.OnClickListener okListenner;
    protected View.OnClickListener cancelListenner;
    protected int type;
    protected int inputType;
    protected String title;

    /**
     * Every subclass gets the alert_dialog theme through this constructor.
     */
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
    }

    public BaseDialog TypeDialog(int type) {
        this.type = type;
        return this;
    }

    public BaseDialog Title(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog OkButtonOnClick(View.OnClickListener listener) {
        this.okListenner = listener;
        return this;
    }

    public BaseDialog CancelButtonOnClick(View.OnClickListener listener) {
        this.cancelListenner = listener;
        return this;
    }

    public BaseDialog InputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public abstract BaseDialog build();
}
