/*
 * Supplies one PageView per list position for a MuPDF document, and inserts a native ad page at
 * position pageAds once setLoadNativeSuccess(true) is called. getView creates or reuses a view. It
 * then either applies a size already cached in mPageSizes, or blanks the view and starts a
 * loadPageTask. That task reads the size off the UI thread, caches it and applies it if the view
 * still shows that position. Positions after the ad are shifted down by one before they reach the
 * document. Every view shares one parent-sized bitmap until releaseBitmaps recycles it.
 */
package com.pelveno.reader.libspdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.pelveno.reader.adver.NativePage;

import java.lang.ref.WeakReference;

/**
 * Adapter for displaying document pages, with an optional native ad page.
 */
public class PageAdapter extends BaseAdapter {
    public String TAG = "PageAdapter";
    private final Context mContext;
    private final MuPDFCore mCore;
    /**
     * Page sizes keyed by adapter position, not by document page. loadPageTask fills it on the UI
     * thread and getView reads it.
     */
    private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();
    /**
     * One bitmap handed to every PageView created here. getView replaces it when the parent's
     * width or height differs, and releaseBitmaps recycles it.
     */
    private Bitmap mSharedHqBm;
    private boolean isLoadNativeSuccess = false;


    /**
     * Adapter position of the ad page. It is static, so the same position holds in every adapter
     * instance and inside the static task.
     */
    private static int pageAds = 2;


    public void setPageAds(int pageAds) {
    }

    public PageAdapter(Context c, MuPDFCore core) {
        mContext = c;
        mCore = core;
    }

    public NativePage getFbNativePage() {
        return NativePage.getInstance(mContext);
    }

    /**
     * Returns how many extra positions the ad adds: 1 after a successful ad load, otherwise 0.
     */
    public int getIndex() {
        Log.e("XXXX", "getIndex: " + (isLoadNativeSuccess ? 1 : 0));
        return isLoadNativeSuccess ? 1 : 0;
    }

    /**
     * Either value notifies the view, which gains or drops the extra ad position; a false value
     * also invalidates it.
     */
    public void setLoadNativeSuccess(boolean loadNativeSuccess) {
        isLoadNativeSuccess = loadNativeSuccess;
        notifyDataSetChanged();
        if (!loadNativeSuccess) {
            notifyDataSetInvalidated();
        }
    }

    /**
     * For example, 10 document pages give 10 positions, or 11 once the ad has loaded.
     */
    public int getCount() {
        return mCore.countPages() + (getIndex());
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void releaseBitmaps() {
        // recycle any images we control directly
        if (mSharedHqBm != null)
            mSharedHqBm.recycle();
        mSharedHqBm = null;
    }

    /**
     * It is static and holds the view only weakly, so a pending lookup does not keep a recycled or
     * detached PageView alive. The ad flag is copied at creation, so a later change does not alter
     * this task's position mapping.
     */
    private static class loadPageTask extends AsyncTask<Void, Void, PointF> {
        private int mPosition;
        private WeakReference<PageView> mPageViewWeakReference = null;
        private SparseArray<PointF> mPageSizes;
        private MuPDFCore mCore;
        private boolean isLoadNative;

        public loadPageTask(int position, PageView pageView, SparseArray<PointF> pageSizes, MuPDFCore core, boolean isLoadNative) {
            this.mPosition = position;
            mPageViewWeakReference = new WeakReference<>(pageView);
            mPageSizes = pageSizes;
            mCore = core;
            this.isLoadNative = isLoadNative;
        }

        @Override
        protected PointF doInBackground(Void... voids) {
            try {
                // Past the ad, the position is one more than the document page. Any failure gives
                // an empty (0,0) size. That size is still cached, so this position is not queried
                // again.
                return mCore.getPageSize(mPosition > pageAds && isLoadNative ? mPosition - 1 : mPosition);
            } catch (Exception e) {
                return new PointF();
            }
        }

        @Override
        protected void onPostExecute(PointF pointF) {
            super.onPostExecute(pointF);
            // Runs on the UI thread, so this write to the shared cache does not overlap getView's
            // reads.
            mPageSizes.put(mPosition, pointF);
            final PageView pv = mPageViewWeakReference.get();
            Log.e("POSITION", "onPostExecute: " + mPosition);
            // The view may have been reused for another position while the lookup ran; in that
            // case the size is only cached, not applied.
            if (pv != null && pv.getPage() == mPosition) {
                if (mPosition > pageAds) {
                    pv.setPage(mPosition - (isLoadNative ? 1 : 0), pointF);
                } else {
                    pv.setPage(mPosition, pointF);
                }
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PageView pageView;
        if (convertView == null) {
            // Only newly created views check the bitmap, so a parent size change is picked up the
            // next time a view must be created.
            if (mSharedHqBm == null || mSharedHqBm.getWidth() != parent.getWidth() || mSharedHqBm.getHeight() != parent.getHeight())
                mSharedHqBm = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);

            if (position == pageAds && isLoadNativeSuccess) {
                pageView = new PageView(mContext, null, new Point(parent.getWidth(), parent.getHeight()), mSharedHqBm, this);
                pageView.setTag(pageAds);
            } else {
                pageView = new PageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()), mSharedHqBm, this);
                pageView.setTag(position);
            }
        } else {
            pageView = (PageView) convertView;
            // Tags are set only when a view is made, so a recycled view keeps its creation tag. A
            // view tagged pageAds is replaced when shown at any other position, and that includes
            // a document view first made at position 2. A non-ad view at the ad position is
            // replaced only while the ad is loaded.
            if (((Integer) pageView.getTag()) == pageAds && (position != pageAds)) {
                pageView = new PageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()), mSharedHqBm, this);
                pageView.setTag(position);
            } else if (position == pageAds && ((Integer) pageView.getTag()) != pageAds && isLoadNativeSuccess) {
                pageView = new PageView(mContext, null, new Point(parent.getWidth(), parent.getHeight()), mSharedHqBm, this);
                pageView.setTag(pageAds);
            }
        }
        final PointF pageSize = mPageSizes.get(position);
        if (pageSize != null) {
            // We already know the page size. Set it up
            // immediately
            if (position > pageAds) {
                pageView.setPage(position - (getIndex()), pageSize);
            } else {
                pageView.setPage(position, pageSize);
            }
        } else {
            // Page size as yet unknown. Blank it for now, and
            // start a background task to find the size
            pageView.blank(position);
            loadPageTask task = new loadPageTask(position, pageView, mPageSizes, mCore, isLoadNativeSuccess);
            // The thread-pool executor lets several page-size lookups run at once instead of
            // queuing on AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return pageView;
    }
}
