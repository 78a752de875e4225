/*
 * Abstract base for the PDF list pages. It inflates partial_pdf_manager into itself, hides the
 * empty-list message, finds the RecyclerView and then asks the subclass to fill it through
 * setLVFilePDF. Subclasses keep the full result in listFilePDF and the current adapter in
 * rcvAdapter. searchInList filters that full list and pushes the matches into whichever adapters
 * exist.
 */
package com.pelveno.reader.pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.reader.R;
import com.pelveno.reader.adapter.ListPDFAdapter;
import com.pelveno.reader.adapter.RcvPdfFileAdapter;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.utils.Utils;

import java.util.ArrayList;

public abstract class BaseListPDFPager extends LinearLayout {
    /**
     * Static, so setStyle on any pager changes the style that every pager reads; it is compared
     * with STYLE_LIST and STYLE_GRID.
     */
    public static  int style = 0;

    public static int STYLE_LIST = 0;
    public static int STYLE_GRID = 1;

    protected ArrayList<FileInfo> listFilePDF;
    protected Context mContext;

    protected ListPDFAdapter pdfAdapter;
    protected GridView grvListPDF;
    protected TextView txvDesNothing;
    protected RecyclerView rcvPDF;
    protected RcvPdfFileAdapter rcvAdapter;


    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        BaseListPDFPager.style = style;
    }

    public BaseListPDFPager(Context context) {
        super(context);
        this.mContext = context;
        this.txvDesNothing = LayoutInflater.from(context).inflate(R.layout.partial_pdf_manager, this).findViewById(R.id.txv_no_pdf);
        txvDesNothing.setVisibility(View.INVISIBLE);
        this.listFilePDF = new ArrayList<>();
        initViews();
        // Must follow initViews, because subclasses use rcvPDF. It runs inside this constructor,
        // before any subclass field initializers.
        this.setLVFilePDF();
    }

    private void initViews() {
        rcvPDF = this.findViewById(R.id.rcv_manager_pdf_view);
    }

    public abstract void setLVFilePDF();

    public abstract void updateListPDF();

    /**
     * Filters from the full listFilePDF each time, so a new key is not limited to the previous
     * search's matches. Adapters that are still null are skipped.
     */
    public void searchInList(String key) {
        if (pdfAdapter != null)
            pdfAdapter.updateAdapter(Utils.searchInList(key, listFilePDF));
        if (rcvAdapter != null)
            rcvAdapter.updateAdapter(Utils.searchInList(key, listFilePDF));
    }

    public abstract void updateStyleList();
}
