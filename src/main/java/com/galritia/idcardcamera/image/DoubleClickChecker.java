package com.galritia.idcardcamera.image;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public final class DoubleClickChecker {

    private static final long INTERVAL = 1000;
    private static long lastClick;

    private DoubleClickChecker() {
    }

    /**
     * True when the previous tap came less than a second ago.
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = lastClick != 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return repeated;
    }
}
