package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback.CaptureCallback;

/** Holds the callback the capture plugin's screen reports to. */
public final class CaptureCallbackManager {
    private static final CaptureCallbackManager INSTANCE = new CaptureCallbackManager();

    private CaptureCallback callback;

    private CaptureCallbackManager() {
    }

    public static CaptureCallbackManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback the capture screen reports to; null clears it. */
    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /** The registered callback, or null. */
    public CaptureCallback getCallback() {
        return callback;
    }
}
