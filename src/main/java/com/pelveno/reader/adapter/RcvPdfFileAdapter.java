/*
 * Feeds a RecyclerView with PDF file rows and native ad rows, and handles the actions taken on
 * them. The constructor copies the given files and starts loading one Facebook NativeAd;
 * getItemViewType then sends null entries to the ad layout and all other entries to a file layout,
 * which follows the static BaseListPDFPager.style. Tapping a file row either opens ReaderActivity
 * at once or first shows the "las_view_pdf" ad through AdConfig, opening the reader when that ad
 * is dismissed or fails. Each row's detail icon opens a popup menu whose delete, rename,
 * properties and share actions act on the file on disk, then update arrData and notify the
 * adapter.
 */
package com.pelveno.reader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.pelveno.reader.R;
import com.pelveno.reader.adver.PDFConfig;
import com.pelveno.reader.adver.Profit;
import com.pelveno.reader.dialog.DialogDelete;
import com.pelveno.reader.dialog.DialogProperties;
import com.pelveno.reader.dialog.DialogRename;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.pager.BaseListPDFPager;
import com.pelveno.reader.utils.Constans;
import com.pelveno.reader.utils.FileUtils;
import com.pelveno.reader.utils.Utils;
import com.pelveno.reader.viewer.activity.HomeActivity;
import com.pelveno.reader.viewer.activity.ReaderActivity;
import com.pdfreader.AdConfig;
import com.pdfreader.AdsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the PDF file list. A null entry in arrData stands for the native ad row and every
 * non-null entry is a file row. The rows are a copy of the list passed in, so inserts, removals
 * and searches here leave the caller's list as it is.
 */
public class RcvPdfFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds FileInfo rows in display order, with null entries for ad rows. Positions from the
     * RecyclerView index straight into this list, so an ad row counts toward every later position.
     */
    private ArrayList<FileInfo> arrData = new ArrayList<>();
    private Context mContext;
    private final int TYPE_PDF = 0;
    private final int TYPE_MORE_APP = 1;
    private final int TYPE_NATIVE_ADS = 3;
    private RecyclerView recyclerView;
    public int currentMe;
    /**
     * Set by casting the RecyclerView's context, so the constructor needs that RecyclerView to sit
     * in an Activity or the cast throws; it is used only to set the open-reader transition.
     */
    Activity mActivity;

    /**
     * One ad object serves every ad row; configAds reads its text and registers whichever ad
     * holder is being bound.
     */
    public NativeAd nativeAd;

    public RcvPdfFileAdapter(ArrayList<FileInfo> arrData, final RecyclerView recyclerView, int style) {
        PDFConfig.ee();
        this.mContext = recyclerView.getContext();
        this.mActivity = (Activity) mContext;
        this.arrData = new ArrayList<>(arrData);
        this.currentMe = 0;
        this.recyclerView = recyclerView;


        nativeAd = new NativeAd(mContext, Constans.native_fb);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_3");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("pdf12", "onError native list pdf : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("pdf12", "onAdLoaded native list pdf");
                // A null entry at the top marks the native ad row
                if (arrData.size() == 0) {
                    arrData.add(0, null);
                    notifyItemInserted(0);
                    // Scrolls back to the top so the row just inserted at position 0 comes into
                    // view.
                    recyclerView.smoothScrollToPosition(0);
                } else if (arrData.get(0) != null) {
                    arrData.add(0, null);
                    notifyItemInserted(0);
                    recyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // A failing loadAd is only logged, so the adapter still works as a plain file list with no
        // ad row.
        try {
            nativeAd.loadAd();
        } catch (Exception ex) {
            Log.e("pdf12", "not load rcv");
            ex.printStackTrace();
        }
        Log.e("pdf12", "new Rcv 11111");
    }

    /**
     * Keeps the null ad markers and replaces only the file rows. The loop runs from the end so
     * that each removal leaves the indexes of entries not yet visited unchanged. For example,
     * [null, A, B] updated with [C] ends as [null, C]: the marker stays and the new files are
     * appended after it.
     */
    public void updateAdapter(ArrayList<FileInfo> arrUpdate) {
        FileInfo fileInfo;
        for (int i = arrData.size() - 1; i >= 0; i--) {
            fileInfo = arrData.get(i);
            if (fileInfo == null)
                continue;
            arrData.remove(i);
        }
        arrData.addAll(arrUpdate);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holderView = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_PDF:
                if (BaseListPDFPager.style == BaseListPDFPager.STYLE_GRID) {
                    view = inflater.inflate(R.layout.item_pdf_home, parent, false);
                    holderView = new PDFViewHolder(view);
                } else {
                    view = inflater.inflate(R.layout.item_rcv_pdf_list, parent, false);
                    holderView = new PDFViewHolder(view);
                }

                break;
            case TYPE_MORE_APP:
                break;
            case TYPE_NATIVE_ADS:
                view = inflater.inflate(R.layout.item_native_ad, parent, false);
                holderView = new NativeAdsViewHolder(view);
                if (BaseListPDFPager.style == BaseListPDFPager.STYLE_GRID) {
                    view = inflater.inflate(R.layout.item_native_ad, parent, false);
                    holderView = new NativeAdsViewHolder(view);
                } else {
                    view = inflater.inflate(R.layout.item_native_ad_lv, parent, false);
                    holderView = new NativeAdsViewHolder(view);
                }

                break;
            default:
                break;
        }
        return holderView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        PDFViewHolder pdfHolder;
        NativeAdsViewHolder adsHolder;
        switch (viewType) {
            case TYPE_PDF:
                pdfHolder = (PDFViewHolder) holder;
                configItemPDF(pdfHolder, position);
                break;
            case TYPE_NATIVE_ADS:
                adsHolder = (NativeAdsViewHolder) holder;
                configAds(adsHolder);

                break;
        }
    }

    /**
     * Fills the name and a detail line made of the formatted date and the size joined by one
     * space. Only non-null entries reach this method, because null entries are typed as ads.
     */
    private void configItemPDF(PDFViewHolder pdfViewHolder, int position) {
        FileInfo pdfItem = arrData.get(position);
        pdfViewHolder.tvItemPdfName.setText(pdfItem.getName());
        pdfViewHolder.tvItemPdfDetail.setText(Utils.getTimeFromMiliSeconds(pdfItem.getDate()) + " " + pdfItem.getSize());
    }

    /**
     * Each of the three steps runs in its own try block. A failure while filling the texts
     * therefore still lets the click list be built and the view be registered with the ad.
     */
    private void configAds(NativeAdsViewHolder adsViewHolder) {
        Log.e("configAds", "configAds");
        if (!nativeAd.isAdLoaded()) {
            Log.e("configAds", "nativeAd chua load");
        }
        try {
            Log.e("configAds", "nativeAd.getAdvertiserName() : " + nativeAd.getAdvertiserName());
            Log.e("configAds", "nativeAd.getAdBodyText() : " + nativeAd.getAdBodyText());
            adsViewHolder.nativeAdTitle.setText(nativeAd.getAdvertiserName());
            adsViewHolder.nativeAdBody.setText(nativeAd.getAdBodyText());

            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when the ad has no call to action.
            adsViewHolder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            adsViewHolder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only the title and the call-to-action button are passed as clickable; the container,
        // media view and icon are given to registerViewForInteraction as its own parameters.
        List<View> clickableViews = null;
        try {
            clickableViews = new ArrayList<>();
            clickableViews.add(adsViewHolder.nativeAdTitle);
            clickableViews.add(adsViewHolder.nativeAdCallToAction);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            nativeAd.registerViewForInteraction(adsViewHolder.nativeAdContainer, adsViewHolder.media_item_native_ads, adsViewHolder.nativeAdIcon, clickableViews);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The position counts ad rows as well. Removing at 1 from [null, A, B] drops A and tells the
     * RecyclerView that row 1 went away.
     */
    public void removeItem(int position){
        arrData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        FileInfo pdfItem = arrData.get(position);
        if (pdfItem != null) {
            return TYPE_PDF;
        } else {
            return TYPE_NATIVE_ADS;
        }
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * The FileInfo and File are read at the given position when the menu opens. Later actions act
     * on those objects even if rows move before an option is chosen.
     */
    public void showPdfMenuPopUp(View btn, final int position) {
        final FileInfo fileInfo = arrData.get(position);
        final File pdfFile = fileInfo.getFile();
        PopupMenu popup = new PopupMenu(mContext, btn);
        MenuInflater menuInflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        menuInflater.inflate(R.menu.pdf_option, menu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.pop_up_delete:
                        final DialogDelete dialogDelete = new DialogDelete(mContext);
                        dialogDelete.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();

                                // Only a deleted file leaves the list, at its index when confirmed,
                                // after the media store is rescanned.
                                if (pdfFile.delete()) {
                                    FileUtils.scanFile(mContext, fileInfo.getPath());
                                    // The index is looked up again at confirmation time rather
                                    // than reusing the position the menu was opened with, since
                                    // rows may have been inserted or removed in between.
                                    int index = arrData.indexOf(fileInfo);
                                    arrData.remove(index);
                                    notifyItemRemoved(index);
                                }
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        }).build().show();
                        break;
                    case R.id.pop_up_rename:
                        final DialogRename dialogRename = new DialogRename(mContext);
                        dialogRename.Content(fileInfo).OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Renames the file on disk and, when that worked, rescans the path,
                                // updates the name and path held in FileInfo and redraws the row.
                                if (FileUtils.rename(mContext, fileInfo.getFile(), dialogRename.getNewName())) {
                                    // This scans the path still held in fileInfo, which is the old
                                    // one, because setPath runs on the next lines.
                                    FileUtils.scanFile(mContext, fileInfo.getPath());
                                    fileInfo.setName(dialogRename.getNewName());
                                    // The new path is the renamed file's name placed inside the
                                    // original file's parent folder.
                                    fileInfo.setPath(new File(pdfFile.getParentFile(), dialogRename.getNewName()).getPath());
                                    // Uses the position captured when the menu opened, so the
                                    // redrawn row is the one the menu was opened on only if no
                                    // rows moved in between.
                                    notifyItemChanged(position);
                                }

                                dialogRename.dismiss();
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialogRename.dismiss();
                            }
                        }).build().show();
                        break;
                    case R.id.pop_up_detail:
                        final DialogProperties dialogProperties = new DialogProperties(mContext, fileInfo);
                        dialogProperties.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogProperties.dismiss();
                            }
                        }).build().show();

                        break;
                    case R.id.pop_up_share:
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("application/pdf");
                            // Builds the subject from the file name: "annual_report-final.pdf"
                            // becomes "annual report final". The replace calls remove ".pdf" and
                            // swap "_" and "-" for spaces wherever they appear.
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName().replace(".pdf", "").replace("_", " ").replace("-", " "));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "mypdf");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
                            mContext.startActivity(Intent.createChooser(shareIntent, "Share PDF"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Binds the views of a file row and sets both of its click handlers once, in the constructor.
     * The handlers read the row's position only when a click or an ad callback arrives, so a
     * recycled holder acts on whatever entry it shows at that moment.
     */
    public class PDFViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView tvItemPdfName;
        public TextView tvItemPdfDetail;
        public ImageView ivItemPdfDetail;

        public PDFViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            tvItemPdfName = view.findViewById(R.id.tv_item_pdf__name);
            tvItemPdfDetail = view.findViewById(R.id.tv_item_pdf__detail);
            ivItemPdfDetail = view.findViewById(R.id.iv_item_pdf__detail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is set on each tap, before showAds is called, so the ad
                    // callbacks that follow act on the row just tapped.
                    AdConfig.setAdListener(new AdsListener() {
                        @Override
                        public void onLoaded(String s) {
                            Log.e("pdf12 RcvPdfFileAdapter", "onLoaded : " + s);
                        }

                        @Override
                        public void onError(String s, String s2) {
                            Log.e("pdf12 RcvPdfFileAdapter", "onError = " + s + "__&&__" + s2);
                            // The reader opens on an error only for the "las_view_pdf" placement.
                            // That name may come in either argument, so a failed ad still lets the
                            // tapped file open.
                            if (s.equalsIgnoreCase("las_view_pdf") || s2.equalsIgnoreCase("las_view_pdf")) {
                                try {
                                    int pos = PDFViewHolder.this.getLayoutPosition();
                                    // The position is read when the callback runs, not when the
                                    // row was tapped, so the row must still be at the same place
                                    // for the right file to open.
                                    FileInfo pdfFile = arrData.get(pos);
                                    Uri uri = Uri.fromFile(pdfFile.getFile());
                                    Intent myIntent = new Intent(mContext, ReaderActivity.class);
                                    myIntent.putExtra("FROM_MAIN", true);
                                    myIntent.setAction(Intent.ACTION_VIEW);
                                    myIntent.setData(uri);

                                    mContext.startActivity(myIntent);
                                    mActivity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDismissed(String s) {
                            Log.e("pdf12 RcvPdfFileAdapter", "onDismissed");
                            // Unlike onError, only the first argument is compared with the
                            // placement name here.
                            if (s.equalsIgnoreCase("las_view_pdf")) {
                                try {
                                    int pos = PDFViewHolder.this.getLayoutPosition();
                                    FileInfo pdfFile = arrData.get(pos);
                                    Uri uri = Uri.fromFile(pdfFile.getFile());
                                    Intent myIntent = new Intent(mContext, ReaderActivity.class);
                                    myIntent.putExtra("FROM_MAIN", true);
                                    myIntent.setAction(Intent.ACTION_VIEW);
                                    myIntent.setData(uri);

                                    mContext.startActivity(myIntent);
                                    mActivity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    // When Profit.loadedViewParam is set, the reader opens later from onDismissed
                    // or onError; otherwise it opens right away below.
                    if (Profit.loadedViewParam) {
                        Log.e("pdf12", "show ads las_view_pdf");
                        AdConfig.showAds("las_view_pdf", HomeActivity.activityForAds);
                    } else {
                        try {
                            int pos = getLayoutPosition();
                            FileInfo pdfFile = arrData.get(pos);
                            Uri uri = Uri.fromFile(pdfFile.getFile());
                            Intent myIntent = new Intent(mContext, ReaderActivity.class);
                            // The reader gets the file's Uri as ACTION_VIEW data plus a
                            // "FROM_MAIN" flag. The same three settings are used on each of the
                            // three paths that open it.
                            myIntent.putExtra("FROM_MAIN", true);
                            myIntent.setAction(Intent.ACTION_VIEW);
                            myIntent.setData(uri);

                            mContext.startActivity(myIntent);
                            // The transition is set right after startActivity, so it applies to
                            // the switch into the reader.
                            mActivity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                }
            });

            ivItemPdfDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built for the row's layout position at click time, which
                    // indexes arrData with ad rows included.
                    int pos = getLayoutPosition();
                    showPdfMenuPopUp(v, pos);
                }
            });
        }
    }

    /**
     * Holds the views of an ad row. configAds fills the title, body and button, and passes the
     * container, media view and icon to the native ad when it registers the row.
     */
    public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;
        MediaView media_item_native_ads;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        Button nativeAdCallToAction;
        AdIconView nativeAdIcon;

        public NativeAdsViewHolder(View view) {
            super(view);
            nativeAdContainer = view.findViewById(R.id.ll_view_ads);
            nativeAdIcon = view.findViewById(R.id.native_ad_icon);

            nativeAdTitle = view.findViewById(R.id.tv_item_native_ads_title);

            nativeAdBody = view.findViewById(R.id.tv_item_native_ads_body);

            nativeAdCallToAction = view.findViewById(R.id.btn_item_native_ads_action);

            media_item_native_ads = view.findViewById(R.id.media_item_native_ads);
        }
    }
}
