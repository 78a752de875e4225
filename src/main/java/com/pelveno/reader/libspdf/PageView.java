/*
 * Draws a white sheet with the page's proportions, scaled to fit the view and centred on a grey
 * background. setPage stores a page number and size, and blank clears the size. Both ask for a
 * redraw, and onDraw works only from those two fields.
 */
package com.pelveno.reader.libspdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.artifex.mupdf.viewer.MuPDFCore;

/**
 * One page of the document, drawn as a sheet of the page's proportions centred in the view.
 * A view made with a null core stands for the ad page.
 */
public class PageView extends View {
    /**
     * Null for the ad page, which makes onDraw stop after the background.
     */
    private final MuPDFCore mCore;
    private final Paint mPaint = new Paint();
    private int mPageNumber;
    private PointF mSize;

    public PageView(Context context, MuPDFCore core, Point parentSize, Bitmap sharedHqBm, PageAdapter adapter) {
        super(context);
        mCore = core;
        setBackgroundColor(Color.GRAY);
    }

    public int getPage() {
        return mPageNumber;
    }

    public void setPage(int page, PointF size) {
        mPageNumber = page;
        mSize = size;
        invalidate();
    }

    /**
     * Shows an empty view until the page size is known.
     */
    public void blank(int page) {
        mPageNumber = page;
        mSize = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the grey background shows for the ad page, before a size is set, or for a size with
        // a side of zero or less. This also keeps the division below from dividing by zero.
        if (mCore == null || mSize == null || mSize.x <= 0 || mSize.y <= 0) return;
        // The smaller ratio makes the whole page fit. A 1000x2000 view and a 500x800 page give
        // min(2, 2.5) = 2, so the sheet is 1000x1600.
        float scale = Math.min(getWidth() / mSize.x, getHeight() / mSize.y);
        // The spare space is split evenly on both sides. In that example left = 0 and top = (2000
        // - 1600) / 2 = 200.
        float left = (getWidth() - mSize.x * scale) / 2, top = (getHeight() - mSize.y * scale) / 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + mSize.x * scale, top + mSize.y * scale, mPaint);
    }
}
