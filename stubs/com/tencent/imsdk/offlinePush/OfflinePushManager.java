package com.tencent.imsdk.offlinePush;

import com.tencent.imsdk.common.IMCallback;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class OfflinePushManager {

    private static final OfflinePushManager INSTANCE = new OfflinePushManager();

    private OfflinePushConfig config;

    public static OfflinePushManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the setting; no push service is reached. */
    public void setOfflinePushConfig(OfflinePushConfig config, IMCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.success(null);
        }
    }
}
