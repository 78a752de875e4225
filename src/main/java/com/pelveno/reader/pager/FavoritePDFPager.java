/*
 * Shows the favourite files stored in Realm under TYPE_FAVORITE in the shared RecyclerView, as a
 * list or a two-column grid depending on the static style. When there are none it shows a message
 * instead. setLVFilePDF runs first from the base constructor and again on every updateListPDF,
 * each time querying RealmManager anew and building a new adapter. updateStyleList only rebuilds
 * the adapter over the list already held.
 */
package com.pelveno.reader.pager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.pelveno.reader.adapter.RcvPdfFileAdapter;
import com.pelveno.reader.data.RealmManager;
import com.pelveno.reader.model.FileInfo;

import java.util.List;

public class FavoritePDFPager extends BaseListPDFPager {

    public FavoritePDFPager(Context context) {
        super(context);
    }

    @Override
    public void setLVFilePDF() {
        this.listFilePDF.clear();
        List<FileInfo> listPDF = RealmManager.getInstance(mContext).getAllItemPDF(FileInfo.TYPE_FAVORITE);
        // Copy the stored items, newest first
        for (int i = listPDF.size() - 1; i >= 0; i--) {
            FileInfo fr = listPDF.get(i);
            // Each item becomes a new unmanaged FileInfo with fields read now, so the list does
            // not hold the query results themselves. Size round-trips through a double, so a
            // stored "2048" becomes "2048.0".
            FileInfo fileInfo = new FileInfo();
            fileInfo.setType(fr.getType());
            fileInfo.setSize(fr.getSizeDouble() + "");
            fileInfo.setTimeAdd(fr.getTimeAdd());
            fileInfo.setDate(fr.getDate());
            fileInfo.setName(fr.getName());
            fileInfo.setPath(fr.getPath());
            listFilePDF.add(fileInfo);
        }

        Log.e("pdf12", "FavoritePDFPager 1");
        if (style == STYLE_LIST) {
            Log.e("pdf12", "AllPDFPager 1");
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 0);
            rcvPDF.setLayoutManager(new LinearLayoutManager(this.getContext()));
            rcvPDF.setAdapter(rcvAdapter);
        } else {
            Log.e("pdf12", "AllPDFPager 2");
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 0);

            rcvPDF.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
            rcvPDF.setAdapter(rcvAdapter);
        }

        // Checked after the adapter is set, so the message reflects this reload; it stays hidden
        // whenever at least one favourite exists.
        if (listFilePDF.size() == 0) {
            txvDesNothing.setText("You haven't add PDF to Favourite");
            txvDesNothing.setVisibility(View.VISIBLE);
        } else {
            txvDesNothing.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateListPDF() {
        // A full reload: a new query, a new list and a new adapter.
        setLVFilePDF();
    }

    @Override
    public void updateStyleList() {
        if (style != STYLE_GRID) {
            // Mode 1 adapter over the current list; storage is not queried again.
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 1);
            rcvPDF.setLayoutManager(new LinearLayoutManager(this.getContext()));
            rcvPDF.setAdapter(rcvAdapter);
        } else {
            rcvAdapter = new RcvPdfFileAdapter(listFilePDF, rcvPDF, 1);
            rcvPDF.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
            rcvPDF.setAdapter(rcvAdapter);
        }
    }
}
