/*
 * Stand-in for the office document engine (a renderer, not rebuilt): a .txt shows as its text, any
 * other file as a plain page naming it, handed to openFileFinish; it has one view, index 0.
 */
package com.wxiwei.office;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class IOffice {
    public interface Control {
        int getCurrentViewIndex();
    }

    public abstract Activity getActivity();

    public abstract void openFileFinish(View view);

    public void openFile(String path) {
        File file = new File(path);
        String text = file.getName();
        if (path.endsWith(".txt")) {
            try {
                text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TextView page = new TextView(getActivity());
        page.setText(text);
        openFileFinish(page);
    }

    public Control getControl() {
        return () -> 0;
    }

    public void setaByte(byte value) {
    }
}
