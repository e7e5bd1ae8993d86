package com.inuker.bluetooth.library.connect.c;

/**
 * Stand-in for BluetoothKit 1.4's request response (obfuscated name d): code 0 on success, -1 on
 * failure.
 */
public interface d {

    void a(int code);
}
