/*
 * Downloads the URL through OkHttp on a three-thread pool into a .temp file beside the target,
 * then moves it over the target. Listener events are posted to the main thread, and a second start
 * with the same URL and path only gets a warn.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for FileDownloader's download task (not usable from the registry), under the name the
 * code uses: {@code a(path)} sets the file, {@code a(listener)} the listener and {@code c()}
 * starts the download, which goes through OkHttp to a temporary file renamed when complete.
 */
public class a_2 implements BaseDownloadTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Set<String> RUNNING = new HashSet<>();
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final OkHttpClient client;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private i listener;

    a_2(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /** Sets the file the download is written to. */
    public a_2 a(String path) {
        this.path = path;
        return this;
    }

    public a_2 a(i listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download; returns the task's id (0 when the same download is already running). */
    public int c() {
        String key = url + "\n" + path;
        synchronized (RUNNING) {
            if (!RUNNING.add(key)) {
                post(() -> listener.b(this));
                return 0;
            }
        }
        post(() -> listener.a(this, 0, 0));
        EXECUTOR.execute(() -> {
            try {
                download();
            } finally {
                synchronized (RUNNING) {
                    RUNNING.remove(key);
                }
            }
        });
        return key.hashCode();
    }

    private void download() {
        File file = new File(path);
        File part = new File(path + ".temp");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
            }
            ResponseBody body = response.body();
            int total = (int) body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            int soFar = 0;
            long lastReport = 0;
            // Each download starts from byte zero and truncates any .temp file left behind, unlike
            // FileDownloader, which resumes a partial download where it stopped.
            try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(soFar, total);
                    }
                }
            }
            reportProgress(soFar, total < 0 ? soFar : total);
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            post(() -> listener.a(this));
        } catch (IOException | RuntimeException e) {
            part.delete();
            post(() -> listener.a(this, e));
        }
    }

    private void reportProgress(int soFar, int total) {
        post(() -> listener.b(this, soFar, total));
    }

    private void post(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }
}
