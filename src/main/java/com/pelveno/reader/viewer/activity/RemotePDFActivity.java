/*
 * A tap reads the URL from the text field and hands it to DownloadTask. The task fetches the URL
 * on the thread pool and saves the body in the Download folder. Back on the main thread, it either
 * opens the file in ReaderActivity with a file Uri or shows an error toast. The task holds the
 * activity only weakly, so a closed screen is skipped when the download ends. Each tap starts its
 * own download.
 */
package com.pelveno.reader.viewer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelveno.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the PDF at the URL typed in to the Download folder and opens it in the reader.
 */
public class RemotePDFActivity extends AppCompatActivity {
    private EditText edtUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_pdf);
        edtUrl = findViewById(R.id.edt_remote_url);
        findViewById(R.id.btn_remote_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THREAD_POOL_EXECUTOR lets downloads run side by side rather than queue on the
                // serial executor. The URL is trimmed of surrounding spaces first.
                new DownloadTask(RemotePDFActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, edtUrl.getText().toString().trim());
            }
        });
    }

    private static class DownloadTask extends AsyncTask<String, Void, File> {
        /**
         * Weak, so a running download does not keep a closed activity in memory.
         */
        private final WeakReference<RemotePDFActivity> mActivity;

        DownloadTask(RemotePDFActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Returns null when the URL cannot be fetched.
         */
        @Override
        protected File doInBackground(String... urls) {
            try {
                // A malformed URL or a network failure throws here and ends in the catch below.
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Any status but 200 returns null. HttpURLConnection follows redirects within the
                // same protocol by itself.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                // The name comes from the last path segment: /files/report.pdf keeps report.pdf. A
                // segment such as view, a name not ending in .pdf, or no segment falls back to
                // download.pdf.
                String name = Uri.parse(urls[0]).getLastPathSegment();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The result of mkdirs is not checked. If the folder is missing, opening the
                // output stream throws and the task returns null.
                dir.mkdirs();
                // An existing file of the same name is overwritten.
                File file = new File(dir, name == null || !name.toLowerCase().endsWith(".pdf") ? "download.pdf" : name);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read returns -1. read gives 0 only for an empty
                    // buffer, so > 0 ends the loop exactly at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            RemotePDFActivity activity = mActivity.get();
            // The activity may have been destroyed during the download; then nothing is shown.
            if (activity == null) return;
            if (file == null) {
                Toast.makeText(activity, R.string.cannot_download, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(activity, ReaderActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(file));
            activity.startActivity(intent);
        }
    }
}
