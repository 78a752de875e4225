/*
 * Robolectric tests that drive the home screen against real PDF files on emulated storage and a
 * Realm database. Each test writes files with TestFiles, grants or withholds storage permission,
 * starts HomeActivity and idles the main looper so queued work runs. It then reads the pager's
 * three page views and their RecyclerView rows. The static helpers start, page, list, rowName and
 * find are also used by ReaderActivityTest, so changing their behaviour affects both classes.
 * Because list style and the Realm manager are static, setUp resets them before every test.
 */
package com.pelveno.reader.viewer.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.PageSize;
import com.pelveno.reader.R;
import com.pelveno.reader.TestFiles;
import com.pelveno.reader.data.RealmManager;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.pager.AllPDFPager;
import com.pelveno.reader.pager.BaseListPDFPager;
import com.pelveno.reader.pager.FavoritePDFPager;
import com.pelveno.reader.pager.RecentPDFPager;
import com.pelveno.reader.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Both storage permissions are granted together, and the same array is passed back in the
     * permission result, so the two stay in step.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The style field is static and the sort test switches it to grid, so without this reset a
        // later test would start with grid layouts.
        BaseListPDFPager.style = BaseListPDFPager.STYLE_LIST;
        Realm.init(app);
        // Gives the app's RealmManager singleton the default Realm for this test, so recent and
        // favourite entries are stored where the activities read them.
        RealmManager.getInstance(app).setRealm(Realm.getDefaultInstance());
    }

    /** Starts the home screen and lets the pager lay out its three pages. */
    public static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without this idle, rows that are loaded or laid out through posted work would not exist
        // yet, and getChildAt would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches the ViewPager's direct children for the first view of the given class. It throws
     * rather than returning null, so a missing page fails with its class name.
     */
    public static <T extends View> T page(HomeActivity activity, Class<T> type) {
        ViewGroup pager = activity.findViewById(R.id.vp_act_main__);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return type.cast(pager.getChildAt(i));
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Every pager page keeps its rows in a RecyclerView with this id, so one helper serves all
     * three pages.
     */
    public static RecyclerView list(View page) {
        return page.findViewById(R.id.rcv_manager_pdf_view);
    }

    /**
     * The row index is a child index of the RecyclerView, meaning a laid-out view, not an adapter
     * position. It is used only while the short lists are fully on screen from their top.
     */
    public static String rowName(View page, int row) {
        return ((TextView) list(page).getChildAt(row).findViewById(R.id.tv_item_pdf__name)).getText().toString();
    }

    @Test
    public void listsThePdfsOnStorageWithDateAndSize() throws Exception {
        // The permission is granted before the activity starts, so the lists are built at once
        // with no request. Putting the file in a subfolder checks that the scan goes below the
        // storage root.
        shadowOf(app).grantPermissions(STORAGE);
        File pdf = TestFiles.pdf("Documents/report.pdf", 1, PageSize.A4);

        HomeActivity activity = start();

        AllPDFPager myPdfs = page(activity, AllPDFPager.class);
        assertEquals(1, list(myPdfs).getAdapter().getItemCount());
        assertEquals("report.pdf", rowName(myPdfs, 0));
        TextView detail = list(myPdfs).getChildAt(0).findViewById(R.id.tv_item_pdf__detail);
        // The expected detail text is built with the same date and size helpers the row uses,
        // joined by one space, so the test does not depend on the clock or on formatting.
        assertEquals(Utils.getTimeFromMiliSeconds(pdf.lastModified()) + " " + FileInfo.getFileLength(pdf.length()), detail.getText().toString());

        TextView noRecent = page(activity, RecentPDFPager.class).findViewById(R.id.txv_no_pdf);
        // Nothing has been opened or marked as favourite yet, so both Recent and Favourite show
        // their empty message instead of rows.
        assertEquals(View.VISIBLE, noRecent.getVisibility());
        assertEquals("You have not read a pdf file yet", noRecent.getText().toString());
        TextView noFavourite = page(activity, FavoritePDFPager.class).findViewById(R.id.txv_no_pdf);
        assertEquals(View.VISIBLE, noFavourite.getVisibility());
        assertEquals("You haven't add PDF to Favourite", noFavourite.getText().toString());
    }

    @Test
    public void asksForStorageAndBuildsTheListsOnceGranted() throws Exception {
        TestFiles.pdf("report.pdf", 1, PageSize.A4);
        HomeActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.vp_act_main__);
        // Without the permission the activity only asks for it and leaves the pager with no
        // adapter.
        assertNull(pager.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);

        // Both steps are needed: the shadow grant makes later permission checks pass, and the
        // callback with the request code asked for above is what makes the activity build the
        // pager.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The pager view looked up before the grant is the same view, so the adapter is set on it
        // after the callback rather than on a new pager.
        assertNotNull(pager.getAdapter());
        assertEquals("report.pdf", rowName(page(activity, AllPDFPager.class), 0));
    }

    @Test
    public void searchFiltersTheListAndSortSwitchesEveryPageToGrid() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        TestFiles.pdf("alpha.pdf", 1, PageSize.A4);
        TestFiles.pdf("beta.pdf", 1, PageSize.A4);
        HomeActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_act_main__);
        AllPDFPager myPdfs = page(activity, AllPDFPager.class);
        assertEquals(2, list(myPdfs).getAdapter().getItemCount());

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        View searchView = activity.findViewById(R.id.search_act_main__);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        EditText searchText = find(searchView, EditText.class);
        // Upper-case "ALP" still matches "alpha.pdf", so the filter ignores case. The idle lets
        // the filter's posted update reach the adapter.
        searchText.setText("ALP");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(myPdfs).getAdapter().getItemCount());
        assertEquals("alpha.pdf", rowName(myPdfs, 0));

        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // One sort action changes the shared static style, and the loop checks that all three
        // pages, not only the visible one, switched to a grid layout manager.
        assertEquals(BaseListPDFPager.STYLE_GRID, BaseListPDFPager.style);
        for (Class<? extends View> type : new Class[]{AllPDFPager.class, RecentPDFPager.class, FavoritePDFPager.class}) {
            assertTrue(list(page(activity, type)).getLayoutManager() instanceof GridLayoutManager);
        }
        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        // No idle is run before this check, so switching back to a list takes effect on the My
        // PDFs page as soon as the action runs.
        assertFalse(list(myPdfs).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void eachSearchOnRecentFindsItsOwnFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        TestFiles.pdf("Holiday photos.pdf", 1, PageSize.A4);
        TestFiles.pdf("Budget 2021.pdf", 1, PageSize.A4);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening both files through the reader records them as recent. The pause and resume below
        // make the home screen reload its lists, and page index 1 is taken to be the Recent page.
        ReaderActivityTest.openFromList(home.get(), "Holiday photos.pdf");
        ReaderActivityTest.openFromList(home.get(), "Budget 2021.pdf");
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) home.get().findViewById(R.id.vp_act_main__)).setCurrentItem(1);
        Toolbar toolbar = home.get().findViewById(R.id.toolbar_act_main__);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText searchText = find(home.get().findViewById(R.id.search_act_main__), EditText.class);
        RecentPDFPager recent = page(home.get(), RecentPDFPager.class);

        // Each search text replaces the previous one. A result of exactly one matching row for
        // both searches shows the second search filters the full recent list and not what the
        // first search left.
        for (String[] search : new String[][]{{"holi", "Holiday photos.pdf"}, {"budget", "Budget 2021.pdf"}}) {
            searchText.setText(search[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list(recent).getAdapter().getItemCount());
            assertEquals(search[1], rowName(recent, 0));
        }
    }

    /** Taps the item with that title in the popup menu last shown. */
    private void clickPopupItem(String title) {
        // The popup's content holds a ListView whose adapter items are MenuItems, so matching is
        // by item title. The click passes a null view because only the position and id are used.
        ListView items = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void rowOptionsDeleteRenameShowDetailsAndShare() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File keep = TestFiles.pdf("keep.pdf", 1, PageSize.A4);
        File drop = TestFiles.pdf("drop.pdf", 1, PageSize.A4);
        HomeActivity activity = start();
        AllPDFPager myPdfs = page(activity, AllPDFPager.class);
        // The row order of the two files is not assumed. Whichever row shows "drop.pdf" is the one
        // deleted.
        int dropRow = rowName(myPdfs, 0).equals("drop.pdf") ? 0 : 1;

        list(myPdfs).getChildAt(dropRow).findViewById(R.id.iv_item_pdf__detail).performClick();
        clickPopupItem("Delete");
        // Only the confirm button of the delete dialog removes the file. After the idle, the file
        // is gone from disk and its row is gone from the adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete__okie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drop.exists());
        assertEquals(1, list(myPdfs).getAdapter().getItemCount());
        assertEquals("keep.pdf", rowName(myPdfs, 0));

        list(myPdfs).getChildAt(0).findViewById(R.id.iv_item_pdf__detail).performClick();
        clickPopupItem("Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_dialog_rename__name)).setText("kept.pdf");
        rename.findViewById(R.id.tv_dialog_rename__okie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename moves the file in the same folder, so the old path no longer exists and the
        // row shows the new name.
        assertFalse(keep.exists());
        File kept = new File(keep.getParentFile(), "kept.pdf");
        assertTrue(kept.exists());
        assertEquals("kept.pdf", rowName(myPdfs, 0));

        list(myPdfs).getChildAt(0).findViewById(R.id.iv_item_pdf__detail).performClick();
        clickPopupItem("Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Name: kept.pdf", ((TextView) details.findViewById(R.id.tv_dialog_properties__name)).getText().toString());
        // The size line uses the same FileInfo formatter as the list rows, applied to the renamed
        // file's length.
        assertEquals("Size: " + FileInfo.getFileLength(kept.length()), ((TextView) details.findViewById(R.id.tv_dialog_properties__size)).getText().toString());
        assertEquals("Path: " + kept.getPath(), ((TextView) details.findViewById(R.id.tv_dialog_properties__path)).getText().toString());

        list(myPdfs).getChildAt(0).findViewById(R.id.iv_item_pdf__detail).performClick();
        clickPopupItem("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps a SEND intent. The stream is a plain file URI for the
        // renamed file, not a provider URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.fromFile(kept), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void drawerOpenFileChoosesAPdfFromStorageAndOpensItInTheReader() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File pdf = TestFiles.pdf("Books/novel.pdf", 1, PageSize.A4);
        HomeActivity activity = start();

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_open_file, 0);
        // The open-file action shows a dialog that lists entry names as strings, with folders
        // ending in "/". Clicking "Books/" must refresh the same ListView, because the second
        // lookup reuses it.
        ListView entries = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        clickEntry(entries, "Books/");
        clickEntry(entries, "novel.pdf");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        // The reader is started with a file URI built from the chosen path.
        assertEquals(Uri.fromFile(pdf), intent.getData());
    }

    /**
     * Matches adapter items by string equality, so names must be given exactly as the dialog lists
     * them, including a trailing "/" for folders.
     */
    private static void clickEntry(ListView entries, String name) {
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entries.getAdapter().getItem(i).equals(name)) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void aPdfOpenedFromAnotherAppGoesToTheReaderAfterTheAdStep() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The incoming URI has an encoded space. The reader intent's decoded path must contain the
        // real space, so the activity passes the path on without double encoding.
        Uri uri = Uri.parse("file:///storage/emulated/0/Documents/Travel%20plan.pdf");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/storage/emulated/0/Documents/Travel plan.pdf", intent.getData().getPath());

        // Advances the looper five seconds so delayed work from the first launch runs out before
        // the second launch begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // FileProvider keeps its path settings in a static cache. Clearing it makes getUriForFile
        // build them again for this test's storage directory rather than reuse ones from an
        // earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File pdf = TestFiles.pdf("Shared.pdf", 2, PageSize.A4);
        uri = FileProvider.getUriForFile(app, "com.ixbeno.pdfreader.pdfviewer.editor.provider", pdf);
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The reader is built from the intent the home screen forwarded. The title and page count
        // must come from the content URI's file, which has two pages.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Shared.pdf", reader.getTitle().toString());
        assertEquals(2, reader.core.countPages());
    }

    @Test
    public void themeSettingsStart() {
        // Only checks that the theme settings screen starts without finishing itself.
        assertFalse(Robolectric.buildActivity(ThemeSettingActivity.class).setup().get().isFinishing());
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
