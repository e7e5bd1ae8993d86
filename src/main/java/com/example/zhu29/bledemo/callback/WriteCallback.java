package com.example.zhu29.bledemo.callback;

/**
 * What BleManager reports of a write.
 */
public interface WriteCallback {

    void onWriteSuccess();

    void onWriteFailure(int code);
}
