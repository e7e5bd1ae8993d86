package com.landatro.mobilemrb.qcloud.helper;

import android.os.SystemClock;

/** Lets one tap through per second, so a double tap sends once. */
public final class ClickHelper {

    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClick;

    private ClickHelper() {
    }

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
