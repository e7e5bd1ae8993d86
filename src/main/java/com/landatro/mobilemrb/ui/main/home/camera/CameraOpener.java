package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.hardware.Camera;

/** Opens the back-facing camera, or the first one when the device has no back camera. */
public final class CameraOpener {

    private CameraOpener() {
    }

    public static Camera open(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return Camera.open(i);
            }
        }
        return Camera.open(0);
    }
}
