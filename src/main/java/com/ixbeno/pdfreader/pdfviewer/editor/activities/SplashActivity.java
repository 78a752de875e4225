/*
 * Forwards straight to the main screen, copying the one extra, and finishes so that back does not
 * return here.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens the main screen, handing on the "fileName" of a reminder or shortcut.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        // With no fileName in the launch, null is passed on, which reads the same as an absent
        // extra.
        intent.putExtra("fileName", getIntent().getStringExtra("fileName"));
        startActivity(intent);
        finish();
    }
}
