/*
 * Stand-in for MuPDF's document core (a native PDF renderer): the page count and page sizes are
 * read from the file with iText; pages are drawn as plain white sheets by the page views.
 */
package com.artifex.mupdf.viewer;

import android.graphics.PointF;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public class MuPDFCore {
    private final PointF[] pageSizes;

    /**
     * Unlike MuPDF's core, no document stays open: the file is read once for sizes, then closed.
     */
    public MuPDFCore(String path) throws IOException {
        PdfReader reader = new PdfReader(path);
        try {
            pageSizes = new PointF[reader.getNumberOfPages()];
            for (int i = 0; i < pageSizes.length; i++) {
                Rectangle size = reader.getPageSizeWithRotation(i + 1);
                pageSizes[i] = new PointF(size.getWidth(), size.getHeight());
            }
        } finally {
            reader.close();
        }
    }

    public int countPages() {
        return pageSizes.length;
    }

    /**
     * Size in points of the page at a 0-based index.
     */
    public PointF getPageSize(int page) {
        return new PointF(pageSizes[page].x, pageSizes[page].y);
    }
}
