/*
 * Checks the main screen's rules under Robolectric. It covers how the screen asks for storage
 * permission and reacts to a denial, which screen each file type opens, and which clicks are
 * remembered in shared preferences. It also checks how a path handed to the splash screen reaches
 * the PDF reader, and how a PDF returned under either result code lands at the top of the list.
 * The static helpers file, rows and start come from MainActivityTest. The tests share the
 * application's preferences and the static ExcelLoader.allFiles list.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.itextpdf.text.PageSize;
import com.pelveno.reader.TestFiles;
import com.pelveno.reader.viewer.activity.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.file;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.rows;
import static com.ixbeno.pdfreader.pdfviewer.editor.activities.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    /**
     * Order matters here: the request is compared as a list, so the screen must ask for read
     * before write.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storageIsAskedWithCode123AndADenialClosesOrABlockOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission request is read only after a second of main-looper time has run, so the
        // screen may post it rather than ask during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // No rationale flag is set yet, so this denial counts as blocked: the screen must open the
        // app's details settings for a result and stay open.
        activity.onRequestPermissionsResult(123, STORAGE, denied);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(activity.isFinishing());

        // With a rationale allowed for both permissions, the same denial is a plain refusal, which
        // must show the grant toast and finish the screen.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        activity.onRequestPermissionsResult(123, STORAGE, denied);
        assertEquals(app.getString(com.ixbeno.pdfreader.pdfviewer.editor.R.string.plz_grant_per), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTypeOpensInItsScreenAndOnlyReadersAreRemembered() throws Exception {
        // Index 4 is the directory that holds x.txt, not a file, so clicking it must start
        // nothing.
        List<File> files = Arrays.asList(file("a.xlsx"), file("b.jpg"), file("c.docx"), file("d.txt"), new File(file("e/x.txt").getParent()));
        MainActivity activity = start();

        // The view argument is null because only the list and the position decide what opens. A
        // spreadsheet goes to ReadExcelActivity with its path and leaves filePathClick unset.
        activity.onFileClick(null, files, 0);
        Intent excel = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadExcelActivity.class.getName(), excel.getComponent().getClassName());
        assertEquals(files.get(0).getAbsolutePath(), excel.getStringExtra("filepath"));
        assertNull(lastClicked());

        activity.onFileClick(null, files, 1);
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("image/*", image.getType());

        activity.onFileClick(null, files, 2);
        assertEquals(ReadFilesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(files.get(2).getAbsolutePath(), lastClicked());

        // A text file opens with its path but must leave the docx path as the remembered click.
        activity.onFileClick(null, files, 3);
        assertEquals(files.get(3).getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filepath"));
        assertEquals(files.get(2).getAbsolutePath(), lastClicked());

        activity.onFileClick(null, files, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After these clicks, rows for 6 must hold only the image and the spreadsheet, with the
        // image first.
        assertEquals("[b.jpg, a.xlsx]", rows(activity, 6).toString());
    }

    /**
     * Returns null when the screen has never stored filePathClick in the my_app preferences.
     */
    private String lastClicked() {
        return app.getSharedPreferences("my_app", Context.MODE_PRIVATE).getString("filePathClick", null);
    }

    @Test
    public void aShortcutsFileOpensThroughTheSplash() throws Exception {
        File pdf = TestFiles.pdf("report.pdf", 1, PageSize.A4);
        // The splash gets the path as fileName, must hand it on in the intent it starts, and must
        // finish.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("fileName", pdf.getAbsolutePath())).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // Building the main screen from that intent must forward it straight to ReaderActivity
        // with a file URI for the PDF.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), reader.getData());
    }

    @Test
    public void aMergedOrScannedPdfGoesFirstAndOffersNoRemovalBeforeAnAdStep() throws Exception {
        // An existing PDF gives the list a row for the returned file to go ahead of.
        file("a.pdf");
        MainActivity activity = start();
        File merged = file("PDFIxbeNo/merged.pdf");
        for (int code : new int[]{223, 113}) {
            // Each code gets its own started intent so that receiveResult pairs the result with
            // that request; both codes must put merged.pdf in the first row.
            activity.startActivityForResult(new Intent(), code);
            Intent started = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(merged)));
            assertEquals("merged.pdf", rows(activity, 1).get(0));
        }
        // The static ExcelLoader.allFiles list must also start with the returned file, and neither
        // result may have shown a dialog.
        assertEquals(merged, com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader.allFiles.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
