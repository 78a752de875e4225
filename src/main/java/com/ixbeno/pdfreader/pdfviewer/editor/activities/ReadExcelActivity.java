/*
 * Shows a spreadsheet as one tab per sheet inside a TabHost. The file path comes from the
 * "filepath" extra. Paths ending in ".xls" are read synchronously with jxl; anything else goes to
 * ExcelLoader, which reports through ExcelLoadCallback while a progress dialog is up. It also sets
 * the title from the file name, loads a banner ad, marks the bookmark icon from the stored
 * bookmarks, and pauses or resumes ads with the activity.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdManager;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ReadExcelActivity extends AppCompatActivity {
    /**
     * On back, zero gives RESULT_CANCELED and any other value RESULT_OK.
     */
    int resultCode = 0;


    private RelativeLayout rootView;
    TabHost sheetTabs;

    private RelativeLayout topBar;
    private ImageView backButton;
    ImageView moreButton, bookmarkButton;
    private TextView titleText;

    private ProgressDialog loadingDialog;
    private LinearLayout adBanner;

    String filePath;

    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excel_reader);

        setStatusBarColor(getResources().getColor(R.color.color_excel));

        filePath = getIntent().getStringExtra("filepath");
        file = new File(filePath);

        // Views must be bound before loading, because both loaders add tabs to sheetTabs.
        bindViews();

        // The suffix test is case-sensitive, so "DATA.XLS" takes the ExcelLoader path.
        if (file.getAbsolutePath().endsWith(".xls"))
            loadXlsSheets(file);
        else
            loadWorkbook(file);

        // The title is set only for an existing regular file.
        if (file != null && file.isFile()) {
            titleText.setText(file.getName());
        }
    }

    private void bindViews() {
        this.rootView = findViewById(R.id.root_view);
        sheetTabs = findViewById(R.id.sheets);

        this.topBar = findViewById(R.id.rl_bar);
        this.backButton = findViewById(R.id.btn_back);
        this.moreButton = findViewById(R.id.img_more);
        this.titleText = findViewById(R.id.tv_title);
        this.adBanner = findViewById(R.id.lnl_banner_ads);

        AdManager.loadBanner(this, adBanner);

        backButton.setOnClickListener(new SheetBackClickListener(this));
        moreButton.setOnClickListener(new SheetMoreClickListener(this));

        bookmarkButton = findViewById(R.id.img_add_bookmark);

        BookmarkStore bookmarkStore = new BookmarkStore(this);

        // Each stored entry is compared by absolute path; image level 2 marks a bookmarked file
        // and 1 an unbookmarked one. If the store returns null, the level stays as the layout set
        // it.
        ArrayList<File> files = bookmarkStore.getBookmarks(this);
        if (files != null) {
            int count = 0;
            for (int i = 0; i < files.size(); i++) {
                if (file.getAbsolutePath().equals(files.get(i).getAbsolutePath())) {
                    count++;
                }
            }
            if (count > 0) {
                bookmarkButton.setImageLevel(2);
            } else {
                bookmarkButton.setImageLevel(1);
            }
        }
        bookmarkButton.setOnClickListener(new BookmarkClickListener(this, bookmarkStore));

    }

    /**
     * The status bar color can be set only on Lollipop and later; the flag lets the window draw
     * the bar background, and older devices keep the default.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * A missing file or an unreadable workbook is only logged, which leaves workbook null.
     */
    public void loadXlsSheets(File excel) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(excel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Workbook workbook  = null;
        try {
            if (inputStream != null) {
                // jxl reads the whole stream here, so it is closed right after.
                workbook = Workbook.getWorkbook(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BiffException e) {
            e.printStackTrace();
        }

        // TabHost.setup() must run before addTab when the host is not inside a TabActivity. It is
        // called before the null check, so the host is ready even when no tabs follow.
        sheetTabs.setup();
        // A missing or unreadable file gets the same message as one ExcelLoader cannot read.
        if (workbook == null) {
            Toast.makeText(this, "Cannot open this file", Toast.LENGTH_SHORT).show();
            return;
        }

        for (Sheet sheet : workbook.getSheets()) {
            // The sheet name serves as the tab tag and, padded with four spaces on each side, as
            // its label; "Q1" shows as "    Q1    ".
            final TabHost.TabSpec sheetTab = sheetTabs.newTabSpec(sheet.getName());
            sheetTab.setContent(new SheetContentFactory(this, sheet));
            sheetTab.setIndicator("    " + sheet.getName() + "    " );
            sheetTabs.addTab(sheetTab);
        }
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing, and swallows
     * any exception, so repeated calls do nothing.
     */
    final void hideLoading() {
        try {
            if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result; the transition is applied after finishing.
        setResult(resultCode == 0 ? RESULT_CANCELED : RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_down, R.anim.fade_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        AdManager.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.resume();
        }

    /**
     * showLoading runs first so the dialog is up while ExcelLoader works. An exception from create
     * or load goes to a new ExcelLoadCallback's onError, so synchronous failures are handled like
     * those the loader reports.
     */
    private void loadWorkbook(File file) {
        showLoading();

        sheetTabs.setup();

        try {
            ExcelLoader loader = ExcelLoader.create(file);
            loader.load(new ExcelLoadCallback(this));
        } catch (Exception e) {
            new ExcelLoadCallback(this).onError(e);
        }
    }

    /**
     * Resets every tab title to black, then gives the current tab's title the highlight color.
     * Each tab indicator must contain a TextView with android.R.id.title, as default text
     * indicators do.
     */
    public static void highlightSelectedTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title))
                    .setTextColor(Color.BLACK);
        }
        ((TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title))
                .setTextColor(Color.parseColor("#107c11"));
    }

    private void showLoading() {
        try {
            // Created non-cancelable, then made cancelable so back can dismiss it; a failure to
            // show it is only logged.
            loadingDialog = ProgressDialog.show(this, "FileView", "Loading......", false, false, null);
            loadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
