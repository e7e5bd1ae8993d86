/*
 * Runs a BLE scan as a singleton search task on the adapter in field a, reporting each device,
 * RSSI and scan record as a SearchResult through the inherited a(result).
 */
package com.inuker.bluetooth.library.search.b;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.a.b_2;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.e;

public class a_2 extends e {

    private static class a_3 {
        private static a_2 a = new a_2();
    }

    private a_2() {
        a = b_2.g();
    }

    public static a_2 c() {
        return a_3.a;
    }

    @Override
    public void a(com.inuker.bluetooth.library.search.c.a_2 request) {
        super.a(request);

        a.startLeScan(c);
    }

    @Override
    public void a() {
        // Exceptions from stopLeScan go to a_2.a and are swallowed, so super.a() still runs.
        try {
            a.stopLeScan(c);
        } catch (Exception e) {
            com.inuker.bluetooth.library.a.a_2.a(e);
        }
        super.a();
    }

    @Override
    protected void b() {
        a.stopLeScan(c);
        super.b();
    }

    /**
     * One final callback instance is kept because stopLeScan stops only the scan started with that
     * same callback.
     */
    private final BluetoothAdapter.LeScanCallback c = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            a(new SearchResult(device, rssi, scanRecord));
        }
    };
}
