package com.zhuxing.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Small JPEG copies of pictures, for thumbnails in shares and messages.
 */
public class ImageUtils {

    /** The picture file scaled to fit maxWidth x maxHeight, as JPEG bytes; null if unreadable. */
    public static byte[] getThumbnailBytes(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(file.getPath(), sample);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return BitmapUtils.compress(bitmap, 85);
    }

    /** The picture as JPEG bytes of at most maxKb kilobytes, lowering the quality as needed. */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        int quality = 100;
        byte[] bytes = BitmapUtils.compress(bitmap, quality);
        while (bytes.length > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes = BitmapUtils.compress(bitmap, quality);
        }
        return bytes;
    }
}
