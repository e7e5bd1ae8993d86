package cn.org.bjca.anysign.android.api.plugin.pcore.camera.api;

/** Hears whether the camera preview could be opened. */
public interface CameraCallback {

    void onCameraOpened(boolean opened);
}
