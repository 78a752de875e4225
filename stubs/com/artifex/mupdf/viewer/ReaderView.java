/*
 * Stand-in for MuPDF's page-flipping view: a plain view that shows the adapter's current page
 * at its full size.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * No swiping or zoom here, unlike MuPDF's view; only setDisplayedViewIndex changes the page.
 */
public class ReaderView extends FrameLayout {
    private Adapter mAdapter;
    private int mCurrent;

    public ReaderView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        showCurrent();
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void setDisplayedViewIndex(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            mCurrent = index;
            showCurrent();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                showCurrent();
            }
        });
    }

    private void showCurrent() {
        if (mAdapter == null || getWidth() == 0 || getHeight() == 0) return;
        removeAllViews();
        addView(mAdapter.getView(mCurrent, null, this));
    }
}
