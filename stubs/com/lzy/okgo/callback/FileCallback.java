package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 3's FileCallback (not served by the registry): saves the answer's body as a
 * file. {@link #a(Response)} hears of the saved file.
 */
public abstract class FileCallback implements Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Called on the main thread with the saved file. */
    public abstract void a(Response<File> response);

    @Override
    public void onSuccess(Response<File> response) {
        a(response);
    }

    @Override
    public void onError(Response<File> response) {
        Log.w("OkGo", "download failed", response.getException());
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StorageException("cannot create " + dir);
        }
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            // A null or empty name falls back to the URL's last path segment only; OkGo's
            // FileCallback first looks for a name in the Content-Disposition header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File file = new File(dir, name);
        File part = new File(dir, name + ".part");
        ResponseBody body = response.body();
        try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
