/*
 * Lets the user pick PDF files and join them into one new PDF. Two fragments share one container
 * and are swapped with show/hide transactions: the file list shows first, the merge fragment shows
 * on request, and back returns from merge to list. When a fragment hands a file list to
 * showMergeNameDialog, a dialog asks for the output name. mergePdfFiles turns the files into
 * paths, and writeMergedPdf copies every page in list order with iText's PdfCopy. On success an
 * interstitial is shown, and its callback, openMergedFile, returns the new file's Uri to the
 * caller as RESULT_OK and finishes.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.FileListFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.MergeFragment;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.MergeResultListener;
import com.ixbeno.pdfreader.pdfviewer.editor.fragments.NavigationListener;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.ActivityLifecycleListener;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.AdManager;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Serves as listener for both fragments, so their navigation, merge and lifecycle events all land
 * in this activity.
 */
public class MergeFileActivity extends FragmentActivity implements
        MergeResultListener, NavigationListener, ActivityLifecycleListener {

    private FileListFragment fileListFragment;
    private MergeFragment mergeFragment;
    private final int maxFiles = 10;
    /**
     * Set only after a successful write; openMergedFile reads it, so it must not run before that.
     */
    File outputFile;

    private String savedText = "";

    /**
     * Progress overlay made visible when a merge starts; only the failure path of writeMergedPdf
     * hides it again, since on success the activity finishes.
     */
    private RelativeLayout mergingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: setupFragments adds fresh ones wired to this activity.
        super.onCreate(null);

        setContentView(R.layout.activity_file_merge);

        mergingLayout = findViewById(R.id.rll_merging);

        setupFragments();

    }

    @Override
    protected void onPause() {
        super.onPause();

        AdManager.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState.
        savedText = savedInstanceState.getString("savText");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("savText", savedText);
    }

    /**
     * Creates fresh fragments and wires this activity as their listener before attaching them,
     * then adds both to the same container in one transaction. showFileList then hides the merge
     * fragment so only the list is visible. commitAllowingStateLoss lets each commit go through
     * after state has been saved instead of throwing.
     */
    private void setupFragments() {
        fileListFragment = new FileListFragment();
        fileListFragment.setNavigationListener(this);
        fileListFragment.setLifecycleListener(this);


        mergeFragment = new MergeFragment();
        mergeFragment.setMergeResultListener(this);
        mergeFragment.setLifecycleListener(this);


        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rll_content_merge, fileListFragment)
                .add(R.id.rll_content_merge, mergeFragment)
                .commitAllowingStateLoss();

        showFileList();
    }

    /**
     * Used at start and when back is pressed on the merge fragment.
     */
    private void showFileList() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.custom_anim_in2,
                        R.anim.custom_anim_out2)
                .show(fileListFragment)
                .hide(mergeFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Reverse of showFileList, using the other animation pair; reached through onMergeCancelled.
     */
    private void showMergeFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.custom_anim_in,
                        R.anim.custom_anim_out)
                .hide(fileListFragment)
                .show(mergeFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The Uri goes into the result intent's data with RESULT_OK, then the activity closes;
     * outputFile must already be set.
     */
    public void openMergedFile() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.fromFile(outputFile));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Falls back to a new unattached View when nothing has focus, so there is always a view whose
     * window token can be passed.
     */
    public void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Starts loading the interstitial under the "merge_file" key before the dialog opens, so it
     * can be ready when writeMergedPdf shows it under the same key. The keyboard's Done action and
     * the OK button run the same check and merge; only Done also hides the keyboard afterwards.
     * Blank or whitespace-only names are refused with a toast. An accepted name is passed
     * untrimmed, so " a " produces a file name that keeps its spaces.
     */
    @Override
    public void showMergeNameDialog(final List<File> fileNames) {
        AdManager.loadInterstitial(this, "merge_file");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.pdf_dialog_create_file);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText edt_text = dialog.findViewById(R.id.edt_dialog_name);
        edt_text.requestFocus();
        final Button btnOK = dialog.findViewById(R.id.btn_dialog_OK);
        final Button btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);

        showKeyboard(this);

        edt_text.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes Done even when the name is refused; other
                        // actions return false and get default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (edt_text.getText().toString().trim().equals("")) {
                                Toast.makeText(MergeFileActivity.this, R.string.toast_name_not_blank, Toast.LENGTH_LONG).show();
                            } else {
                                // The overlay is shown before the merge call, which runs here on
                                // the same thread; the dialog closes once it returns.
                                mergingLayout.setVisibility(View.VISIBLE);
                                mergePdfFiles(fileNames, edt_text.getText().toString());
                                dialog.dismiss();

                                hideKeyboard(MergeFileActivity.this);
                            }
                            return true;
                        }

                        return false;
                    }
                });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text.getText().toString().trim().equals("")) {
                    Toast.makeText(MergeFileActivity.this, R.string.toast_name_not_blank, Toast.LENGTH_LONG).show();
                } else {
                    mergingLayout.setVisibility(View.VISIBLE);
                    mergePdfFiles(fileNames, edt_text.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Converts each File to its absolute path in list order, and that order fixes the page order
     * of the output.
     */
    public void mergePdfFiles(List<File> fileNames, String name) {
        Log.e("xxxxxxxxxxxx", "mergePdfFiles: ");
        String filelist[] = new String[fileNames.size()];
        try {
            int i = 0;
            while (i < fileNames.size()) {
                File file = fileNames.get(i);
                filelist[i] = file.getAbsolutePath();
                i++;
            }
            writeMergedPdf(filelist, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes external storage /PDFIxbeNo/<name>.pdf, e.g. "report" becomes
     * .../PDFIxbeNo/report.pdf. An existing file with that name is overwritten.
     */
    public void writeMergedPdf(String[] filelist, String name) {
        try {
            Document document = new Document();
            // If the folder is missing and mkdir fails, only a toast is shown; the
            // FileOutputStream below then cannot be created, and the catch reports "Merge error!".
            File saveFolder = new File(Environment.getExternalStorageDirectory() + "/PDFIxbeNo/");
            if (!saveFolder.exists()) {
                if (!saveFolder.mkdir()) {
                    Toast.makeText(this, "Error on creating application folder", Toast.LENGTH_SHORT).show();
                }
            }
            // PdfCopy must be bound to the document and output stream before document.open(), and
            // pages can only be added after open.
            PdfCopy writer =
                    new PdfCopy(document,
                            new FileOutputStream(Environment.getExternalStorageDirectory() + "/PDFIxbeNo/" + name + ".pdf"));
            document.open();
            for (int i = 0; i < filelist.length; i++) {
                PdfReader reader = new PdfReader(filelist[i]);
                int n = reader.getNumberOfPages();
                // iText numbers pages from 1, so j runs 1..n; a 3-page file adds pages 1, 2 and 3
                // in that order.
                for (int j = 1; j <= n; j++) {
                    writer.addPage(writer.getImportedPage(reader, j));
                }
                // freeReader writes out what the copier still holds from this reader, so the
                // reader can be closed before the next file is read.
                writer.freeReader(reader);
                reader.close();
            }
            // Closing the document completes the output file; only after that is outputFile
            // recorded.
            document.close();
            Toast.makeText(this, "Merge success!", Toast.LENGTH_SHORT).show();
            outputFile = new File(Environment.getExternalStorageDirectory() + "/PDFIxbeNo/" + name + ".pdf");

            // openMergedFile runs as the interstitial's callback.
            AdManager.showInterstitial(this, "merge_file", this::openMergedFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether from an unreadable source PDF or the output path, hides the
            // overlay and shows the error toast.
            mergingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Merge error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMergeCancelled() {
        showMergeFragment();
    }

    /**
     * Uses the same focus fallback as hideKeyboard.
     */
    public void showKeyboard(final Activity activity) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.showSoftInput(currentFocusedView, 0);
    }

    @Override
    public void onBackRequested() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back on the merge fragment returns to the file list; only from the list does it leave
        // the activity.
        if (mergeFragment != null && mergeFragment.isVisible()) {
            showFileList();
        } else {
            super.onBackPressed();
        }
    }
}
