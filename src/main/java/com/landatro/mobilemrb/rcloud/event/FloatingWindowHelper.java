package com.landatro.mobilemrb.rcloud.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The floating-window permission the audio and video calls need in the background. */
public final class FloatingWindowHelper {

    private static final FloatingWindowHelper INSTANCE = new FloatingWindowHelper();

    private FloatingWindowHelper() {
    }

    public static FloatingWindowHelper getInstance() {
        return INSTANCE;
    }

    /** The permission's name as the dialogs quote it. */
    public static String buildLabel(String name) {
        return "\"" + name + "\"";
    }

    /** The settings page that grants this app the permission. */
    public Intent buildPermissionIntent(Activity activity) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
    }
}
