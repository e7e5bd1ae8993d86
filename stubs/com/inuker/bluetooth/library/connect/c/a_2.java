package com.inuker.bluetooth.library.connect.c;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for BluetoothKit 1.4's connect response (obfuscated name a_2): code 0 with the
 * device's services, or -1 with null.
 */
public interface a_2 {

    void a(int code, BleGattProfile profile);
}
