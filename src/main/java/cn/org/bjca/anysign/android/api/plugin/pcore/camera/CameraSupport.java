/*
 * Tells whether any camera on the device faces the front.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/** What cameras the device has. */
public final class CameraSupport {

    private CameraSupport() {
    }

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reuses one CameraInfo, returns true at the first front camera found, and returns false
        // when no camera faces the front.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
