/*
 * Runs the app's main screen for a document reader. Three fragments share one container and are
 * switched with show and hide transactions, driven by the navigation drawer and the back key. Once
 * storage permission is granted, ExcelLoader scans external storage into shared static lists. File
 * callbacks from the fragments store the target in selectedFile, and openSelectedFile routes it by
 * extension to a PDF, spreadsheet, image or generic viewer, mostly under request code 998.
 * onActivityResult then refreshes the lists and, using counters kept in the "my_app"
 * SharedPreferences, may offer the remove-ads purchase, a guide dialog or a more-apps dialog.
 * Billing callbacks decide whether ads show, and onStop schedules a reminder notification for the
 * last opened document.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.consts.ValuesStatic;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.DocumentListFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.DocumentListListener;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.FileManagerFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.FilePickerFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.FileSelectListener;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.FileShareListener;
import com.ixbeno.pdfreader.pdfviewer.editor.pdf_scanner.ScannerMainActivity;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdItem;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdManager;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.LicenseDecoder;
import com.ixbeno.pdfreader.pdfviewer.editor.views.FileOptionsListener;
import com.ixbeno.pdfreader.pdfviewer.editor.views.MoreAppsDialog;
import com.ixbeno.pdfreader.pdfviewer.editor.views.NotificationPublisher;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.google.android.gms.Config;
import com.pelveno.reader.model.Apps;
import com.pelveno.reader.viewer.activity.ReaderActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The activity implements the drawer, billing, file-picker and fragment callback interfaces
 * itself, so the fragments and dialogs all call back into this one instance and share its fields,
 * above all selectedFile.
 */
@SuppressWarnings("unused")
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler, DialogSelectionListener
        , DocumentListListener, ActivityLifecycleListener, FileSelectListener, FileShareListener, FileOptionsListener {

    /**
     * The request code for the storage permission prompt; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private int requestCodePermission = 123;
    /**
     * True until the billing callback b() first runs; it lets that callback apply the ad settings
     * once per activity instance.
     */
    private boolean firstResume = true;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RelativeLayout contentLayout;
    /**
     * onActivityResult shows the more-apps dialog only when this list is non-empty.
     */
    ArrayList<Apps> moreAppsList = new ArrayList<>();
    private BillingProcessor billingProcessor;

    /**
     * Set in onCreate before the BillingProcessor is built, and passed again each time a
     * remove-ads purchase is started.
     */
    private String licenseKey;
    private DocumentListFragment documentListFragment;
    private FileManagerFragment fileManagerFragment;
    private FilePickerFragment filePickerFragment;
    /**
     * The file the latest user action targets. Every file callback overwrites it before acting,
     * and openSelectedFile and onDeleteConfirmed read whatever value it holds when they run.
     */
    File selectedFile;
    /**
     * The last drawer item chosen; onBackPressed unchecks it when it returns to the document list.
     */
    MenuItem selectedMenuItem;
    /**
     * Created in initViews, so recents and bookmarks are only touched after onCreate has run.
     */
    BookmarkStore fileRecords;

    /**
     * The wall-clock time of the last back press that showed the guide dialog instead of exiting;
     * it marks the start of the two-second exit window.
     */
    private long lastBackPressTime;
    /**
     * Taken from the billing queries in b() and onProductPurchased; while it is false, ads stay
     * on.
     */
    private boolean adsRemoved;
    /**
     * Volatile because fetchPublicIp writes it on a background thread while onActivityResult reads
     * it on the main thread. It stays null until that fetch succeeds.
     */
    private volatile String publicIp;
    /**
     * A lower-case two-letter ISO code from getSimCountry, or null when neither the SIM nor the
     * network gives one.
     */
    private String countryCode;
    /**
     * Loaded from the "numShowAds" preference on each activity result; a multiple of four above
     * zero triggers the remove-ads offer.
     */
    private int numShowAds;
    /**
     * Mirrors the "number_show" preference; its parity decides whether the more-apps dialog may
     * appear after a document closes.
     */
    private int showCount = 0;

    /**
     * Set only through updateAdSettings; the remove-ads offer in onActivityResult is shown only
     * while this is true.
     */
    private boolean showAds = true;

    /**
     * The root of the file scan; set once in initViews to the external storage directory.
     */
    private File rootDirectory;

    /**
     * Disposed and cleared in destroyAds when the activity is destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    private int adCounter = 0;
    /**
     * Acts as a 0/1 flag for the current activity result. onActivityResult resets it to 0 and sets
     * it to 1 once a dialog appears, so the later dialogs in the same pass are skipped.
     */
    private int adDialogShown = 0;
    /**
     * The locale's country display name, so its text depends on the device language;
     * onActivityResult compares it against one literal.
     */
    private String countryName;

    /**
     * When it is 1, onAdItemClick finishes the activity after it opens the store page.
     */
    int exitAfterRate;
    /**
     * True while a file, merge or scanner activity is being launched from here. onStop skips the
     * reminder notification while it is set, and onActivityResult clears it.
     */
    boolean fileSelectedFlag = false;
    private PendingIntent notificationIntent;
    /**
     * The same id is used to create the channel and to build the notification; on API 26 and above
     * a notification posted to a channel that does not exist is not shown.
     */
    String channelId = "my_channel_01";
    CharSequence channelName = "PDF Reader2";

    /**
     * Builds a notification titled with the file name. Tapping it launches SplashActivity with
     * that path and page 1, and the large icon is chosen by file extension.
     */
    private Notification buildNotification(String content, String fileName) {
        File file = new File(fileName);

        Intent splashIntent = new Intent(this, SplashActivity.class);  //noti chuyen file
        splashIntent.setAction(Intent.ACTION_VIEW);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These "fileName" and "pageNum" extras use the same keys as the shortcut intents, and
        // onCreate reads "fileName".
        splashIntent.putExtra("fileName", file.getAbsolutePath());
        splashIntent.putExtra("pageNum", 1);

        // Request code 2 with FLAG_UPDATE_CURRENT means each new notification rewrites the extras
        // of one shared pending intent instead of adding a second one; FLAG_IMMUTABLE stops the
        // receiver from changing them.
        notificationIntent =
                PendingIntent.getActivity(this, 2, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = null;
        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // with the same id adds no duplicate, so running this for every notification only
        // refreshes the channel. Low importance and a null sound keep the reminder silent.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, channelId);
        notiBuilder.setContentTitle(file.getName());
        notiBuilder.setContentText(content);
        notiBuilder.setSmallIcon(R.mipmap.ic_launcher_app);

        Bitmap iconBmp = null;

        // The suffix tests are case-sensitive: "Report.PDF" fails the ".pdf" test and gets the
        // text icon. A directory or a missing path leaves iconBmp null, so the notification has no
        // large icon.
        if (file.isFile()) {
            if (file.getName().endsWith(".pdf")) {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf, null);
            } else if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")) {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_excel, null);
            } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".gif")) {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_img, null);
            } else if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")) {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ppt, null);
            } else if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx") || file.getName().endsWith(".docb")) {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_word, null);
            } else {
                iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_txt, null);
            }
        }
        // Priority affects only devices below API 26; from 26 on, the channel's low importance
        // takes its place.
        notiBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notiBuilder.setLargeIcon(iconBmp);

        notiBuilder.setContentIntent(notificationIntent);
        // Auto-cancel removes the notification once the user taps it.
        notiBuilder.setAutoCancel(true);
        return notiBuilder.build();
    }

    /**
     * The four ints are passed through unchanged. The callers use (1,1,1,0) for the drawer's rate
     * item, (1,2,2,1) for a back press and (1,3,3,0) after a document closes, and clicks go to a
     * RateClickListener built on this activity.
     */
    private void showGuideDialog(int messageId, int arrayId, int rootBtn, int step) {
        com.f.a.a.m rateDialog = com.f.a.a.m.a(this);
        rateDialog.a(step);
        rateDialog.b(messageId).d(arrayId).c(rootBtn);
        rateDialog.a(true);
        rateDialog.a(new RateClickListener(this)).d();
    }

    /**
     * Ignores the clicked view and only closes the dialog; the delete dialog's cancel button uses
     * it.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Posts the notification after delay milliseconds through an alarm broadcast to
     * NotificationPublisher with id 1. The pending intent always uses request code 0 and the same
     * target, so a new schedule replaces any alarm still pending and at most one reminder is
     * queued.
     */
    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device. With
        // delay 60000 the alarm fires one minute from now, whatever the wall clock does.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Drops the file from both fragments' lists. Each fragment is null-checked because the
     * fragments are created only in setupFragments.
     */
    private void notifyFileChanged(File changedFile) {
        if (documentListFragment != null) {
            documentListFragment.removeFile(changedFile);
        }
        if (fileManagerFragment != null) {
            fileManagerFragment.removeFile(changedFile);
        }
    }

    /**
     * Keeps the showAds field, the "is_show_ads" preference, the banner and AdManager's two flags
     * in step. commit() writes the preference synchronously before the banner loads.
     */
    private void updateAdSettings(boolean isShowAds) {
        showAds = isShowAds;
        SharedPreferences preferences = getSharedPreferences("my_app", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_show_ads", isShowAds).commit();
        AdManager.loadBanner(this, isShowAds, new BannerLoadListener(this));

        // AdManager gets opposite values: removed is true exactly when showing is false.
        if (!isShowAds) {
            AdManager.setAdsRemoved(MainActivity.this, true);
            AdManager.setShowAds(false);
        } else {
            AdManager.setAdsRemoved(MainActivity.this, false);
            AdManager.setShowAds(true);

        }
    }

    /**
     * Records are purged and the lists refreshed only when File.delete succeeds; if it fails, the
     * recents and bookmarks stay as they were. Either way the dialog is closed.
     */
    private void onDeleteConfirmed(Dialog dialog, View v) {
        if (selectedFile.delete()) {
            Toast.makeText(this, "Delete file success!", Toast.LENGTH_SHORT).show();
            fileRecords.removeRecent(this, selectedFile);
            fileRecords.removeBookmark(this, selectedFile);
            refreshDocumentList();
            refreshFavoriteFiles();
            notifyFileChanged(selectedFile);
        } else {
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }


    /**
     * Must run after setContentView, because it looks up the drawer, content and navigation views
     * and setupFragments adds the fragments into rll_content_main.
     */
    private void initViews() {
        this.countryName = getResources().getConfiguration().locale.getDisplayCountry();
        this.countryCode = getSimCountry(this);

        // The IP lookup does network I/O, so it runs on its own thread. Until it finishes,
        // publicIp is null, and the "Viet Nam" comparison in onActivityResult is simply false.
        new Thread(this::fetchPublicIp).start();
        SharedPreferences preferences = getSharedPreferences("my_app", Context.MODE_PRIVATE);
        showCount = preferences.getInt("number_show", 0);
        fileRecords = new BookmarkStore(this);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.contentLayout = findViewById(R.id.rll_content_main);
        this.navigationView = findViewById(R.id.nav_view_main);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.navigationView.setCheckedItem(R.id.mn_all_file);
        this.rootDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        setupFragments();
        // A main-thread Handler delays the permission check, and with it the file scan, by 1000 ms
        // after the views and fragments are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStoragePermission();
            }
        }, 1000);
    }

    /**
     * The prompt is requested only when read access is missing and the device is on API 23 or
     * later; below 23 permissions are granted at install, so the code goes straight to loadFiles.
     * Read and write are requested together, so the result handler sees two entries.
     */
    final void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permission, requestCodePermission);
        } else {
            loadFiles();
        }
    }

    /**
     * The shared static lists are emptied first, so a second scan, for example after coming back
     * from the settings screen, does not add duplicates. Any exception from clearing is printed
     * and the scan still starts.
     */
    private void loadFiles() {
        try {
            ExcelLoader.wordFiles.clear();
            ExcelLoader.allFiles.clear();
            ExcelLoader.excelFiles.clear();
            ExcelLoader.pptFiles.clear();
            ExcelLoader.textFiles.clear();
            ExcelLoader.pdfFiles.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan starts at rootDirectory, and a FileScanListener holding this activity receives
        // its result.
        ExcelLoader.scanFiles(rootDirectory, this).setListener(new FileScanListener(this));
    }

    /**
     * All three fragments are created once and added in one transaction. Later switching only
     * shows and hides them, so each keeps its state. commitAllowingStateLoss lets the commit
     * succeed even after state has been saved, at the cost of losing that transaction if the
     * activity is restored.
     */
    private void setupFragments() {
        documentListFragment = new DocumentListFragment();
        documentListFragment.setFileSelectListener(this);
        documentListFragment.setDocumentListListener(this);
        fileManagerFragment = new FileManagerFragment();
        fileManagerFragment.setFileSelectListener(this);
        fileManagerFragment.setActivityLifecycleListener(this);
        filePickerFragment = new FilePickerFragment();
        filePickerFragment.setDialogSelectionListener(this);
        filePickerFragment.setActivityLifecycleListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rll_content_main, documentListFragment)
                .add(R.id.rll_content_main, fileManagerFragment)
                .add(R.id.rll_content_main, filePickerFragment)
                .commitAllowingStateLoss();
        // Queued after the add transaction, so the fragments already exist when it hides two of
        // them.
        showDocumentList();
    }

    /**
     * Each of the three switch methods shows exactly one fragment and hides the other two. Going
     * back to the list uses the in2/out2 animations, and moving forward uses in/out.
     */
    private void showDocumentList() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.custom_anim_in2, R.anim.custom_anim_out2)
                .show(documentListFragment)
                .hide(fileManagerFragment)
                .hide(filePickerFragment)
                .commitAllowingStateLoss();
    }

    private void showFileManager() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.custom_anim_in, R.anim.custom_anim_out)
                .hide(documentListFragment)
                .show(fileManagerFragment)
                .hide(filePickerFragment)
                .commitAllowingStateLoss();
    }

    private void showFilePicker() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.custom_anim_in, R.anim.custom_anim_out)
                .hide(documentListFragment)
                .hide(fileManagerFragment)
                .show(filePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Routes selectedFile by case-sensitive suffix and returns at once for directories or missing
     * paths. Only PDF, ppt and doc files are written to "filePathClick", which feeds the onStop
     * reminder, and images, spreadsheets and other files are not. PDFs, spreadsheets and images
     * are added to recents. Example: "notes.txt" opens in ReadFilesActivity without becoming a
     * recent.
     */
    final void openSelectedFile() {
        if (!selectedFile.isFile()) {
            return;
        }
        if (selectedFile.getName().endsWith(".pdf")) {
            // commit() writes synchronously, so the path is stored before the reader starts and
            // before onStop can read it.
            getSharedPreferences("my_app", MODE_PRIVATE).edit().putString("filePathClick", selectedFile.getAbsolutePath()).commit();
            fileRecords.addRecent(this, selectedFile);
            refreshDocumentList();
            openPdfFile(selectedFile.getAbsolutePath());
        } else { //mo file excel
            if (selectedFile.getName().endsWith(".xls") || selectedFile.getName().endsWith(".xlsx")) {
                fileRecords.addRecent(this, selectedFile);
                Intent intent = new Intent(this, ReadExcelActivity.class);
                intent.putExtra("filepath", selectedFile.getAbsolutePath());
                // Request code 998 is shared with the PDF and generic readers, so onActivityResult
                // handles all of them the same way.
                startActivityForResult(intent, 998);

            } else //mo file anh
                if (selectedFile.getName().endsWith(".jpg") || selectedFile.getName().endsWith(".png") || selectedFile.getName().endsWith(".gif")) {
                    fileRecords.addRecent(this, selectedFile);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets an outside image
                    // viewer read the file. It is started without a result, so no 998 handling
                    // follows.
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.ixbeno.pdfreader.pdfviewer.editor.provider", selectedFile), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {

                    Intent iWord = null;
                    if (selectedFile.getName().endsWith(".ppt") || selectedFile.getName().endsWith(".pptx")) {
                        getSharedPreferences("my_app", MODE_PRIVATE).edit().putString("filePathClick", selectedFile.getAbsolutePath()).commit();
                        iWord = new Intent(this, ReadFilesActivity.class);
                        iWord.putExtra("filepath", selectedFile.getAbsolutePath());
                    } else if (selectedFile.getName().endsWith(".doc") || selectedFile.getName().endsWith(".docx") || selectedFile.getName().endsWith(".docb")) {
                        getSharedPreferences("my_app", MODE_PRIVATE).edit().putString("filePathClick", selectedFile.getAbsolutePath()).commit();
                        iWord = new Intent(this, ReadFilesActivity.class);
                        iWord.putExtra("filepath", selectedFile.getAbsolutePath());
                        Log.e("XXXXXXXX", "setItemFileClick: " + selectedFile.getAbsolutePath());
                    } else {
                        iWord = new Intent(this, ReadFilesActivity.class);
                        iWord.putExtra("filepath", selectedFile.getAbsolutePath());
                    }
                    // Returns early and skips the refresh below; the list is refreshed later, when
                    // the 998 result arrives.
                    startActivityForResult(iWord, 998);
                    return;
                }

            // Reached only for spreadsheets and images; the PDF branch has already refreshed
            // before opening the reader.
            refreshDocumentList();
        }
    }


    /**
     * Refreshes only the recent-files section; favorites have their own refresh.
     */
    private void refreshDocumentList() {
        if (documentListFragment != null) {
            documentListFragment.refreshRecentFiles();
        }
    }

    private void refreshFavoriteFiles() {
        if (documentListFragment != null) {
            documentListFragment.refreshFavoriteFiles();
        }
    }

    /**
     * Marks a dialog as shown for the current round, then starts the purchase only when adsRemoved
     * is false; otherwise it only shows a toast.
     */
    final void onRemoveAdsClicked() {
        adDialogShown = 1;
        if (!adsRemoved) {
            purchaseRemoveAds();
            Log.e("XXXXXXXXX", "showDialogPurchaseRemoveAds:111 ");

        } else {
            Toast.makeText(this, "You have purchased the remove ads", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setListener(this) sends the dialog's item callbacks back into this activity. Setting
     * adDialogShown keeps later dialogs in the same result pass from stacking on top.
     */
    private void showMoreAppsDialog() {
        adDialogShown = 1;
        Log.e("UUUUUUUUUUU", "showDialogMoreApp: ");

        MoreAppsDialog dialog = new MoreAppsDialog(this, MainActivity.this);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Tries the SIM's country first, then the network's country, but only on non-CDMA phones,
     * whose network country is unreliable. Either value must be exactly two characters and is
     * lower-cased, so "VN" becomes "vn". A device without a SIM, or any exception, yields null.
     */
    public String getSimCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if ((simCountry != null) && (simCountry.length() == 2)) {
                return simCountry.toLowerCase(Locale.US);
            }
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                final String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void a() {
    }

    /**
     * Only logs a readable message for the billing code. Ad state, UI and purchase flags are left
     * alone, and any code not listed is logged as "not error".
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        String message;
        switch (errorCode) {
            case Constants.BILLING_RESPONSE_RESULT_OK:
                message = "> Success - BILLING_RESPONSE_RESULT_OK";
                break;
            case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                message = "> User pressed back or canceled a dialog";
                break;
            case Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                message = "> Network connection is down";
                break;
            case Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                message = "> Billing API version is not supported for the type requested";
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                message = "> Requested product is not available for purchase";
                break;
            case Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                message = "> Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
                break;
            case Constants.BILLING_RESPONSE_RESULT_ERROR:
                message = "> Fatal error during the API action";
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                message = "> Failure to purchase since item is already owned";
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                message = "> Failure to consume since item is not owned";
                break;
            default:
                message = "not error";
                break;
        }
        Log.e("onBillingError", message);
    }

    /**
     * The file and the flag are stored before the interstitial, and openSelectedFile runs as the
     * callback passed with the "click_file" key. The flag keeps onStop from scheduling a reminder
     * while the ad or the document covers this screen.
     */
    @Override
    public void onFileClick(View view, List<File> files, int pos) {
        selectedFile = files.get(pos);
        fileSelectedFlag = true;
        AdManager.showInterstitial(this, "click_file", this::openSelectedFile);
    }

    @Override
    public void onMoreAppClick(Apps moreAppItem) {
        // The market: scheme opens the store app. If no app handles it, ActivityNotFoundException
        // triggers the web fallback below with the same package and referrer.
        Uri uri = Uri.parse("market://details?id=" + moreAppItem.getPkm() + "&referrer=utm_source%3DdialogMoreappAcme");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The flags open the store as a separate document task with no history entry, so returning
        // from it lands back here.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + moreAppItem.getPkm() + "&referrer=utm_source%3DdialogMoreappAcme")));
        }
    }

    @Override
    public void onAdItemClick(AdItem adItem) {
        Uri uri = Uri.parse("market://details?id=" + adItem.getLink().substring(adItem.getLink().lastIndexOf("=") + 1));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without a market handler, the raw link opens in whatever handles it.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(adItem.getLink())));
        }
        if (exitAfterRate == 1) {
            finish();

        }
    }

    /**
     * The PDF opens in ReaderActivity under request code 998; a missing path shows a toast
     * instead.
     */
    public void openPdfFile(String filePath) {
        // isFile is false for directories and missing paths, which therefore get the toast.
        File pdfFile = new File(filePath);
        if (pdfFile.isFile()) {
            Log.e("xxxxxxxxxxx", "startMuPDFActivityWithExampleFile: " + pdfFile.getAbsolutePath());
            Uri pdfUri = Uri.fromFile(pdfFile);
            Intent intent = new Intent(this, ReaderActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(pdfUri);
            startActivityForResult(intent, 998);
        } else {
            Toast.makeText(this, "Doesn't support this file!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        try {
            if (details != null && billingProcessor.f()) {
                adsRemoved = billingProcessor.a("remove_all_ads");
                StringBuilder sb = new StringBuilder();
                sb.append("list = ").append(billingProcessor.e().toString());
                Log.e("IAP", sb.toString());
                if (adsRemoved) {
                    getSharedPreferences("my_app", Context.MODE_PRIVATE).edit().putBoolean("is_show_ads", false).commit();
                    AdManager.setAdsRemoved(this, true);
                    AdManager.setShowAds(false);
                } else {
                    getSharedPreferences("my_app", Context.MODE_PRIVATE).edit().putBoolean("is_show_ads", true).commit();
                    AdManager.setAdsRemoved(this, false);
                    AdManager.setShowAds(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void b() {
        try {
            if (BillingProcessor.isIabServiceAvailable(this)) {
                if (billingProcessor != null && billingProcessor.g()) {
                    adsRemoved = billingProcessor.a("remove_all_ads");
                    if (adsRemoved) {
                        AdManager.setAdsRemoved(this, true);
                        AdManager.setShowAds(false);
                    } else {
                        AdManager.setAdsRemoved(this, false);
                        AdManager.setShowAds(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the ad settings only on the first call for this activity instance; later calls
        // update AdManager's flags only.
        if (firstResume) {
            firstResume = false;
            if (adsRemoved) {
                updateAdSettings(false);
            } else {
                updateAdSettings(true);

            }
        }
    }

    /**
     * Removes the entry from recents only, leaving the file and its bookmark in place.
     */
    @Override
    public void onRemoveRecent(View v, List<File> files, int position) {
        selectedFile = files.get(position);
        fileRecords.removeRecent(this, selectedFile);
        refreshDocumentList();
    }

    /**
     * The isDisposed guard makes a second call do nothing. Once disposed, a CompositeDisposable
     * disposes anything added to it later straight away.
     */
    public void destroyAds() {
        if (this.disposables != null && !disposables.isDisposed()) {
            this.disposables.dispose();
            this.disposables.clear();
        }
    }

    /**
     * Adds a bookmark and refreshes only the favorites section.
     */
    @Override
    public void onAddBookmark(View v, List<File> files, int position) {
        selectedFile = files.get(position);
        fileRecords.addBookmark(this, selectedFile);
        refreshFavoriteFiles();
    }

    /**
     * This runs synchronously on the calling thread, and initViews calls it on a background thread.
     * When the page cannot be fetched or lacks the expected headings, publicIp stays null.
     */
    public void fetchPublicIp() {
        try {
            // first() returns null when no div.jumbotron exists, and the fifth direct h3 child
            // (index 4) must exist; either failure lands in the catch below.
            Document document = Jsoup.connect("https://cmyip.com").get();
            Elements rows = document.select("div.jumbotron").first().select("> h3");
            this.publicIp = rows.get(4).text().trim();
            // Keeps the text after the first space; for "Label value" it keeps "value". With no
            // space, indexOf returns -1 and the whole string remains.
            this.publicIp = this.publicIp.substring(this.publicIp.indexOf(" ") + 1);
        } catch (IOException | NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareFile(View view, List<File> files, int pos) {
        selectedFile = files.get(pos);
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("file/*");
            Uri urlFile;
            try {
                urlFile = FileProvider.getUriForFile(this, "com.ixbeno.pdfreader.pdfviewer.editor.provider", selectedFile);
            } catch (Exception e) {
                urlFile = Uri.fromFile(selectedFile);
            }
            i.putExtra(Intent.EXTRA_STREAM, urlFile);
            startActivity(Intent.createChooser(i, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenFileManager() {
        showFileManager();
    }

    /**
     * Only stores the target and asks for confirmation; the actual delete happens in
     * onDeleteConfirmed, which reads selectedFile when OK is pressed.
     */
    @Override
    public void onDeleteFile(View v, List<File> files, int position) {
        selectedFile = files.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete);
        // The transparent window background leaves only the layout's own drawn shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_OK = dialog.findViewById(R.id.btn_dialog_OK);
        Button btn_Cancel = dialog.findViewById(R.id.btn_dialog_cancel);
        btn_OK.setOnClickListener(v2 -> onDeleteConfirmed(dialog, v2));
        btn_Cancel.setOnClickListener(v1 -> dismissDialog(dialog, v1));
        dialog.show();
    }

    @Override
    public void onOpenDrawer() {
        // START follows layout direction, so the drawer opens from the right in right-to-left
        // locales.
        drawerLayout.openDrawer(GravityCompat.START);

    }

    @Override
    public void onCreateShortcut(View v, List<File> files, int position) {

        selectedFile = files.get(position);
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Intent shortcutIntent = new Intent(this, SplashActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.putExtra("fileName", selectedFile.getAbsolutePath());
            shortcutIntent.putExtra("pageNum", 0);

            // The intent is built first, but directories return here, so only regular files get a
            // shortcut.
            if (!selectedFile.isFile()) {  //folder
                return;
            }

            ShortcutInfoCompat pinShortcutInfo;
            if (selectedFile.getName().endsWith(".pdf")) {
                // Each file's shortcut is keyed by its path, so pinning another file adds one.
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_pdf))
                                .build();
            } else if (selectedFile.getName().endsWith(".xls") ||
                    selectedFile.getName().endsWith(".xlsx")) {
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_excel))
                                .build();
            } else if (selectedFile.getName().endsWith(".jpg") ||
                    selectedFile.getName().endsWith(".png") ||
                    selectedFile.getName().endsWith(".gif")) {
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_img))
                                .build();
            } else if (selectedFile.getName().endsWith(".ppt") ||
                    selectedFile.getName().endsWith(".pptx")) {
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_ppt))
                                .build();
            } else if (selectedFile.getName().endsWith(".doc") ||
                    selectedFile.getName().endsWith(".docx") ||
                    selectedFile.getName().endsWith(".docb")) {
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_word))
                                .build();
            } else {
                pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(this, selectedFile.getAbsolutePath())
                                .setIntent(shortcutIntent)
                                .setShortLabel(selectedFile.getName())
                                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_txt))
                                .build();

            }

            // requestPinShortcut only asks the launcher and takes no callback here, so the toast
            // below appears whether or not the user confirms the pin.
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);

            Toast.makeText(this, "Create shortcut success!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRemoveAdsSelected() {
        onRemoveAdsClicked();
    }

    @Override
    public void onRemoveBookmark(View v, List<File> files, int position) {
        selectedFile = files.get(position);
        fileRecords.removeBookmark(this, selectedFile);
        refreshFavoriteFiles();
    }

    public void purchaseRemoveAds() {
        // The purchase flow starts only when billing was created in onCreate and
        // billingProcessor.a("remove_all_ads") returns false.
        if (billingProcessor != null && !billingProcessor.a("remove_all_ads")) {
            billingProcessor.a(this, "remove_all_ads", licenseKey);
        }
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        adDialogShown = 0;
        SharedPreferences notifyInfo = getSharedPreferences("my_app", Context.MODE_PRIVATE);
        // The counter is written here only after the offer is shown. A stored 4 shows the dialog
        // and becomes 5, so the same value does not trigger the offer again here, while a stored 0
        // never triggers it.
        numShowAds = notifyInfo.getInt("numShowAds", 0);
        if (showAds == true && adDialogShown == 0) {
            // every fourth count, offer the remove-ads purchase
            if (numShowAds > 0 && numShowAds % 4 == 0) {
                adDialogShown = 1;

                notifyInfo.edit().putInt("numShowAds", numShowAds + 1).commit();
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_remove_ads);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                Button btnRemoveAds = dialog.findViewById(R.id.btn_remove_ads);
                btnRemoveAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes only when the purchase flow actually starts.
                        if (billingProcessor != null && !billingProcessor.a("remove_all_ads")) {
                            billingProcessor.a(MainActivity.this, "remove_all_ads", licenseKey);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        }

        // A guide dialog appears after a document closes unless the remove-ads offer already
        // showed. Recents are always refreshed, favorites only on RESULT_OK.
        if (requestCode == 998) {
            if (adDialogShown == 0) {
                showGuideDialog(1, 3, 3, 0);
            }
            refreshDocumentList();
            if (resultCode == RESULT_OK) {
                Log.e("xxxxxx", "onActivityResult: xxx");

                refreshFavoriteFiles();
            }

            // The count is reread from preferences, and the more-apps dialog may show only when it
            // is odd. It is incremented and saved on every 998 result: a stored 0 shows nothing
            // and saves 1, then the next return sees 1, may show the dialog, and saves 2.
            SharedPreferences preferences = getSharedPreferences("my_app", Context.MODE_PRIVATE);
            showCount = preferences.getInt("number_show", 0);
            Log.e("XXXXXXXXXXXX", "onActivityResult: " + showCount);
            // With isShowVN, the dialog needs only a non-empty list and no earlier dialog in this
            // pass. Otherwise the locale country name must differ from one literal, countryCode
            // must be non-null and not "vn", and publicIp must not be "Viet Nam"; a null
            // countryCode blocks the dialog.
            if (ValuesStatic.isShowVN) {
                if (showCount % 2 == 1) {

                    Log.e("XXXXXXXXXXXX", "onActivityResult:222 " + moreAppsList.size());
                    if (moreAppsList != null && moreAppsList.size() > 0 && adDialogShown == 0) {
                        showMoreAppsDialog();
                    }
                }
            } else {
                if (showCount % 2 == 1) {
                    Log.e("XXXXXXXXXXXX", "onActivityResult:222 " + moreAppsList.size());
                    if (moreAppsList != null && moreAppsList.size() > 0 && !countryName.equals("Việt Nam")) {
                        if (countryCode != null && !countryCode.equals("vn") && !"Viet Nam".equals(publicIp)) {
                            showMoreAppsDialog();

                        }
                    }
                }
            }
            showCount++;
            preferences.edit().putInt("number_show", showCount).commit();
        } else if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    selectedFile = new File(uri.getPath());
                    ExcelLoader.allFiles.add(0, selectedFile);
                    ExcelLoader.pdfFiles.add(0, selectedFile);
                    if (documentListFragment != null) {
                        documentListFragment.addFile(selectedFile);
                    }
                    Log.e("TAGGGGGGGGGGG", "onActivityResult:222 " + selectedFile.getAbsolutePath());
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    selectedFile = new File(uri.getPath());
                    ExcelLoader.allFiles.add(0, selectedFile);
                    ExcelLoader.pdfFiles.add(0, selectedFile);
                    if (documentListFragment != null) {
                        documentListFragment.addFile(selectedFile);
                    }
                    Log.e("xxxxxx", "onActivityResult:333 " + selectedFile.getAbsolutePath());
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 22) {
            // Back from the app's settings: files load once storage access was granted there.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // If the permission is still missing after returning from settings, nothing
                // happens and the lists stay empty.
                loadFiles();
            }
        }
        // Cleared for every result, so the next onStop can schedule the reminder again.
        fileSelectedFlag = false;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (fileManagerFragment != null && fileManagerFragment.isVisible()) {
                showDocumentList();
                if (selectedMenuItem != null && selectedMenuItem.isChecked()) {
                    selectedMenuItem.setChecked(false);
                }
            } else if (filePickerFragment != null && filePickerFragment.isVisible()) {
                if (filePickerFragment.handleBackPressed()) {
                    return;
                }
                showDocumentList();
                if (selectedMenuItem != null && selectedMenuItem.isChecked()) {
                    selectedMenuItem.setChecked(false);
                }
            } else {
                // a second back press within two seconds leaves the app
                if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    showGuideDialog(1, 2, 2, 1);
                    lastBackPressTime = System.currentTimeMillis();
                }
                return;
            }
            // Reached only after returning from a fragment, so the drawer highlights "all files"
            // again to match the visible list.
            navigationView.setCheckedItem(R.id.mn_all_file);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Network access is allowed on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initViews();
        // The decoded key is used both for the BillingProcessor below and for every later purchase
        // call.
        licenseKey = LicenseDecoder.decode("gpqAEMC14oDgrnPCzPwKCngOzdAKWHxhX0BhpZlps8WcWe8ZkrqLawz9M9TOoBHfrlQuO8f/Z/bDMZqRSGVjAeznWH3Ux0qIAOVCpzBDFUHWWQu8oQhhSqX/bjDAto6C6/6Xbu7HgIvT2sWzvrbh/c5Cu6D3jbaoY09QlrG2i8VAY9rYYxGnZxtmB+zR8zI6+yXiBdlS8bxigNkYtkeVdhyCsajsC34J3ZfSjJt9UXiDadpZSnKn5T7zzDGuCsG0ekpuaZ7w7PF7zttpt4flgjFAHsXEG+PEIxNJ9ttUUztmbGy30A811mRu0/gTRFKOExcwcuReWRUv16Gccg9sJyQCkpoflcYET7XIVLcuTP941/MrMfstUh5/4rNDGewvEYSihvrGw/5vVb/fcwdlAMhqvuOms07ZO2oN2hcUTrbiF236GI4OQRP3FkD2JTo+iBhsqdOp8t8h7vN5rkLdwD8/Vv4t5CKVwAgQMrzgELIOrX6cBIaiVpmw6P12UBN70RkZKya0cnKoMRtfmesYtN==", Config.kk());
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        AdManager.init(this);
        Config.cc();
        String fileName = getIntent().getStringExtra("fileName");
        // The savedInstanceState check stops a recreated activity, for example after rotation,
        // from opening the same file again.
        if (fileName != null && savedInstanceState == null) {
            selectedFile = new File(fileName);
            // Setting the flag stops onStop from scheduling a reminder while the opened document
            // covers this activity.
            fileSelectedFlag = true;
            openSelectedFile();
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.destroy();
        if (billingProcessor != null) {
            billingProcessor.c();
        }
        destroyAds();
        AdManager.destroy();
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        selectedMenuItem = item;
        if (item.isChecked()) {
            item.setChecked(false);
        }
        Intent intent;
        int requestCode;
        switch (item.getItemId()) {
            case R.id.mn_rate_app:
                showGuideDialog(1, 1, 1, 0);
                break;
            case R.id.mn_merge_pdf: {
                fileSelectedFlag = true;
                intent = new Intent(this, MergeFileActivity.class);
                requestCode = 223;
                startActivityForResult(intent, requestCode);
            }
            break;
            case R.id.mn_share_app: {
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                // The shared link is built from this app's own package name. The chooser starts
                // only when some app resolves a plain-text send, so devices without one do
                // nothing.
                String sAux = "https://play.google.com/store/apps/details?id=" + getPackageName();
                intent1.putExtra(Intent.EXTRA_TEXT, sAux);
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent1, "Share app"));
                }
            }
            break;
            case R.id.mn_all_file:
                item.setChecked(true);
                showDocumentList();
                break;
            case R.id.mn_scanner_pdf: {
                fileSelectedFlag = true;
                intent = new Intent(this, ScannerMainActivity.class);
                requestCode = 113;
                startActivityForResult(intent, requestCode);
            }
            break;
            case R.id.mn_file_manager:
                item.setChecked(true);
                showFilePicker();
                break;
            default:
                // Unknown items report the event as handled but leave the drawer open.
                return true;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity pauses and resume after it resumes, so they never run
        // while the activity is not in the foreground.
        AdManager.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestCodePermission) {
            int countGranted = 0;
            int countRationale = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                        countGranted++;
                    } else {
                        countRationale++;
                    }
                }
            }
            if (countRationale == 0) {
                if (countGranted == permissions.length) {
                    loadFiles();
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.plz_grant_per), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Intent askSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                // Request code 22 makes onActivityResult check the permission again and load files
                // when the user returns from settings.
                startActivityForResult(askSetting, 22);
                Toast.makeText(this, "" + getResources().getString(R.string.plz_grant_per), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        AdManager.resume();
        super.onResume();
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        selectedFile = new File(files[0]);
        openSelectedFile();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e("XTXXXXXXXX", "onStop: ");
        if (!fileSelectedFlag) {
            SharedPreferences preferences = getSharedPreferences("my_app", MODE_PRIVATE);
            String currentPath = preferences.getString("filePathClick", null);
            if (currentPath != null && currentPath.length() > 0) {

                // timeNoti is in seconds and is multiplied to milliseconds; a value of 30 would
                // fire after 30,000 ms. Because each schedule replaces the pending alarm, repeated
                // stops keep pushing the reminder later.
                scheduleNotification(buildNotification("There is a document you have not finished reading, click to continue reading!", currentPath), ValuesStatic.timeNoti * 1000);
            }
        }
    }

}
