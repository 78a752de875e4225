/*
 * Robolectric tests of the main screen: the document list by type, row options, navigation drawer,
 * remove-ads offer and back handling. Files are written under the emulated external storage.
 * start() launches MainActivity with storage granted and polls until the background scan fills
 * ExcelLoader.allFiles. Helpers select a tab, lay out the RecyclerView so rows exist, fire a row's
 * popup item or a drawer item, and pick entries in the file manager. Tabs as used: 0 all, 1 PDF, 2
 * Word, 3 Excel, 4 slides, 5 text, 6 recents, 7 bookmarks.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.github.angads25.filepicker.model.FileListItem;
import com.itextpdf.text.PageSize;
import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.pdf_scanner.ScannerMainActivity;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;
import com.pelveno.reader.TestFiles;
import com.pelveno.reader.viewer.activity.ReaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test application, used to grant permissions and to read preferences and pinned
     * shortcuts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the storage root of the test that shared first. */
    @Before
    public void forgetSharedRoots() {
        // Clearing the whole map makes the next share build its path roots again from the current
        // storage location.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static File file(String path) throws Exception {
        // Paths are relative to the emulated storage root, and parent folders are created, so
        // Docs/report.pdf works.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            // The scan looks only at names and extensions, so any content will do.
            out.write("text");
        }
        return file;
    }

    static void idle() {
        // Runs everything queued on the main looper, including results the scan posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen with storage granted and waits for the storage scan. */
    static MainActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main clock by a second so work posted with a delay during setup also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The scan runs on a real background thread, so this polls up to 300 times at 10 ms, about
        // 3 seconds, idling each round so the posted results land. If no document exists, it gives
        // up silently.
        for (int i = 0; i < 300 && ExcelLoader.allFiles.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    static List<String> rows(Activity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tab_types);
        // Selecting a tab changes the list's contents; list() then binds the rows.
        tabs.getTabAt(tab).select();
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out within the 2000-pixel height are children, so a long list is cut
            // short.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    static RecyclerView list(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.rcv_documents);
        // Robolectric does not lay out views by itself; measuring and laying out at 1000x2000
        // makes the adapter bind rows as child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static void option(Activity activity, int row, int item) {
        // The row's options icon opens a PopupMenu. Robolectric does not show menus, so the latest
        // menu's listener is called directly with the item.
        list(activity).getChildAt(row).findViewById(R.id.img_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    static void drawer(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view_main);
        // performIdentifierAction runs the item's handler as if tapped, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void splashOpensTheMainScreenWhichListsTheDocumentsByType() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts MainActivity at once; the files are written afterwards for the main
        // screen to find.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        file("Docs/report.pdf");
        file("Docs/notes.docx");
        file("sheet.xlsx");
        file("slides.pptx");
        file("readme.txt");
        // photo.jpg fits no type and .hidden is a dot folder, so both are left out and tab 0 holds
        // the other five.
        file("photo.jpg");
        file(".hidden/secret.pdf");

        MainActivity activity = start();

        assertEquals(5, rows(activity, 0).size());
        assertEquals("[report.pdf]", rows(activity, 1).toString());
        assertEquals("[notes.docx]", rows(activity, 2).toString());
        assertEquals("[sheet.xlsx]", rows(activity, 3).toString());
        assertEquals("[slides.pptx]", rows(activity, 4).toString());
        assertEquals("[readme.txt]", rows(activity, 5).toString());
        // Recents are empty on a fresh start, so the empty label shows.
        assertTrue(rows(activity, 6).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void storageGrantedInSettingsAfterARefusalLoadsTheFiles() throws Exception {
        file("readme.txt");
        // No permission is granted yet, so the screen asks for storage.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // After both are denied, the screen sends the user to the app's settings page and waits
        // for a result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Returning from settings, even with RESULT_CANCELED, makes the screen check again. Now
        // granted, it starts the scan.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 300 && ExcelLoader.allFiles.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("[readme.txt]", rows(activity, 0).toString());
    }

    @Test
    public void tappingAPdfOpensItInTheReaderAndAddsItToRecents() throws Exception {
        File pdf = TestFiles.pdf("report.pdf", 1, PageSize.A4);
        MainActivity activity = start();
        // Tab 1 holds only PDFs, so row 0 is report.pdf.
        rows(activity, 1);

        list(activity).getChildAt(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), opened.getData());
        // Opening the file put it into recents.
        assertEquals("[report.pdf]", rows(activity, 6).toString());
    }

    @Test
    public void theOptionsShareBookmarkPinRemoveRecentAndDelete() throws Exception {
        File pdf = TestFiles.pdf("report.pdf", 1, PageSize.A4);
        file("slides.pptx");
        MainActivity activity = start();
        rows(activity, 0);

        option(activity, 0, R.id.mn_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps a send intent in a chooser, and the stream is a content Uri from
        // FileProvider rather than a file Uri.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Uri shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());

        option(activity, 0, R.id.mn_add_bookmark);
        assertEquals("[report.pdf]", rows(activity, 7).toString());
        option(activity, 0, R.id.mn_remove_bookmark);
        assertTrue(rows(activity, 7).isEmpty());

        rows(activity, 0);
        // Pinning works from any tab; the second pin, from the slides tab, makes two shortcuts.
        option(activity, 0, R.id.mn_shortcut);
        assertEquals("report.pdf", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel().toString());
        rows(activity, 4);
        option(activity, 0, R.id.mn_shortcut);
        assertEquals(2, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
        rows(activity, 0);

        // Opening the PDF directly through onFileClick adds it to recents without a tap.
        activity.onFileClick(null, ExcelLoader.pdfFiles, 0);
        option(activity, 0, R.id.mn_add_bookmark);
        rows(activity, 6);
        option(activity, 0, R.id.mn_remove_recent);
        assertTrue(rows(activity, 6).isEmpty());

        rows(activity, 0);
        option(activity, 0, R.id.mn_delete);
        // Delete asks first; OK removes the file from disk and from every list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_OK).performClick();
        assertFalse(pdf.exists());
        assertEquals("[slides.pptx]", rows(activity, 0).toString());
        // Deleting also dropped the bookmark added before.
        assertTrue(rows(activity, 7).isEmpty());
    }

    @Test
    public void theDrawerMergesScansRatesSharesAndPicksFiles() throws Exception {
        File pdf = TestFiles.pdf("Docs/report.pdf", 1, PageSize.A4);
        file("photo.jpg");
        MainActivity activity = start();

        drawer(activity, R.id.mn_merge_pdf);
        // Merge starts a picker for a result; only its request code, 223, is checked.
        assertEquals(223, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        drawer(activity, R.id.mn_scanner_pdf);
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScannerMainActivity.class.getName(), scanner.getComponent().getClassName());

        drawer(activity, R.id.mn_rate_app);
        // Rate asks first; the positive button opens the store page for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // Registers a stand-alone activity that accepts plain-text ACTION_SEND, so the text share
        // has a target to resolve.
        ComponentName sharer = new ComponentName("share.app", "share.app.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        drawer(activity, R.id.mn_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        // The file manager browses folders. Picking Docs enters it and back leaves it. A PDF opens
        // in the reader with a file Uri. Any other file opens through a content Uri with read
        // access granted.
        drawer(activity, R.id.mn_file_manager);
        pick(activity, "Docs");
        activity.onBackPressed();
        pick(activity, "Docs");
        pick(activity, "report.pdf");
        assertEquals(Uri.fromFile(pdf), shadowOf(activity).getNextStartedActivity().getData());
        activity.onBackPressed();
        pick(activity, "photo.jpg");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", image.getType());
        assertEquals("content", image.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Back at the file manager's root returns to the documents list.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcv_documents).getVisibility());
    }

    static void pick(Activity activity, String name) {
        ListView list = null;
        // The picker's ListView is found among the visible focusable views of the main content;
        // the last one found wins.
        for (View view : activity.findViewById(R.id.rll_content_main).getFocusables(View.FOCUS_FORWARD)) {
            if (view instanceof ListView && view.isShown()) list = (ListView) view;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileListItem) list.getAdapter().getItem(i)).getFilename().equals(name)) {
                // Passes the index as both position and id, with no row view.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void removeAdsIsOfferedOnTheFourthReturnFromAFileAndStaysUnpaidUnlessTheProductIsOwned() throws Exception {
        file("readme.txt");
        MainActivity activity = start();
        activity.findViewById(R.id.tv_remove_ads).performClick();
        // Each round opens the text file and returns from the reader. The offer must appear only
        // after the fourth return.
        for (int opened = 1; opened <= 4; opened++) {
            rows(activity, 5);
            list(activity).getChildAt(0).performClick();
            Intent reader = shadowOf(activity).getNextStartedActivity();
            // receiveResult plays the return from the reader, which is when the screen counts and
            // may offer.
            shadowOf(activity).receiveResult(reader, Activity.RESULT_CANCELED, null);
            boolean offered = false;
            // Any shown dialog containing the remove-ads button counts as the offer.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) offered |= dialog.findViewById(R.id.btn_remove_ads) != null;
            assertEquals(opened == 4, offered);
        }
        // Without the product owned, pressing the button closes the dialog and leaves ads on: the
        // flag stays true and the banner stays visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remove_ads).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("is_show_ads", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnl_banner_ads).getVisibility());

        // Once the product is recorded as owned, a fresh start stores the flag as false and hides
        // the banner.
        BillingProcessor.markOwned(app, "remove_all_ads");
        MainActivity owner = start();
        assertFalse(app.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("is_show_ads", true));
        assertEquals(View.GONE, owner.findViewById(R.id.lnl_banner_ads).getVisibility());
        owner.findViewById(R.id.tv_remove_ads).performClick();
        // With the product owned, remove-ads only shows a toast.
        assertEquals("You have purchased the remove ads", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the drawer's slide, which Robolectric does not draw. */
    static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms, one second in all, each followed by computeScroll so the drawer's
        // scroller reaches its end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenTheFileManagerThenAsksAndLeavesOnASecondPress() throws Exception {
        file("readme.txt");
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the open drawer.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.img_file_manager).performClick();
        idle();
        // The documents list is hidden while the file manager shows.
        assertFalse(activity.findViewById(R.id.rcv_documents).isShown());
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.rcv_documents).isShown());

        // With nothing open, the first back shows a confirmation and the second back finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
