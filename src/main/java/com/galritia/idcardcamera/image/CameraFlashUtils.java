package com.galritia.idcardcamera.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * The back camera that the capture screens share (its flash included), and the file helpers
 * their pictures are saved with.
 */
public final class CameraFlashUtils {

    private static Camera camera;

    private CameraFlashUtils() {
    }

    /**
     * Opens the back camera, or returns the one already open; null when it cannot be had.
     */
    public static synchronized Camera openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    /**
     * The camera open now, or null.
     */
    public static synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Stops the preview and frees the camera for other apps.
     */
    public static synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Turns the torch off if the device has one and the camera is still open.
     */
    public static synchronized void turnOffFlash(Activity activity) {
        if (camera == null || activity == null || !hasFlash(activity)) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A File for the path, or null for an empty path.
     */
    public static File toFile(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /**
     * Makes sure the file's folder exists and the file can be written anew: an existing file is
     * deleted. False when that fails.
     */
    public static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return !file.isDirectory() && file.delete();
        }
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
