/*
 * Builds a real PDF file with iText at a path under the emulated external storage directory, one
 * page per count, each page saying its number. Returns the file for tests to open or list.
 */
package com.pelveno.reader;

import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the PDFs the tests open, under the external storage Robolectric gives each test.
 */
public class TestFiles {
    public static File pdf(String path, int pages, Rectangle size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders, so paths such as "Books/novel.pdf" work. A count of zero
        // still opens and closes the document.
        file.getParentFile().mkdirs();
        Document document = new Document(size);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("Page " + (i + 1)));
        }
        document.close();
        return file;
    }
}
