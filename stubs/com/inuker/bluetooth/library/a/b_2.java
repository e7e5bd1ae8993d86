package com.inuker.bluetooth.library.a;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Stand-in for BluetoothKit 1.4's Bluetooth helpers (obfuscated name b_2): the default adapter and
 * broadcast receivers registered on the application context that the client hands in.
 */
public final class b_2 {

    private static Context context;

    private b_2() {
    }

    /**
     * Keeps the application context that receivers are registered on.
     */
    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * The device's Bluetooth adapter, or null where there is none.
     */
    public static BluetoothAdapter g() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static void a(BroadcastReceiver receiver, IntentFilter filter) {
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void a(BroadcastReceiver receiver) {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            a_2.a(e);
        }
    }
}
