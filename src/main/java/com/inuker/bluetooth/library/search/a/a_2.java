/*
 * Runs classic Bluetooth discovery as a singleton search task: a(request) registers an
 * ACTION_FOUND receiver, restarts discovery on the adapter in field a and passes each found device
 * to the inherited a(result). Both a() and b() unregister the receiver and cancel discovery before
 * the base call.
 */
package com.inuker.bluetooth.library.search.a;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.e;

public class a_2 extends e {

    /**
     * The holder creates the single instance on the first call to c().
     */
    private static class a_3 {
        private static a_2 a = new a_2();
    }

    private a_2() {
        a = com.inuker.bluetooth.library.a.b_2.g();
    }

    public static a_2 c() {
        return a_3.a;
    }

    @Override
    public void a(com.inuker.bluetooth.library.search.c.a_2 request) {
        super.a(request);
        d();

        // Discovery already running is cancelled first, so each request gets a fresh discovery.
        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }
        a.startDiscovery();
    }

    @Override
    public void a() {
        e();
        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }
        super.a();
    }

    @Override
    protected void b() {
        e();
        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }
        super.b();
    }

    private b_2 c;

    private class b_2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Short.MIN_VALUE is the fallback when the broadcast carries no RSSI; classic
                // results have no scan record, hence null.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                SearchResult result = new SearchResult(device, rssi, null);
                a(result);
            }
        }
    }

    private void d() {
        // The null check keeps repeated requests from registering a second receiver; e() resets c
        // so the next request registers again.
        if (c == null) {
            c = new b_2();
            com.inuker.bluetooth.library.a.b_2.a(c, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
    }

    private void e() {
        if (c != null) {
            com.inuker.bluetooth.library.a.b_2.a(c);
            c = null;
        }
    }
}
