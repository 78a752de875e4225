/*
 * Lists every PDF that FileUtils.getPdfFileList finds on the device. They go into the shared
 * RecyclerView, as a single-column list or a two-column grid chosen by the static style.
 * setLVFilePDF runs first from the base constructor. updateListPDF rescans but keeps the current
 * adapter when there is one. updateStyleList rebuilds the adapter over the list already held.
 */
package com.pelveno.reader.pager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.pelveno.reader.adapter.RcvPdfFileAdapter;
import com.pelveno.reader.utils.FileUtils;

public class AllPDFPager extends BaseListPDFPager {
    public AllPDFPager(Context context) {
        super(context);
    }

    @Override
    public void setLVFilePDF() {
        this.listFilePDF.clear();
        if (style == STYLE_LIST) {
            Log.e("pdf12", "AllPDFPager 1");
            // The scan result replaces the list object, so only the adapter built next holds it.
            listFilePDF = FileUtils.getPdfFileList(this.getContext());
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 0);
            rcvPDF.setLayoutManager(new LinearLayoutManager(this.getContext()));
            rcvPDF.setAdapter(rcvAdapter);
        } else {
            Log.e("pdf12", "AllPDFPager 2");
            listFilePDF = FileUtils.getPdfFileList(this.getContext());
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 0);

            rcvPDF.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
            rcvPDF.setAdapter(rcvAdapter);
        }
    }

    public void updateListPDF() {
        if (rcvAdapter != null) {
            // Passes the fresh scan to the existing adapter; with no adapter yet it falls back to
            // a full rebuild.
            listFilePDF = FileUtils.getPdfFileList(this.getContext());
            rcvAdapter.updateAdapter(listFilePDF);
        } else {
            setLVFilePDF();
        }
    }

    public void updateStyleList() {
        if (style != STYLE_GRID) {
            Log.e("pdf12", "AllPDFPager 3");
            // Rebuilds with mode 1 over the list already held, without rescanning storage.
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 1);
            rcvPDF.setLayoutManager(new LinearLayoutManager(this.getContext()));
            rcvPDF.setAdapter(rcvAdapter);
        } else {
            Log.e("pdf12", "AllPDFPager 4");
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 1);
            rcvPDF.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
            rcvPDF.setAdapter(rcvAdapter);
        }
    }
}
