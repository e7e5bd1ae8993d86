package cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback;

/** What the app hears from the capture plugin's screen. */
public interface CaptureCallback {

    /** The photo was taken and saved (true), or the capture failed or was cancelled (false). */
    void onResult(boolean success);

    /** The preview started (true) or stopped (false). */
    void onPreviewStateChanged(boolean running);
}
