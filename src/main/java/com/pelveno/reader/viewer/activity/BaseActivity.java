/*
 * onCreate opens the intent's file path with MuPDFCore, then shows it in a ReaderView fed by a
 * PageAdapter. It sets the file name as the title and the page count as the subtitle. Subclasses
 * find core, mDocView and fileInfo filled in once the document has opened.
 */
package com.pelveno.reader.viewer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.ReaderView;
import com.pelveno.reader.R;
import com.pelveno.reader.libspdf.PageAdapter;
import com.pelveno.reader.model.FileInfo;

/**
 * Opens the PDF given as the intent's file Uri and shows its pages. A file that cannot be read
 * closes the screen with a message, and fileInfo stays null.
 */
public class BaseActivity extends AppCompatActivity {
    protected FileInfo fileInfo;
    protected MuPDFCore core;
    protected ReaderView mDocView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Any failure here, including an intent without a Uri, ends in the toast and finish. The
        // return stops the rest of onCreate.
        try {
            // Only the Uri's path reaches MuPDFCore, so the Uri has to name a file on disk.
            core = new MuPDFCore(uri.getPath());
        } catch (Exception e) {
            Toast.makeText(this, R.string.cannot_open_document, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        fileInfo = FileInfo.getInstanceFromUrl(uri.getPath());
        mDocView = new ReaderView(this);
        mDocView.setAdapter(new PageAdapter(this, core));
        setContentView(mDocView);
        setTitle(fileInfo.getName());
        // page_count takes the page count as its format argument.
        getSupportActionBar().setSubtitle(getString(R.string.page_count, core.countPages()));
    }
}
