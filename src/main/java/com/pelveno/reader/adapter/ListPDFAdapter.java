/*
 * Supplies rows for a list view from its own list of FileInfo entries, each row showing the file's
 * name and a line with the formatted date plus size. Rows are built from one layout, and their
 * child views are looked up once and cached in a holder stored as the view's tag, so recycled rows
 * skip the lookups. updateAdapter replaces the whole list contents and tells the list to redraw.
 */
package com.pelveno.reader.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.reader.R;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.utils.Utils;

import java.util.ArrayList;

//Class này dùng la5m adapter cho listview.
public class ListPDFAdapter extends BaseAdapter {
    /**
     * The adapter's own list is filled by copying elements in, so later structural changes to the
     * caller's list don't show until updateAdapter is called.
     */
    private ArrayList<FileInfo> arrData = new ArrayList<>();
    private final LayoutInflater mInflater;
    private Context mContext;

    public ListPDFAdapter(ArrayList<FileInfo> arrData, Context context) {
        this.arrData.clear();
        this.arrData.addAll(arrData);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void updateAdapter(ArrayList<FileInfo> list) {
        arrData.clear();
        arrData.addAll(list);

        // Without this notify, the list keeps drawing the old count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileInfo filePDF = getItem(position);

        final ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.item_pdf_home, parent, false);
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            // A recycled view already carries its holder from the inflate branch, so this tag cast
            // holds only for views made here.
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvItemPdfName.setText(filePDF.getName());
        vh.tvItemPdfDetail.setText(Utils.getTimeFromMiliSeconds(filePDF.getDate()) + " " + filePDF.getSize());
        return vh.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final CardView cardView;
        public final TextView tvItemPdfName;
        public final TextView tvItemPdfDetail;

        private ViewHolder(LinearLayout rootView, CardView cardView, TextView tvItemPdfName, TextView tvItemPdfDetail) {
            this.rootView = rootView;
            this.cardView = cardView;
            this.tvItemPdfName = tvItemPdfName;
            this.tvItemPdfDetail = tvItemPdfDetail;
        }

        public static ViewHolder create(LinearLayout rootView) {
            CardView cardView = rootView.findViewById(R.id.card_view);
            TextView tvItemPdfName = rootView.findViewById(R.id.tv_item_pdf__name);
            TextView tvItemPdfDetail = rootView.findViewById(R.id.tv_item_pdf__detail);
            return new ViewHolder(rootView, cardView, tvItemPdfName, tvItemPdfDetail);
        }
    }
}
