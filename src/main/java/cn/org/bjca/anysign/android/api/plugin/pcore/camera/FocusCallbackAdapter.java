package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/** Ends the preview's focus run, then hands the outcome to the caller's callback. */
final class FocusCallbackAdapter implements Camera.AutoFocusCallback {
    private final Preview preview;
    private final Camera.AutoFocusCallback callback;

    FocusCallbackAdapter(Preview preview, Camera.AutoFocusCallback callback) {
        this.preview = preview;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        preview.focusing = false;
        if (callback != null) {
            callback.onAutoFocus(success, camera);
        }
    }
}
