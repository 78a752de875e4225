/*
 * Stand-in for the android-file-chooser library: a dialog listing the folders and files of a
 * folder; a folder opens in place ("..", first, goes up) and a file is handed to the listener.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {
    private Context mContext;
    private File mDir;
    private Result mResult;
    private AlertDialog mDialog;
    private ArrayAdapter<String> mAdapter;
    private final List<File> mEntries = new ArrayList<>();

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    public ChooserDialog with(Context context) {
        mContext = context;
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        mDir = new File(startFile);
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        mResult = result;
        return this;
    }

    public ChooserDialog build() {
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mEntries.get(position);
                if (file.isDirectory()) {
                    list(file);
                } else {
                    mDialog.dismiss();
                    if (mResult != null) mResult.onChoosePath(file.getPath(), file);
                }
            }
        });
        mDialog = new AlertDialog.Builder(mContext).setView(listView).create();
        list(mDir);
        return this;
    }

    public ChooserDialog show() {
        mDialog.show();
        return this;
    }

    private void list(File dir) {
        mDir = dir;
        mEntries.clear();
        mAdapter.clear();
        if (dir.getParentFile() != null) {
            mEntries.add(dir.getParentFile());
            mAdapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                mEntries.add(file);
                mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        mDialog.setTitle(dir.getPath());
    }
}
