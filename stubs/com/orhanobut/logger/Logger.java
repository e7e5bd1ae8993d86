package com.orhanobut.logger;

import android.util.Log;

/**
 * Stand-in for orhanobut logger (the served artifact lacks the obfuscated names the code calls):
 * {@code a} logs an error and {@code b} a debug message, through android.util.Log.
 */
public final class Logger {

    static final String TAG = "PRETTY_LOGGER";

    private Logger() {
    }

    public static void a(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void b(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
