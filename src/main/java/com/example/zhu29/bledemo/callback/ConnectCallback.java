package com.example.zhu29.bledemo.callback;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * What BleManager reports of a connection.
 */
public interface ConnectCallback {

    void onConnectStart();

    /**
     * Connected and the services discovered; code is 0.
     */
    void onConnectSuccess(int code, BleGattProfile profile, String mac);

    void onConnectFailed();

    void onDisconnected(String mac);
}
