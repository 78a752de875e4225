/*
 * Custom LinearLayout that inflates partial_pdf_view from either constructor, so it can be created
 * in code or from XML. It accepts a PDF source in three forms through the showPDFView overloads: a
 * FileInfo record, a Uri or raw bytes. Each overload stores its source and then calls displayPDF,
 * as does setSwipeVertical.
 */
package com.pelveno.reader.pager;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelveno.reader.R;
import com.pelveno.reader.model.FileInfo;

public class PDFPartial extends LinearLayout {

    private FileInfo mFileInfo;

    /**
     * Each overload sets only its own source field, so a source given earlier stays set alongside
     * a newer one of another kind.
     */
    private byte[] buffer = null;
    private Uri mUriPDF;

    private Context mContext;
    private int pageNumber;

    private Paint paint;

    private Rect rectangle;

    public PDFPartial(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.partial_pdf_view, this);
        this.initViews();
    }

    /**
     * Used when the view is inflated from XML; the attributes go to LinearLayout.
     */
    public PDFPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.partial_pdf_view, this);
        this.initViews();
    }

    public void showPDFView(FileInfo info) {
        this.mFileInfo = info;
        displayPDF();
    }

    public void showPDFView(Uri uri) {
        this.mUriPDF = uri;
        displayPDF();
    }

    public void showPDFView(byte[] bytes) {
        this.buffer = bytes;
        displayPDF();
    }


    public void goToPage(int page) {
    }

    public int getCurrentPage() {
        return 0;
    }

    public boolean isSwipeVertical() {
        return false;
    }

    public void setSwipeVertical(boolean swipeVertical) {
        displayPDF();
    }

    private void initViews() {
    }

    private void displayPDF() {
    }

}
