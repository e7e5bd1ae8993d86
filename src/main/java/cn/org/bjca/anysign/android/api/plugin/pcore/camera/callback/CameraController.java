package cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCallback;

/**
 * Hears the capture plugin's camera start (its result is whether the camera opened) and its photo
 * being saved.
 */
public interface CameraController extends CameraCallback {

    void onResult(boolean success);

    void onSaved(boolean success);

    @Override
    default void onCameraOpened(boolean opened) {
        onResult(opened);
    }
}
