package cn.org.bjca.anysign.android.api.plugin.pcore.camera.api;

import android.graphics.Rect;
import android.hardware.Camera;

/** The camera behind a preview. */
public interface CameraSource {

    int getCameraId();

    /** Focuses on {@code focusRect} (camera coordinates; null: the camera's choice); false when it can't start. */
    boolean autoFocus(Rect focusRect, Camera.AutoFocusCallback callback);
}
