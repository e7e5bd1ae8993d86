package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in for BluetoothKit 1.4's searcher base (obfuscated name e). A subclass starts and stops
 * the scan on {@link #a}, the adapter; this base reports the task's events to its response: start,
 * each device found, stopped at the end of the task ({@link #b()}), canceled by the caller
 * ({@link #a()}).
 */
public abstract class e {

    protected BluetoothAdapter a;

    private com.inuker.bluetooth.library.search.c.a_2 response;

    /**
     * Starts a task that reports to the response.
     */
    public void a(com.inuker.bluetooth.library.search.c.a_2 response) {
        this.response = response;
        if (response != null) {
            response.a();
        }
    }

    /**
     * Cancels the task.
     */
    public void a() {
        com.inuker.bluetooth.library.search.c.a_2 current = response;
        response = null;
        if (current != null) {
            current.c();
        }
    }

    /**
     * Ends the task when its time is up.
     */
    protected void b() {
        com.inuker.bluetooth.library.search.c.a_2 current = response;
        response = null;
        if (current != null) {
            current.b();
        }
    }

    /**
     * Reports a device found while the task runs.
     */
    protected void a(SearchResult result) {
        if (response != null) {
            response.a(result);
        }
    }
}
