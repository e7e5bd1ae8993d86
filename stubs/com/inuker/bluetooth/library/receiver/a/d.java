package com.inuker.bluetooth.library.receiver.a;

/**
 * Stand-in for BluetoothKit 1.4's bond state listener (obfuscated name d): the device's address
 * and its new BluetoothDevice bond state.
 */
public interface d {

    void a(String mac, int bondState);
}
