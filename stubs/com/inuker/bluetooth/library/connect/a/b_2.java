package com.inuker.bluetooth.library.connect.a;

/**
 * Stand-in for BluetoothKit 1.4's Bluetooth on/off listener (obfuscated name b_2).
 */
public interface b_2 {

    void a(boolean open);
}
