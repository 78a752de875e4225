/*
 * Exercises the spreadsheet and document readers and the reminder they leave behind.
 * ReadExcelActivity is checked through its sheet tabs, whose cell texts are flattened by text.
 * ReadFilesActivity is checked through its title, bar colour, share and bookmark buttons, back
 * handling and saved page. Activities are opened with a filepath extra, shares are read from the
 * chooser they start, and bookmarks are checked through a BookmarkStore on the same application.
 * The reminder tests follow an alarm from leaving a reader, through its notification, to the
 * splash and main screens reopening the file.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.file;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's own TabHost keeps its tabs to itself; this runs the real one. */
@Config(shadows = {ReadersTest.RealTabHost.class, ReadersTest.RealTabSpec.class})
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {
    // Declares no implementation methods, so it overrides nothing on TabHost. It only takes the
    // place of the default shadow named in @Config, and keeps ViewGroup's shadow beneath it.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Also empty, so it replaces the default TabSpec shadow with one that overrides nothing.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    final Application app = RuntimeEnvironment.getApplication();
    // Built on the same application as the activities, so it reads and writes the same bookmarks
    // they keep.
    final BookmarkStore bookmarks = new BookmarkStore(app);

    /** FileProvider keeps the storage root of the test that shared first. */
    @Before
    public void forgetSharedRoots() {
        // Cleared only before each test here; ReflectionHelpers reaches the private static field.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static <T extends Activity> T open(Class<T> type, File file) {
        // Readers take the path from the filepath extra, and setup drives the activity to resumed
        // before it is returned.
        return Robolectric.buildActivity(type, new Intent().putExtra("filepath", file.getAbsolutePath())).setup().get();
    }

    static String cells(TabHost tabs, int tab) {
        // Switching tabs first makes getCurrentView return the chosen sheet's content.
        tabs.setCurrentTab(tab);
        return text(tabs.getCurrentView());
    }

    /** The texts a view shows, each ended by '|'. */
    static String text(View view) {
        // A TextView counts as a leaf, so its subclasses give their own text. A ViewGroup gives
        // its children's texts depth first in child order, and any other view gives nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static Uri shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share must go through a chooser; the file URI is the EXTRA_STREAM of the intent the
        // chooser wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void anXlsShowsATabPerSheetWithItsCellsAndItsBookmarkToggles() throws Exception {
        File xls = file("book.xls");
        // jxl's Label takes the column first and then the row, so Costs has rent at A1 and 900 at
        // B2.
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet costs = book.createSheet("Costs", 0);
        costs.addCell(new Label(0, 0, "rent"));
        costs.addCell(new Label(1, 1, "900"));
        book.createSheet("Notes", 1).addCell(new Label(0, 0, "hi"));
        book.write();
        book.close();
        // Bookmarking the file before opening it lets the screen start in the bookmarked state.
        bookmarks.addBookmark(app, xls);

        ReadExcelActivity activity = open(ReadExcelActivity.class, xls);
        assertEquals("book.xls", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        TabHost tabs = activity.sheetTabs;
        assertEquals(2, tabs.getTabWidget().getTabCount());
        // The two empty cells between rent and 900 each add a lone bar, giving rent|||900|.
        assertEquals("rent|||900|", cells(tabs, 0));
        assertEquals("hi|", cells(tabs, 1));

        // Level 2 marks a bookmarked file and level 1 an unmarked one. A click must also drop the
        // bookmark from the store.
        assertEquals(2, activity.bookmarkButton.getDrawable().getLevel());
        activity.bookmarkButton.performClick();
        assertEquals(1, activity.bookmarkButton.getDrawable().getLevel());
        assertTrue(bookmarks.getBookmarks(app).isEmpty());

        activity.moreButton.performClick();
        // Sharing must use a content URI, not a file URI.
        assertEquals("content", shared(activity).getScheme());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // broken.xls from the shared file helper must be rejected with the error toast.
        open(ReadExcelActivity.class, file("broken.xls"));
        assertEquals("Cannot open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anXlsxLoadsBehindTheDialogAndABrokenOneSaysSo() throws Exception {
        File xlsx = file("book.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            book.createSheet("Sums").createRow(0).createCell(0).setCellValue(42);
            book.write(out);
        }
        ReadExcelActivity activity = open(ReadExcelActivity.class, xlsx);
        // The xlsx loads while a dialog shows. The loop polls up to 500 times at 10 ms each, about
        // five seconds, idling the main looper so that posted results can build the tabs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 500 && activity.sheetTabs.getTabWidget().getTabCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("42|", cells(activity.sheetTabs, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity = open(ReadExcelActivity.class, file("broken.xlsx"));
        // Same wait as above, this time ending when the dialog closes, before the failure toast is
        // checked.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Cannot open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDocumentShowsItsTextSharesBookmarksAndKeepsItsPage() throws Exception {
        File txt = file("notes.txt");
        ActivityController<ReadFilesActivity> controller = Robolectric.buildActivity(ReadFilesActivity.class, new Intent().putExtra("filepath", txt.getAbsolutePath())).setup();
        ReadFilesActivity activity = controller.get();
        assertEquals("notes.txt", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        // The text reader's output layout must hold exactly one text, and its bar must use the
        // word colour.
        assertEquals("text|", text(activity.outLayout));
        assertEquals(app.getColor(R.color.word), bar(activity));

        activity.shareButton.performClick();
        Uri uri = shared(activity);
        activity.moreButton.performClick();
        // The more button must share the same URI as the share button.
        assertEquals(uri, shared(activity));
        activity.bookmarkButton.performClick();
        assertEquals(2, activity.bookmarkButton.getDrawable().getLevel());
        assertEquals(txt, bookmarks.getBookmarks(app).get(0));

        assertEquals(View.VISIBLE, activity.adsNativeRoot.getVisibility());
        // The first back press only hides the native ad area. Pausing then saves numberPage, and
        // only a second back press finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.adsNativeRoot.getVisibility());
        assertFalse(activity.isFinishing());
        controller.pause();
        assertTrue(app.getSharedPreferences("my_app", 0).contains("numberPage"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static int bar(Activity activity) {
        // The bar's background must be a plain ColorDrawable, or the cast fails.
        return ((ColorDrawable) activity.findViewById(R.id.rl_bar).getBackground()).getColor();
    }

    @Test
    public void pdfsAndSlidesGetTheirOwnBarColour() throws Exception {
        // PDFs use the pdf colour, while ppt and pptx both use the ppt colour.
        assertEquals(app.getColor(R.color.pdf), bar(open(ReadFilesActivity.class, file("a.pdf"))));
        assertEquals(app.getColor(R.color.ppt), bar(open(ReadFilesActivity.class, file("b.ppt"))));
        assertEquals(app.getColor(R.color.ppt), bar(open(ReadFilesActivity.class, file("c.pptx"))));
    }

    static ShadowAlarmManager.ScheduledAlarm alarm() {
        // Returns the next scheduled alarm on the shadow AlarmManager, or null when none was set.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void leavingADocumentRemindsOfItAndTheReminderOpensIt() throws Exception {
        File docx = file("notes.docx");
        Robolectric.buildActivity(ReadFilesActivity.class, new Intent().putExtra("filepath", docx.getAbsolutePath())).setup().pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        // Robolectric's clock does not advance on its own, so the trigger is exactly 3600 * 1000 =
        // 3,600,000 ms, one hour, after now.
        assertEquals(SystemClock.elapsedRealtime() + 3600 * 1000, alarm.getTriggerAtMs());

        // The alarm's PendingIntent must be immutable. Sending it and idling must post
        // notification 1, titled with the file's name.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        alarm.operation.send();
        idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("notes.docx", notification.extras.getString(Notification.EXTRA_TITLE));

        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // Tapping the notification goes through the splash to the main screen, which must reopen
        // ReadFilesActivity with the same path.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadFilesActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(docx.getAbsolutePath(), reader.getStringExtra("filepath"));
    }

    @Test
    public void theMainScreenRemindsOnlyWhenNoFileScreenIsPending() throws Exception {
        File docx = file("notes.docx");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no file screen opened, stopping the main screen schedules no reminder.
        controller.pause().stop();
        assertNull(alarm());

        activity.onFileClick(null, Collections.singletonList(docx), 0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        // While a started reader has not returned, stopping again must still set no alarm.
        controller.restart().resume().pause().stop();
        assertNull(alarm());

        controller.restart().resume();
        // Once the reader's result arrives, even a cancelled one, the next stop must schedule a
        // reminder in the future.
        shadowOf(activity).receiveResult(reader, Activity.RESULT_CANCELED, null);
        controller.pause().stop();
        assertTrue(alarm().getTriggerAtMs() > SystemClock.elapsedRealtime());
    }
}
