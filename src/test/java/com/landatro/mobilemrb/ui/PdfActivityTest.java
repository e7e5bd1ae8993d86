package com.landatro.mobilemrb.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The prescription PDF page fetches the document it is given into the app's PDF cache for the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfActivityTest {

    @Test
    public void prescriptionIsDownloadedIntoThePdfCache() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        byte[] pdf = "%PDF-1.4\n% prescription 0001\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rx/0001.pdf", exchange -> {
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
            for (int i = 0; i < 200 && (files == null || files.length == 0 || files[0].length() < pdf.length); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                files = dir.listFiles();
            }
            assertEquals(1, files.length);
            assertArrayEquals(pdf, Files.readAllBytes(files[0].toPath()));
        } finally {
            server.stop(0);
        }
    }
}
