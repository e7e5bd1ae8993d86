package com.inuker.bluetooth.library.a;

import android.util.Log;

/**
 * Stand-in for BluetoothKit 1.4's log helper (obfuscated name a_2): writes to the Android log.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Logs a caught error.
     */
    public static void a(Throwable t) {
        Log.e("BluetoothKit", String.valueOf(t), t);
    }
}
