/*
 * Shows the camera preview on a SurfaceView and ties the camera's life to the surface.
 * surfaceCreated opens and configures the camera through CameraFlashUtils, and surfaceDestroyed
 * releases it there and clears the local reference and the torch flag. The other methods act only
 * while a camera is held, and they print camera errors rather than rethrow them. The hosting
 * activity calls onStart and onStop, which restart or stop the preview and start or stop a shake
 * detector whose shakes refocus.
 */
package com.galritia.idcardcamera.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galritia.idcardcamera.image.CameraFlashUtils;

import java.io.IOException;
import java.util.List;

/**
 * The back camera's preview. The camera is opened when the surface appears and released when it
 * goes; while the screen is started, settling the phone after a shake focuses again.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean flashOn;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = CameraFlashUtils.openCamera();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // Portrait screens rotate the preview by 90 degrees; the landscape ID-card screen uses
            // 0, so the frame axes match the view axes.
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            camera.setDisplayOrientation(portrait ? 90 : 0);
            Camera.Parameters parameters = camera.getParameters();
            // Picks the supported size with the most pixels, per largestPreviewSize; null leaves
            // the camera's default size.
            Camera.Size size = largestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // Auto focus is set only where it is supported, because focus() relies on autoFocus
            // calls.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.startPreview();
            focus();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares pixel counts: of 1280x720 (921,600) and 1920x1080 (2,073,600), it takes 1920x1080.
     * The strict comparison keeps the earlier of two equal sizes, and a null or empty list gives
     * null.
     */
    private static Camera.Size largestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Skips the restart while disabled, so a surface change during a capture does not undo the
        // stop made in the frame callback.
        if (camera != null && isEnabled()) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraFlashUtils.releaseCamera();
        // Clearing the reference turns later calls into no-ops, and flashOn is reset so the next
        // camera starts with the torch counted as off.
        camera = null;
        flashOn = false;
    }

    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void focus() {
        if (camera != null) {
            try {
                // A null callback starts a focus run without waiting for its result.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the torch on or off; returns whether it is on now.
     */
    public boolean switchFlashLight() {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // Flipped only after setParameters succeeds, so on failure the returned value still
            // shows the old state.
            flashOn = !flashOn;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return flashOn;
    }

    /**
     * Back to the state of a new preview: torch off.
     */
    public void resetCamera() {
        // Toggles only when the torch is on, so an unlit torch is left alone.
        if (camera != null && flashOn) {
            switchFlashLight();
        }
    }

    public void onStart() {
        startPreview();
        // The detector is fetched with the application context; onStop stops it through the same
        // getInstance call.
        ShakeDetector detector = ShakeDetector.getInstance(getContext().getApplicationContext());
        detector.start();
        detector.setShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                focus();
            }
        });
    }

    public void onStop() {
        ShakeDetector.getInstance(getContext().getApplicationContext()).stop();
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
