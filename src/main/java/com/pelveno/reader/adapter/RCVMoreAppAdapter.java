/*
 * Feeds a RecyclerView with a list of Apps, one row per entry, each built from a single layout. A
 * click on a row looks up that entry's package name and opens its store page, first through a
 * market URI and, if no activity can take that, through the https web page.
 */
package com.pelveno.reader.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.reader.R;
import com.pelveno.reader.model.Apps;

import java.util.ArrayList;

//Adapter liet ke app khac.
public class RCVMoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Apps> arrData = new ArrayList<>();
    private RecyclerView rcvApp;
    private Context mContext;

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it change
     * getItemCount, but rows only refresh after a notify call.
     */
    public RCVMoreAppAdapter(ArrayList listMoreApp, RecyclerView rcvMoreApp) {
        arrData = listMoreApp;
        rcvApp = rcvMoreApp;
        // The context used for inflating rows and starting activities is taken from the
        // RecyclerView passed in.
        mContext = rcvApp.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_more_app, parent, false );
        return new MoreAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MoreAppViewHolder.
        MoreAppViewHolder moreAppHolder = (MoreAppViewHolder) holder;
        configItemMoreApp(moreAppHolder, position);
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    private void configItemMoreApp(MoreAppViewHolder holder, int position) {
    }

    /**
     * Non-static so the click handler can read the adapter's list and context.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView tvMoreAppName;
        public TextView tvMoreAppDes;
        public ImageView ivMoreAppIcon;


        public MoreAppViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            tvMoreAppName = itemView.findViewById(R.id.tv_item_more_app_name);
            tvMoreAppDes = itemView.findViewById(R.id.tv_item_more_app_short_des);
            ivMoreAppIcon = itemView.findViewById(R.id.iv_item_more_app_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not when the holder is made, because one
                    // holder is rebound to different rows.
                    int position = getLayoutPosition();
                    String appPackageName = arrData.get(position).getPkm();

                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }
    }
}
