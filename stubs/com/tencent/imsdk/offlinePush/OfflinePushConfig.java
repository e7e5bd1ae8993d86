package com.tencent.imsdk.offlinePush;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class OfflinePushConfig {

    private int openOfflinePush;

    /** 1 to receive offline pushes, 2 to turn them off. */
    public void setOpenOfflinePush(int openOfflinePush) {
        this.openOfflinePush = openOfflinePush;
    }

    public int getOpenOfflinePush() {
        return openOfflinePush;
    }
}
