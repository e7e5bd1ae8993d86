package com.livedetect.utils;

import android.util.Log;

/** Stand-in for the liveness SDK's log helper (obfuscated name kept): {@code a(tag, msg)} logs at debug level. */
public final class d {

    private d() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
