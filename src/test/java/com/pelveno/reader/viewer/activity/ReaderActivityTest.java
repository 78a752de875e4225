/*
 * Robolectric tests for ReaderActivity that open real PDF files, either straight from a file URI
 * or by tapping a row on the home screen and building the reader from the intent it started. The
 * helpers open and openFromList are also used by HomeActivityTest to fill the recent list. The
 * tests read the shown page from the reader's document view, drive the options menu and dialogs,
 * and check what ends up stored through RealmManager. Storage permission is granted in setUp, so
 * every home screen here builds its lists at once.
 */
package com.pelveno.reader.viewer.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.PageSize;
import com.pelveno.reader.R;
import com.pelveno.reader.TestFiles;
import com.pelveno.reader.data.RealmManager;
import com.pelveno.reader.libspdf.PageView;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.pager.AllPDFPager;
import com.pelveno.reader.pager.BaseListPDFPager;
import com.pelveno.reader.pager.FavoritePDFPager;
import com.pelveno.reader.pager.RecentPDFPager;
import com.pelveno.reader.utils.SettingPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.realm.Realm;

import static com.pelveno.reader.viewer.activity.HomeActivityTest.list;
import static com.pelveno.reader.viewer.activity.HomeActivityTest.page;
import static com.pelveno.reader.viewer.activity.HomeActivityTest.rowName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseListPDFPager.style = BaseListPDFPager.STYLE_LIST;
        Realm.init(app);
        RealmManager.getInstance(app).setRealm(Realm.getDefaultInstance());
    }

    /** Taps the row of the "My PDFs" page with that name and starts the reader it asks for. */
    static ReaderActivity openFromList(HomeActivity home, String name) {
        RecyclerView rows = list(page(home, AllPDFPager.class));
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every laid-out row whose name matches is clicked. The next started activity is then
            // the reader intent that the click asked for.
            if (rowName(page(home, AllPDFPager.class), i).equals(name)) rows.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        // The reader itself is not launched by the home activity under Robolectric, so it is built
        // here from that intent.
        return open(intent);
    }

    static ReaderActivity open(Intent intent) {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Idles so that work the reader posts while opening the document has run before the caller
        // checks pages or state.
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    static ReaderActivity open(File file) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /**
     * The first child of the document view is taken as the current PageView. Its page number is
     * zero-based, so page "3" in the go-to dialog reads as 2.
     */
    private static int shownPage(ReaderActivity reader) {
        return ((PageView) reader.mDocView.getChildAt(0)).getPage();
    }

    @Test
    public void openingAPdfFromTheListShowsItsPagesAndPutsItFirstInRecent() throws Exception {
        TestFiles.pdf("a.pdf", 1, PageSize.A4);
        TestFiles.pdf("b.pdf", 3, PageSize.A5);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        openFromList(home.get(), "a.pdf");
        ReaderActivity reader = openFromList(home.get(), "b.pdf");
        assertEquals("b.pdf", reader.getTitle().toString());
        // The title is the file name and the subtitle is the page count of the opened file. The
        // third page, index 2, must have A5 size in points.
        assertEquals("3 pages", reader.getSupportActionBar().getSubtitle().toString());
        assertEquals(0, shownPage(reader));
        assertEquals(PageSize.A5.getWidth(), reader.core.getPageSize(2).x, 0.01);
        assertEquals(PageSize.A5.getHeight(), reader.core.getPageSize(2).y, 0.01);

        // Pausing and resuming makes the home screen reload, and Recent then lists the last opened
        // file first.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecentPDFPager recent = page(home.get(), RecentPDFPager.class);
        assertEquals(2, list(recent).getAdapter().getItemCount());
        assertEquals("b.pdf", rowName(recent, 0));
        assertEquals("a.pdf", rowName(recent, 1));
    }

    @Test
    public void aFileThatIsNoPdfClosesTheReaderWithAMessage() throws Exception {
        // A file with a .pdf name but text content, placed in app storage rather than on external
        // storage.
        File text = new File(app.getFilesDir(), "notes.pdf");
        java.nio.file.Files.write(text.toPath(), "not a pdf".getBytes());
        ReaderActivity reader = open(text);
        assertTrue(reader.isFinishing());
        assertEquals("Cannot open this document", ShadowToast.getTextOfLatestToast());
        // A failed open finishes the reader with a toast and records nothing for the path, so it
        // never appears in Recent.
        assertNull(RealmManager.getInstance(app).getFileInfo(text.getPath()));
    }

    @Test
    public void optionsMenuGoesToPageShowsPropertiesAndTogglesFavourite() throws Exception {
        File pdf = TestFiles.pdf("guide.pdf", 3, PageSize.A4);
        ReaderActivity reader = open(pdf);

        shadowOf(reader).clickMenuItem(R.id.action_go_to_page);
        Dialog goTo = ShadowDialog.getLatestDialog();
        ((EditText) goTo.findViewById(R.id.edt_dialog_new_folder__name)).setText("3");
        goTo.findViewById(R.id.tv_dialog_new_folder__okie).performClick();
        assertEquals(2, shownPage(reader));
        assertFalse(goTo.isShowing());
        shadowOf(reader).clickMenuItem(R.id.action_go_to_page);
        goTo = ShadowDialog.getLatestDialog();
        ((EditText) goTo.findViewById(R.id.edt_dialog_new_folder__name)).setText("two");
        goTo.findViewById(R.id.tv_dialog_new_folder__okie).performClick();
        assertEquals(2, shownPage(reader));

        shadowOf(reader).clickMenuItem(R.id.action_properties);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_properties__name);
        assertEquals("Name: guide.pdf", name.getText().toString());

        FileInfo guide = FileInfo.getInstanceFromUrl(pdf.getPath());
        shadowOf(reader).clickMenuItem(R.id.action_favorite);
        // Toggling favourite writes to Realm straight away. A new home screen started now lists
        // the file as both favourite and recent, since opening it already recorded it.
        assertTrue(RealmManager.getInstance(app).checkFavoritePDF(guide));
        HomeActivity home = HomeActivityTest.start();
        assertEquals("guide.pdf", rowName(page(home, FavoritePDFPager.class), 0));
        assertEquals("guide.pdf", rowName(page(home, RecentPDFPager.class), 0));

        shadowOf(reader).clickMenuItem(R.id.action_favorite);
        assertFalse(RealmManager.getInstance(app).checkFavoritePDF(guide));
        // Removing the favourite leaves the single recent entry in place.
        assertEquals(1, RealmManager.getInstance(app).getAllItemPDF(FileInfo.TYPE_RECENT).size());
    }

    @Test
    public void backPromptsForARatingOnTheFirstAndEveryThirdTime() throws Exception {
        File pdf = TestFiles.pdf("guide.pdf", 1, PageSize.A4);
        ReaderActivity reader = open(pdf);
        // The first back press shows the rating dialog instead of leaving.
        reader.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.star_2).performClick();
        // After a low rating, the dialog closes on a delay and thanks the user, and the reader
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(rate.isShowing());
        assertEquals("Thank you for rating !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isFinishing());

        // The second back press shows no prompt. It starts the home screen and finishes the
        // reader.
        reader.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());

        reader = open(pdf);
        // The back count is kept outside the activity, so this new reader's back press is the
        // third one overall and prompts again.
        reader.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.star_5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A top rating opens the store page for this app's package, finishes the reader and sets
        // the stored show-rate flag to true, which is false by default.
        Intent store = shadowOf(reader).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getData().toString());
        assertTrue(reader.isFinishing());
        assertTrue(SettingPreferencesUtil.isTagEnable(app, "TAG_SHOW_RATE", false));
    }
}
