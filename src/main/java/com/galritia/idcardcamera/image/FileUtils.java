package com.galritia.idcardcamera.image;

import android.content.Context;

import java.io.File;

/**
 * Where the captured pictures are kept.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's "image" cache folder, on external storage when there is some, created if needed.
     */
    public static String getImageCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
