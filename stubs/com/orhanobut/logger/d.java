package com.orhanobut.logger;

import android.util.Log;

/**
 * Stand-in for orhanobut logger (not usable from the registry): the name some callers use for the
 * logger; {@code b} logs a debug message.
 */
public final class d {

    private d() {
    }

    public static void b(String message) {
        Log.d(Logger.TAG, String.valueOf(message));
    }
}
