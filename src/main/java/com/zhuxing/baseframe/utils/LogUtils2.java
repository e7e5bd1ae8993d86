package com.zhuxing.baseframe.utils;

import android.util.Log;

/**
 * The app's log, which the app can switch off at start with {@link Builder#setEnabled(boolean)}.
 */
public class LogUtils2 {

    private static final String DEFAULT_TAG = "LogUtils2";

    private static volatile boolean enabled = true;

    public static void debug(String message) {
        debug(DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(DEFAULT_TAG, String.valueOf(message));
        }
    }

    public static void error(String message) {
        error(DEFAULT_TAG, message);
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * Sets up the log.
     */
    public static class Builder {

        /** Turns all logging of this class on or off. */
        public Builder setEnabled(boolean enable) {
            enabled = enable;
            return this;
        }
    }
}
