package com.zhuxing.baseframe.utils;

import android.content.Context;
import android.provider.Settings;

import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.R;

/**
 * The permission to show windows over other apps.
 */
public class OverlayPermissionUtils {

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** The text that asks the user to allow it. */
    public static String getOverlayTip() {
        return BaseApplication.appContext.getString(R.string.overlay_permission_tip);
    }
}
