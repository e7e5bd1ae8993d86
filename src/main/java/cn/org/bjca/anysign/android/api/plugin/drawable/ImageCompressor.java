package cn.org.bjca.anysign.android.api.plugin.drawable;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Compresses pictures for the evidence. */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /** The bitmap as a JPEG of the given quality (0-100); null for no bitmap. */
    public static byte[] compress(int quality, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
