/*
 * Adapts Android's BluetoothGattCallback to one listener held in field a: each overridden callback
 * drops the BluetoothGatt argument and passes on the status and, for characteristic and descriptor
 * events, the value read from that object when the callback fires. The listener's overloads keep
 * events apart, with b taking characteristic writes and RSSI while a takes reads and connection
 * state.
 */
package com.inuker.bluetooth.library.connect.c;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Forwards every GATT callback to the given listener.
 */
public class h extends BluetoothGattCallback {

    /**
     * Set once in the constructor; every callback dereferences it without a null check.
     */
    private com.inuker.bluetooth.library.connect.a.d a;

    public h(com.inuker.bluetooth.library.connect.a.d listener) {
        this.a = listener;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        a.a(status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        a.a(status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        a.a(characteristic, status,
                characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        a.b(characteristic, status, characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        a.a(characteristic, characteristic.getValue());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        a.a(descriptor, status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        a.a(descriptor, status, descriptor.getValue());
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        a.b(rssi, status);
    }
}
