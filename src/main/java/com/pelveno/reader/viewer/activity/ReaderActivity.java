/*
 * Shows a document on top of BaseActivity, which supplies fileInfo and mDocView, and records each
 * opened file in Realm as a recent item while keeping any image already stored for that path. Its
 * menu offers go-to-page, properties and a favourite toggle whose icon and title follow the stored
 * favourite state. Back presses are routed to the rate prompt.
 */
package com.pelveno.reader.viewer.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelveno.reader.Const;
import com.pelveno.reader.R;
import com.pelveno.reader.data.RealmManager;
import com.pelveno.reader.dialog.DialogGoToPage;
import com.pelveno.reader.dialog.DialogProperties;
import com.pelveno.reader.dialog.RateApp;
import com.pelveno.reader.model.FileInfo;

public class ReaderActivity extends BaseActivity {

    private MenuItem itemFavorite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the static holder already points at this activity during
        // the whole base class setup.
        Const.setAppActivity(this);
        super.onCreate(savedInstanceState);
        if (fileInfo != null) {
            // Stored in seconds; for example 12,345,678 ms is saved as 12,345.
            fileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
            fileInfo.setType(FileInfo.TYPE_RECENT);
            try {
                // Keeps the image of an earlier record for the same path, or 0 when none is
                // stored; if the lookup throws, the image is left as it was and the record is
                // still saved below.
                FileInfo storedFileInfo = RealmManager.getInstance(this).getFileInfo(fileInfo.getPath());
                fileInfo.setImage(storedFileInfo == null ? 0 : storedFileInfo.getImage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            RealmManager.getInstance(this).addItemPDF(fileInfo);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is built when no file is loaded, so showFavorite and the favourite toggle never
        // run with a null fileInfo.
        if (fileInfo == null) return false;
        getMenuInflater().inflate(R.menu.menu_reader, menu);
        itemFavorite = menu.findItem(R.id.action_favorite);
        showFavorite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_go_to_page:
                goToPage();
                return true;
            case R.id.action_properties:
                showProperties();
                return true;
            case R.id.action_favorite:
                RealmManager realmManager = RealmManager.getInstance(this);
                // Toggles the favourite state. An existing favourite is removed; otherwise the
                // same object is retyped as TYPE_FAVORITE and saved, and it keeps that type in
                // memory afterwards.
                if (realmManager.checkFavoritePDF(fileInfo)) {
                    realmManager.removeFavoritePDF(fileInfo);
                } else {
                    fileInfo.setType(FileInfo.TYPE_FAVORITE);
                    realmManager.addItemPDF(fileInfo);
                }
                showFavorite();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showFavorite() {
        boolean favorite = RealmManager.getInstance(this).checkFavoritePDF(fileInfo);
        itemFavorite.setIcon(favorite ? R.drawable.ic_star_select : R.drawable.ic_star_unselect);
        itemFavorite.setTitle(favorite ? R.string.remove_favourite : R.string.add_favourite);
    }

    private void goToPage() {
        final DialogGoToPage dialogGoToPage = new DialogGoToPage(this);
        dialogGoToPage.OkButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog takes 1-based page numbers while the view index is 0-based, so
                    // "5" shows index 4; non-numeric input is ignored, and the dialog closes in
                    // both cases.
                    mDocView.setDisplayedViewIndex(Integer.parseInt(dialogGoToPage.getPage()) - 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialogGoToPage.dismiss();
            }
        }).CancelButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoToPage.dismiss();
            }
        }).build().show();
    }

    private void showProperties() {
        if (fileInfo == null )return;
        final DialogProperties dialogProperties = new DialogProperties(this,fileInfo);
        dialogProperties.OkButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProperties.dismiss();
            }
        }).build().show();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is left to
        // RateApp.showRateBackPressed.
        RateApp.showRateBackPressed(ReaderActivity.this);
    }
}
