/*
 * Opens a document from the "filepath" extra in an IOffice control and colors the bars by file
 * suffix. onCreate stores the file's absolute path in the "my_app" preferences, and onPause saves
 * the current view index there. Every onStop schedules a delayed alarm whose broadcast to
 * NotificationPublisher posts a notification inviting the user to continue reading. Tapping that
 * notification opens SplashActivity with the stored path and page 1. Banner and native ad views,
 * sharing, bookmarking and the more menu are handled by separate listener classes.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.consts.ValuesStatic;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdManager;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.SettingsStore;
import com.ixbeno.pdfreader.pdfviewer.editor.views.NotificationPublisher;
import com.kingfisher.easyviewindicator.AnyViewIndicator;
import com.wxiwei.office.IOffice;

import java.io.File;
import java.util.ArrayList;

public class ReadFilesActivity extends AppCompatActivity {

    String filePath;
    File file;

    @Override
    public void onBackPressed() {
        // The first back press only hides the native ad panel when it is showing; a later one sets
        // the result and leaves.
        if (adsNativeRoot.getVisibility() == View.VISIBLE) {
            adsNativeRoot.setVisibility(View.GONE);
        } else {
            setResult(exitResultCode == 0 ? RESULT_CANCELED : RESULT_OK);
            super.onBackPressed();
        }
    }

    int resultCode = 0;

    ImageView moreButton, bookmarkButton;
    ImageView shareButton;
    RelativeLayout outLayout;
    private LinearLayout statusLayout;
    private LinearLayout adBanner;
    private ImageView closeAdsButton;
    private LinearLayout pageCountLayout;
    private RelativeLayout topBar;
    TextView currentPageText;
    TextView pageCountText;
    AnyViewIndicator horizontalIndicator, verticalIndicator;
    private RelativeLayout nativeFbLayout;

    RelativeLayout adsNativeRoot;
    IOffice officeControl;
    int pageNumber;
    /**
     * Chooses the result returned on back: 0 gives RESULT_CANCELED, any other value RESULT_OK.
     */
    int exitResultCode = 0;

    boolean actionHandled = false;
    boolean actionRunning = false;

    private LinearLayout countPageLayout;

    /**
     * Overwritten by each buildNotification call.
     */
    private PendingIntent openIntent;
    /**
     * The same id names the channel created on Android O and later and the channel the builder
     * posts to, so the two must match.
     */
    String channelId = "my_channel_01";
    CharSequence channelName = "PDF Reader";

    private ImageView backButton;
    private TextView titleText;

    /**
     * The first argument becomes the content text, and the title is the name of the file at path.
     */
    private Notification buildNotification(String fileName, String path) {
        File notificationFile = new File(path);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fileName", notificationFile.getAbsolutePath());
        intent.putExtra("pageNum", 1);
        // Request code 2 with FLAG_UPDATE_CURRENT means each call updates the extras of the same
        // PendingIntent rather than adding another. FLAG_IMMUTABLE stops the receiver of the
        // intent from changing it.
        openIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance and a null sound keep the reminder quiet; on O and later the channel
            // must exist before a notification using it is posted.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        Bitmap largeIcon = null;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setContentTitle(notificationFile.getName());
        mBuilder.setContentText(fileName);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_app);

        // The large icon is chosen by suffix, case-sensitively, and only for an existing regular
        // file; otherwise it stays null. "notes.docx" gets the word icon, while "scan.PDF" falls
        // to the text icon.
        if (notificationFile.isFile()) {
            if (notificationFile.getName().endsWith(".pdf")) {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_pdf, null);

            } else if (notificationFile.getName().endsWith(".xls") || notificationFile.getName().endsWith(".xlsx")) {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_excel, null);

            } else if (notificationFile.getName().endsWith(".jpg") || notificationFile.getName().endsWith(".png") || notificationFile.getName().endsWith(".gif")) {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_img, null);

            } else if (notificationFile.getName().endsWith(".ppt") || notificationFile.getName().endsWith(".pptx")) {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_ppt, null);
            } else if (notificationFile.getName().endsWith(".doc") ||
                    notificationFile.getName().endsWith(".docx") ||
                    notificationFile.getName().endsWith(".docb")) {

                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_word, null);
            } else {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_txt, null);
            }
        }

        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setContentIntent(openIntent);
        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setAutoCancel(true);

        return mBuilder.build();
    }

    String logTag = "ReadFilesActivity";

    SettingsStore fileStore = new SettingsStore();

    /**
     * Relies on filePath and file from onCreate for the colors and the title, and gives the office
     * control its byte value before openFile runs.
     */
    private void initViews() {
        bookmarkButton = findViewById(R.id.img_add_bookmark);

        this.topBar = findViewById(R.id.rl_bar);
        statusLayout = findViewById(R.id.lnl_status);

        outLayout = findViewById(R.id.outlayout);
        countPageLayout = findViewById(R.id.lnl_count_page);

        // The suffix tests have no dot, so any path ending in "pdf" gets the PDF colors. "pptx"
        // needs its own test because it does not end in "ppt", and every other suffix falls to the
        // word colors.
        if (filePath.endsWith("pdf")) {
            this.topBar.setBackgroundColor(getResources().getColor(R.color.pdf));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.pdf));
            countPageLayout.setBackground(getResources().getDrawable(R.drawable.round_word));

            setStatusBarColor(getResources().getColor(R.color.pdf));

        } else if (filePath.endsWith("ppt") || filePath.endsWith("pptx")) {
            this.topBar.setBackgroundColor(getResources().getColor(R.color.ppt));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.ppt));
            countPageLayout.setBackground(getResources().getDrawable(R.drawable.round_word));

            setStatusBarColor(getResources().getColor(R.color.ppt));

        } else {
            this.topBar.setBackgroundColor(getResources().getColor(R.color.word));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.word));
            countPageLayout.setBackground(getResources().getDrawable(R.drawable.round_word));
            setStatusBarColor(getResources().getColor(R.color.word));
        }

        verticalIndicator = findViewById(R.id.indicator_vertical);
        horizontalIndicator = findViewById(R.id.indicator_horizontal);
        this.closeAdsButton = findViewById(R.id.img_close_ads);
        moreButton = findViewById(R.id.img_more);
        pageCountLayout = findViewById(R.id.lnl_count_page);
        currentPageText = findViewById(R.id.tv_curent);
        shareButton = findViewById(R.id.img_file_view_activity__share);
        pageCountText = findViewById(R.id.tv_count);
        backButton = findViewById(R.id.btn_back);
        adsNativeRoot = findViewById(R.id.rll_ads_native_root);
        adBanner = findViewById(R.id.lnl_banner_ads);

        AdManager.loadBanner(this, adBanner);

        adsNativeRoot.setOnClickListener(new AdsClickListener(this));

        nativeFbLayout = findViewById(R.id.rll_native_fb);
        titleText = findViewById(R.id.tv_title);
        if (file != null && file.isFile()) {
            titleText.setText(file.getName());
        }
        // When settingFlag is off, 1 goes to setaByte; when it is on, 0 goes. This happens before
        // openFile, so the file opens with that value in place.
        officeControl = new OfficeControlListener(this);
        settingFlag = SettingsStore.isSettingEnabled(this);
        if (!settingFlag) {
            officeControl.setaByte((byte) 1);
        } else {
            officeControl.setaByte((byte) 0);
        }
        horizontalIndicator.setVisibility(View.GONE);
        verticalIndicator.setVisibility(View.GONE);

        officeControl.openFile(filePath);

        backButton.setOnClickListener(new BackClickListener(this));
        closeAdsButton.setOnClickListener(new CloseAdsClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));

        BookmarkStore bookmarkStore = new BookmarkStore(this);

        // Works like the Excel reader's check: level 2 when the path is among the stored
        // bookmarks, 1 when not, and unchanged when the store returns null.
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
        bookmarkButton.setOnClickListener(new BookmarkToggleListener(this, bookmarkStore));
    }

    /**
     * Cached result of SettingsStore.isSettingEnabled, read in initViews.
     */
    private boolean settingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_reader);
        filePath = getIntent().getStringExtra("filepath");
        pageNumber = getIntent().getIntExtra("pageNumber", 0);
        file = new File(filePath);
        // commit writes synchronously under the key onStop reads, so the path is in place before
        // the reminder is scheduled.
        SharedPreferences.Editor editor = getSharedPreferences("my_app", MODE_PRIVATE).edit();
        editor.putString("filePathClick", file.getAbsolutePath()).commit();
        Log.e("XXXXXXXX", "onCreate: " + filePath);

        // initViews needs filePath and file set above.
        initViews();
    }

    /**
     * Sends a broadcast to NotificationPublisher, carrying notification id 1 and the notification,
     * after delay milliseconds on the elapsed-time clock, and wakes the device if it is asleep.
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a new
     * alarm replaces the pending one instead of adding another.
     */
    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Same Lollipop guard as in the Excel reader; older devices keep the default status bar.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdManager.pause();

        // Saves the control's current view index under "numberPage"; any failure from the control
        // is only logged, so it never interrupts pausing.
        if (file.getName() != null && officeControl != null) {
            try {
                Log.e(logTag, "onPause: " + officeControl.getControl().getCurrentViewIndex());
                SharedPreferences.Editor editor = getSharedPreferences("my_app", MODE_PRIVATE).edit();
                editor.putInt("numberPage", officeControl.getControl().getCurrentViewIndex()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop schedules a reminder for the path last stored under "filePathClick". The delay
        // is ValuesStatic.timeNoti times 1000, so timeNoti counts seconds: a value of 30 gives
        // 30000 ms.
        SharedPreferences sharedPreferences = getSharedPreferences("my_app", MODE_PRIVATE);
        String pathFile = sharedPreferences.getString("filePathClick", null);
        if (pathFile != null && pathFile.length() > 0) {
            scheduleNotification(buildNotification("There is a document you have not finished reading, click to continue reading!", pathFile), ValuesStatic.timeNoti * 1000);
        }
    }

    /**
     * Both keyboard helpers skip the call when no input method service is returned.
     */
    public void hideKeyboard(final EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
    }

    public void showKeyboard(final EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edittext, 0);
        }
    }

}
