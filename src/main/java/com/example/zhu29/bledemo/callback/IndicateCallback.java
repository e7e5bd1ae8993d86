package com.example.zhu29.bledemo.callback;

/**
 * What BleManager reports of a notify registration, and the data the device then sends.
 */
public interface IndicateCallback {

    void onIndicateSuccess();

    void onIndicateFailure(int code);

    void onDataReceived(byte[] data);
}
