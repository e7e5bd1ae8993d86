package com.liulishuo.filedownloader;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for FileDownloader (not usable from the registry), under the name the code uses:
 * {@code q.a(context)} sets it up, {@code q.a()} is the downloader and {@code a(url)} creates a
 * download task.
 */
public class q {

    private static q instance;

    private final OkHttpClient client = new OkHttpClient();

    private q() {
    }

    /** Sets the downloader up for the application; it needs nothing from the context. */
    public static void a(Context context) {
        a();
    }

    public static synchronized q a() {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    /** A new task downloading the URL. */
    public a_2 a(String url) {
        return new a_2(client, url);
    }
}
