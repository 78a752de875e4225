package com.ixbeno.pdfreader.pdfviewer.editor.pdf_scanner;

import android.support.v7.app.AppCompatActivity;

/**
 * The scanner screen (its capture comes with its own issue).
 */
public class ScannerMainActivity extends AppCompatActivity {
}
