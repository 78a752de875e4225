/*
 * Robolectric tests for RemotePDFActivity that serve a real PDF from a local JDK HttpServer and
 * enter its URL in the activity. The download runs off the main thread, so fetch polls, idling the
 * main looper between short sleeps until a toast or a started activity appears. A good URL must
 * save the exact bytes under public Downloads and open the reader. An unknown path must only show
 * a message.
 */
package com.pelveno.reader.viewer.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.itextpdf.text.PageSize;
import com.pelveno.reader.R;
import com.pelveno.reader.TestFiles;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemotePDFActivityTest {
    private HttpServer server;
    private byte[] pdf;

    @Before
    public void serve() throws Exception {
        // The served bytes are read from a two-page PDF written to storage, so the test can
        // compare the saved download byte for byte.
        pdf = Files.readAllBytes(TestFiles.pdf("source.pdf", 2, PageSize.A4).toPath());
        // Binding to port 0 picks a free port. fetch reads the real port back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler. Any other path, such as the missing one, gets the server's
        // default not-found reply.
        server.createContext("/docs/manual.pdf", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private RemotePDFActivity fetch(String path) throws InterruptedException {
        RemotePDFActivity activity = Robolectric.buildActivity(RemotePDFActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_remote_url)).setText("http://127.0.0.1:" + server.getAddress().getPort() + path);
        activity.findViewById(R.id.btn_remote_open).performClick();
        // Waits at most 500 rounds of 10 ms, about five seconds. Each idle delivers results that
        // the background download posted to the main thread, and the loop stops at the first toast
        // or started activity.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void downloadsThePdfAndOpensItInTheReader() throws Exception {
        RemotePDFActivity activity = fetch("/docs/manual.pdf");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "manual.pdf");
        // The file name comes from the URL's last segment, and the file is saved under public
        // Downloads, which is the path the reader intent points at.
        assertEquals(saved.getPath(), intent.getData().getPath());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void anAddressThatCannotBeFetchedShowsAMessageAndOpensNothing() throws Exception {
        RemotePDFActivity activity = fetch("/docs/missing.pdf");

        assertEquals("Cannot download this file", ShadowToast.getTextOfLatestToast());
        // A failed download only shows the toast and never starts the reader.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
