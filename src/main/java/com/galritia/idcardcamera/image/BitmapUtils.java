/*
 * Writes bitmaps to files and turns NV21 camera preview frames into bitmaps. saveBitmap resolves a
 * path through CameraFlashUtils and calls writeBitmap without recycling. writeBitmap rejects a
 * null or zero-sized bitmap, needs CameraFlashUtils.prepareFile to succeed, then compresses at
 * quality 100 and closes the stream through CameraFlashUtils. yuvToBitmap converts a frame by way
 * of an in-memory JPEG.
 */
package com.galritia.idcardcamera.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    public static boolean saveBitmap(Bitmap bitmap, String file, final Bitmap.CompressFormat format) {
        return writeBitmap(bitmap, CameraFlashUtils.toFile(file), format, false);
    }

    /**
     * Returns the result of compress, and false for an invalid bitmap, a file that could not be
     * prepared, or an IOException.
     */
    public static boolean writeBitmap(Bitmap bitmap, File file, final Bitmap.CompressFormat format, final boolean recycle) {

        if (isInvalid(bitmap)) {
            return false;
        }

        if (!CameraFlashUtils.prepareFile(file)) {
            return false;
        }

        System.out.println(bitmap.getWidth() + ", " + bitmap.getHeight());
        boolean result = false;
        BufferedOutputStream out = null;

        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            result = bitmap.compress(format, 100, out);

            // Recycling comes only after a compress with no IOException, so the caller's bitmap
            // stays usable if writing fails.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            CameraFlashUtils.close(out);
        }

        return result;
    }


    /**
     * 判断bitmap是否为空或宽高为0
     */
    private static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }


    public static Bitmap yuvToBitmap(
            byte[] previewBuffer,
            int previewWidth,
            int previewHeight) {
        YuvImage yuv = new YuvImage(
                previewBuffer, ImageFormat.NV21, previewWidth, previewHeight, null);
        // The initial capacity is the raw NV21 size, w*h*3/2, for example 460800 bytes for a
        // 640x480 frame, which a JPEG of the same frame normally fits within.
        ByteArrayOutputStream out = new ByteArrayOutputStream(previewBuffer.length);
        boolean r = yuv.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, out);
        // Returns null when JPEG conversion fails; decodeByteArray may also return null on
        // undecodable output.
        if (!r) {
            return null;
        } else {
            byte[] array = out.toByteArray();
            return BitmapFactory.decodeByteArray(array, 0, array.length);
        }
    }

}
