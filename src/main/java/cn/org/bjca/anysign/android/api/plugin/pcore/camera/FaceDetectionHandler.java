package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/** Hands the faces the camera detects to the cover drawn over the preview. */
final class FaceDetectionHandler implements Camera.FaceDetectionListener {
    private final Preview preview;

    FaceDetectionHandler(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (preview.cameraCover != null) {
            preview.cameraCover.onFacesDetected(faces);
        }
    }
}
