package com.inuker.bluetooth.library.connect.a;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Stand-in for BluetoothKit 1.4's GATT response (obfuscated name d): what the GATT callback
 * forwarder hands on for one device.
 */
public interface d {

    /** Connection state changed. */
    void a(int status, int newState);

    /** Services discovered. */
    void a(int status);

    /** Characteristic read. */
    void a(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    /** Characteristic written. */
    void b(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    /** Characteristic changed (notification or indication). */
    void a(BluetoothGattCharacteristic characteristic, byte[] value);

    /** Descriptor written. */
    void a(BluetoothGattDescriptor descriptor, int status);

    /** Descriptor read. */
    void a(BluetoothGattDescriptor descriptor, int status, byte[] value);

    /** Remote RSSI read. */
    void b(int rssi, int status);
}
