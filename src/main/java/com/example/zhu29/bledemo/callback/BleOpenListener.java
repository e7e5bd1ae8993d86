package com.example.zhu29.bledemo.callback;

/**
 * Told when Bluetooth has been turned on after BleManager.requestPermission.
 */
public interface BleOpenListener {

    void onBleOpen();
}
