package cn.org.bjca.anysign.android.api.plugin.pcore.camera.api;

import android.hardware.Camera;

/** A view drawn over the camera preview. */
public interface CameraCover {

    /** The faces the camera detects now (camera coordinates, -1000..1000). */
    void onFacesDetected(Camera.Face[] faces);
}
