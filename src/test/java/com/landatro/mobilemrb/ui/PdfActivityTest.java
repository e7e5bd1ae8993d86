/*
 * Serves a small PDF, or a 404, from a local HttpServer on a free port and opens PdfActivity with
 * that URL in the "url" extra. Each test sleeps and idles the main looper in turn until the file
 * in the external cache's zxp/pdf directory is complete or the failure toast shows. It then checks
 * the cache: either one file holding the served bytes, or the same file names as before.
 */
package com.landatro.mobilemrb.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhuxing.baseframe.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The prescription PDF page fetches the document it is given into the app's PDF cache for the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfActivityTest {

    @Test
    public void prescriptionIsDownloadedIntoThePdfCache() throws Exception {
        // The plain Application is configured for this class, so BaseApplication's static context
        // is set by hand before the activity uses it.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // A tiny PDF-shaped body, which the test later compares with the cached file byte for
        // byte.
        byte[] pdf = "%PDF-1.4\n% prescription 0001\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rx/0001.pdf", exchange -> {
            // The exact body length is declared, so the client knows where the body ends.
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rx/0001.pdf";
            PdfActivity activity = Robolectric.buildActivity(PdfActivity.class,
                    new Intent().putExtra("url", url)).setup().get();
            File dir = new File(activity.getExternalCacheDir(), "zxp" + File.separator + "pdf");
            File[] files = dir.listFiles();
            // Runs up to 200 rounds of 20 ms, about four seconds, until a file exists with at
            // least the full length. A file still being written is shorter and keeps the loop
            // going.
            for (int i = 0; i < 200 && (files == null || files.length == 0 || files[0].length() < pdf.length); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                files = dir.listFiles();
            }
            // Exactly one file is expected, with no partial or extra copy beside it. If the
            // directory never appeared, files is still null and the test fails here.
            assertEquals(1, files.length);
            assertArrayEquals(pdf, Files.readAllBytes(files[0].toPath()));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void prescriptionTheServerDoesNotHaveFailsAndLeavesNoBlankDocumentInTheCache() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rx/", exchange -> {
            // A 404 with length -1 sends no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "zxp" + File.separator + "pdf");
            // Names already in the cache are recorded first, so the comparison covers only what
            // this download adds.
            Set<String> before = dir.exists() ? new HashSet<>(Arrays.asList(dir.list())) : new HashSet<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rx/0002.pdf";
            Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("url", url)).setup();
            // The loop stops as soon as the failure toast has shown, or after about four seconds.
            for (int i = 0; i < 200 && !ShadowToast.showedToast("加载失败"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ShadowToast.showedToast("加载失败"));
            Set<String> after = dir.exists() ? new HashSet<>(Arrays.asList(dir.list())) : new HashSet<>();
            // The same names after the failure show that the missing document left no file behind.
            assertEquals(before, after);
        } finally {
            server.stop(0);
        }
    }
}
