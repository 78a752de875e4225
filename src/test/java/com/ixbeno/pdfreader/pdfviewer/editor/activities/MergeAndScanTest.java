/*
 * Drives the merge and scan flows end to end, starting from the main screen's drawer. The helpers
 * open the merge screen, pick rows by name in its file-list fragment, move on to the merge
 * fragment and answer the naming dialog. The scan helper opens the scanner and returns the camera
 * request it makes. Each produced PDF is checked with iText and then fed back to the main screen
 * as a result, which must list it first. Every test starts and ends with an empty FileProvider
 * root cache, and output lands in a folder under external storage.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.pdf_scanner.ScannerMainActivity;
import com.pelveno.reader.TestFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.drawer;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.file;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.idle;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.rows;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MergeAndScanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder that merged and scanned PDFs are written to; the cancelled-capture test expects
     * it to hold no files.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "PDFIxbeNo");

    /** FileProvider keeps the first storage root it sees in a static cache; each test has its own. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private, so it is reached by reflection. Clearing it after each test as well
        // as before keeps a cached root from leaking into the next test class.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the merge screen from the main screen's drawer. */
    private static MergeFileActivity merge(MainActivity main) {
        drawer(main, R.id.mn_merge_pdf);
        // Peeks rather than takes, so the request stays queued; a test can later take it and feed
        // the merge result back to the main screen.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MergeFileActivity.class, intent).setup().get();
    }

    /** A view of the file list (0) or the merge screen (1). */
    private static View view(MergeFileActivity activity, int fragment, int id) {
        // Relies on getFragments keeping the list at index 0 and the merge screen at index 1; the
        // recreate test checks that there are exactly two fragments.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragment).getView().findViewById(id);
    }

    private static void pick(MergeFileActivity activity, String name) {
        ListView list = (ListView) view(activity, 0, R.id.lv_files);
        // Clicks every row whose adapter item equals the name, passing the position as the id. A
        // name that is absent clicks nothing, and clicking an already picked row unpicks it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) list.performItemClick(null, i, i);
        }
    }

    /** Goes on to the merge screen and returns the names it shows. */
    private static List<String> next(MergeFileActivity activity) {
        view(activity, 0, R.id.btn_next).performClick();
        // Idling lets the fragment switch run before the merge fragment's visibility is asserted.
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1).isVisible());
        ListView list = (ListView) view(activity, 1, R.id.lv_files);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    private static void name(String name) {
        // Always acts on the newest dialog, so a second call after a refused name answers
        // whichever dialog is latest at that point.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_name)).setText(name);
        dialog.findViewById(R.id.btn_dialog_OK).performClick();
    }

    @Test
    public void pickedPdfsMergeInPickOrderIntoANamedFileListedFirst() throws Exception {
        TestFiles.pdf("a.pdf", 2, PageSize.A4);
        TestFiles.pdf("b.pdf", 1, PageSize.A5);
        MainActivity main = start();
        MergeFileActivity activity = merge(main);
        // b is picked before a, so both the merge screen and the merged file must follow pick
        // order rather than name order.
        pick(activity, "b.pdf");
        pick(activity, "a.pdf");
        assertEquals("[b.pdf, a.pdf]", next(activity).toString());

        view(activity, 1, R.id.btn_next).performClick();
        // A name made of only a space is refused with a toast and no merge starts.
        name(" ");
        assertEquals(app.getString(R.string.toast_name_not_blank), ShadowToast.getTextOfLatestToast());
        name("joined");

        assertTrue(activity.isFinishing());
        File joined = new File(folder, "joined.pdf");
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Uri.fromFile(joined), result.getData());
        // b gives one A5 page and a gives two A4 pages, so the output has 3 pages: page 1 must be
        // A5 wide and page 3 A4 wide, within 0.1 point.
        PdfReader reader = new PdfReader(joined.getPath());
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(PageSize.A5.getWidth(), reader.getPageSize(1).getWidth(), 0.1);
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(3).getWidth(), 0.1);

        // The request peeked by merge is taken here and answered with the merge screen's result
        // intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("joined.pdf", rows(main, 1).get(0));
    }

    @Test
    public void anEleventhFileIsNotPickedAndBackReturnsToTheList() throws Exception {
        for (int i = 0; i < 11; i++) file("f" + i + ".pdf");
        MergeFileActivity activity = merge(start());
        // Only ten picks are accepted: the eleventh shows the maximum toast and is left out.
        for (int i = 0; i < 11; i++) pick(activity, "f" + i + ".pdf");
        assertEquals(app.getString(R.string.toast_max_files), ShadowToast.getTextOfLatestToast());
        assertEquals(10, next(activity).size());

        activity.onBackPressed();
        idle();
        assertTrue(view(activity, 0, R.id.lv_files).isShown());
        // Worked order: f0 to f9 are picked, and clicking f0 again drops it, leaving nine. f10
        // then fits as the tenth, so the list runs from f1 to f10.
        pick(activity, "f0.pdf");
        pick(activity, "f10.pdf");
        List<String> names = next(activity);
        assertEquals("f1.pdf", names.get(0));
        assertEquals("f10.pdf", names.get(9));
    }

    @Test
    public void aRecreatedMergeScreenHoldsOneListAndOneMergeScreen() throws Exception {
        TestFiles.pdf("a.pdf", 1, PageSize.A4);
        MainActivity main = start();
        drawer(main, R.id.mn_merge_pdf);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        // recreate rebuilds the screen after setup. It must restore its two fragments rather than
        // add a second pair, and picking must still work.
        MergeFileActivity activity = Robolectric.buildActivity(MergeFileActivity.class, intent).setup().recreate().get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        pick(activity, "a.pdf");
        assertEquals("[a.pdf]", next(activity).toString());
    }

    @Test
    public void aFailedMergeHidesTheOverlayAndStays() throws Exception {
        // broken.pdf, made by the shared file helper, must make the merge fail.
        file("broken.pdf");
        MergeFileActivity activity = merge(start());
        pick(activity, "broken.pdf");
        next(activity);
        view(activity, 1, R.id.btn_next).performClick();
        name("out");
        assertEquals("Merge error!", ShadowToast.getTextOfLatestToast());
        // On failure the merging overlay must be hidden and the screen must stay open.
        assertEquals(View.GONE, activity.findViewById(R.id.rll_merging).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Opens the scanner from the main screen's drawer; returns the camera request it makes. */
    private static ShadowActivity.IntentForResult scan(MainActivity main, ScannerMainActivity[] scanner) {
        drawer(main, R.id.mn_scanner_pdf);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        scanner[0] = Robolectric.buildActivity(ScannerMainActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(scanner[0]).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        return capture;
    }

    @Test
    public void aPhotoFromTheCameraBecomesAOnePagePdfListedFirst() throws Exception {
        file("a.pdf");
        MainActivity main = start();
        ScannerMainActivity[] scanner = new ScannerMainActivity[1];
        ShadowActivity.IntentForResult capture = scan(main, scanner);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with /external; dropping that prefix and resolving the rest
        // under external storage gives the file the scanner will read.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external", ""));
        try (OutputStream out = new FileOutputStream(photo)) {
            // Writes a 300 by 400 JPEG at that path before the camera result arrives.
            ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }

        // The camera result carries no data, so the scanner must find the photo at the output URI.
        // Its PDF page must be 300 points wide, matching the image's width in pixels.
        shadowOf(scanner[0]).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner[0]).getResultCode());
        Intent result = shadowOf(scanner[0]).getResultIntent();
        PdfReader reader = new PdfReader(result.getData().getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertEquals(300, reader.getPageSize(1).getWidth(), 0.1);

        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(new File(result.getData().getPath()).getName(), rows(main, 1).get(0));
    }

    @Test
    public void aCancelledCaptureReturnsCanceledAndWritesNothing() throws Exception {
        file("a.pdf");
        ScannerMainActivity[] scanner = new ScannerMainActivity[1];
        ShadowActivity.IntentForResult capture = scan(start(), scanner);
        // A cancelled capture must finish the scanner with RESULT_CANCELED and no result intent,
        // and leave no file in the output folder.
        shadowOf(scanner[0]).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(scanner[0].isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner[0]).getResultCode());
        assertNull(shadowOf(scanner[0]).getResultIntent());
        assertEquals(0, folder.list().length);
    }
}
