package com.landatro.mobilemrb.rcloud.event;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether the app is the one the user sees. */
public final class ForegroundChecker {

    private ForegroundChecker() {
    }

    /** 1 when the process of {@code packageName} is in the foreground, 0 otherwise. */
    public static int getForegroundState(Activity activity, String packageName) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
