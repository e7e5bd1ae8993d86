package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PhotoConfig;

/** The capture plugin's settings, and whether the device can switch cameras. */
public final class PhotoConfigHolder {
    private static PhotoConfig config;
    private static boolean switchable;

    private PhotoConfigHolder() {
    }

    /** Makes the default settings unless some are held, and counts the device's cameras. */
    public static void init(Context context) {
        if (config == null) {
            config = new PhotoConfig();
        }
        switchable = Camera.getNumberOfCameras() > 1;
    }

    public static PhotoConfig getConfig() {
        return config;
    }

    public static boolean canSwitchCamera() {
        return switchable;
    }
}
