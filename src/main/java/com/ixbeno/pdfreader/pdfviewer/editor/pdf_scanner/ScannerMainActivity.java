/*
 * Starts the camera app to save a photo at a fixed path, then turns that photo into a single-page
 * PDF sized to the image. onCreate starts the capture only on a fresh start, so a recreated
 * activity waits for the pending result instead of asking twice; onActivityResult converts and
 * always finishes.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.pdf_scanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The scanner: the camera app takes a page photo, which becomes a one-page PDF in external
 * storage /PDFIxbeNo/. Its file Uri is returned with RESULT_OK; a cancelled capture returns
 * RESULT_CANCELED and writes nothing.
 */
public class ScannerMainActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            photo().getParentFile().mkdirs();
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A content Uri from the app's FileProvider, since a plain file Uri may not be handed
            // to another app.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.ixbeno.pdfreader.pdfviewer.editor.provider", photo()));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    /** Where the camera app writes the photo. */
    private File photo() {
        // Fixed name, so each capture overwrites any photo a failed conversion left behind.
        return new File(Environment.getExternalStorageDirectory(), "PDFIxbeNo/scan.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, skips conversion; with no setResult the caller sees
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            try {
                // A timestamped name keeps scans from overwriting one another; a capture at time
                // 12345 ms gives Scan_12345.pdf.
                File pdf = new File(photo().getParent(), "Scan_" + System.currentTimeMillis() + ".pdf");
                Image image = Image.getInstance(photo().getAbsolutePath());
                // Zero margins, a page exactly the image's size and the image pinned at the origin
                // make it fill the page unscaled; a 3000 by 4000 image gives a 3000 by 4000 page.
                image.setAbsolutePosition(0, 0);
                Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
                PdfWriter.getInstance(document, new FileOutputStream(pdf));
                document.open();
                document.add(image);
                document.close();
                photo().delete();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
