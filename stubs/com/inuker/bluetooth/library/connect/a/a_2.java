package com.inuker.bluetooth.library.connect.a;

/**
 * Stand-in for BluetoothKit 1.4's connection status listener (obfuscated name a_2): status 16
 * when the device connects, 32 when it disconnects.
 */
public interface a_2 {

    void a(String mac, int status);
}
