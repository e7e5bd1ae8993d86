package cn.org.bjca.anysign.android.api.plugin.pcore.camera.callback;

/** Hears the capture plugin's camera start and its photo being saved. */
public interface CameraController {

    void onResult(boolean success);

    void onSaved(boolean success);
}
