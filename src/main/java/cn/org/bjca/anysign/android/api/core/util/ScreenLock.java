package cn.org.bjca.anysign.android.api.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/** Screen helpers of the signing screens. */
public final class ScreenLock {

    private ScreenLock() {
    }

    /** Keeps the screen in the orientation it has now, so the board is not rebuilt while signing. */
    public static void lock(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** A description of the device for the signature evidence: maker, model, system and screen. */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";"
                + dm.widthPixels + "x" + dm.heightPixels + ";" + dm.densityDpi + "dpi";
    }
}
