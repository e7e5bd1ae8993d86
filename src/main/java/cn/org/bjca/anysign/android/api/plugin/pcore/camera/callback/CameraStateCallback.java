package cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCallback;

/** Hears the camera start and stop running and focus; an opened camera is a running one. */
public interface CameraStateCallback extends CameraCallback {

    void onRunningChanged(boolean running);

    void onFocusChanged(boolean focused);

    @Override
    default void onCameraOpened(boolean opened) {
        onRunningChanged(opened);
    }
}
