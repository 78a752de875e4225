/*
 * Displays a file's name, path, modified time and size, each prefixed with a localized label. The
 * constructor reads everything from the given FileInfo and its File at once, so the text reflects
 * the file as it was when the dialog was created. build() only attaches the OK listener.
 */
package com.pelveno.reader.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.pelveno.reader.R;
import com.pelveno.reader.model.FileInfo;

import java.io.File;
import java.text.SimpleDateFormat;

public class DialogProperties extends BaseDialog {
    private TextView tvDialogPropertiesTitle, tvDialogPropertiesName, tvDialogPropertiesPath,
            tvDialogPropertiesDate, tvDialogPropertiesSize,
            tvDialogPropertiesOkie;
    private FileInfo mItemFileModel;
    private File file;

    private void findViews() {
        tvDialogPropertiesTitle = findViewById(R.id.tv_dialog_properties__title);
        tvDialogPropertiesName = findViewById(R.id.tv_dialog_properties__name);
        tvDialogPropertiesPath = findViewById(R.id.tv_dialog_properties__path);
        tvDialogPropertiesDate = findViewById(R.id.tv_dialog_properties__date);
        tvDialogPropertiesSize = findViewById(R.id.tv_dialog_properties__size);

        tvDialogPropertiesOkie = findViewById(R.id.tv_dialog_properties__okie);
    }

    /**
     * itemFileModel must be non-null, because getFile() is called on it, and setData() relies on
     * findViews() having run first.
     */
    public DialogProperties(@NonNull Context context, FileInfo itemFileModel) {
        super(context);
        mItemFileModel = itemFileModel;
        setContentView(R.layout.dialog_properties);
        file = itemFileModel.getFile();
        findViews();
        setData();
    }

    private void setData() {
        tvDialogPropertiesName.setText(getContext().getString(R.string.file_name) + ": " + mItemFileModel.getName());
        tvDialogPropertiesPath.setText(getContext().getString(R.string.file_path) + ": " + mItemFileModel.getPath());
        // The pattern gives month, day and four-digit year, then 24-hour time with seconds, in the
        // device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // File.lastModified() returns 0 for a file that does not exist, so a missing file shows
        // the epoch instead of failing.
        tvDialogPropertiesDate.setText(getContext().getString(R.string.file_modified) + ": " + simpleDateFormat.format(file.lastModified()));
        tvDialogPropertiesSize.setText(getContext().getString(R.string.file_size) + ": " + mItemFileModel.getSize());
    }

    @Override
    public BaseDialog build() {
        tvDialogPropertiesOkie.setOnClickListener(okListenner);
        return this;
    }
}
