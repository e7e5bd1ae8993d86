package com.inuker.bluetooth.library.connect.c;

/**
 * Stand-in for BluetoothKit 1.4's response to turning notifications off (obfuscated name f).
 */
public interface f extends d {
}
