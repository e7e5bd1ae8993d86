package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class V2TIMOfflinePushInfo {

    private byte[] ext;

    public byte[] getExt() {
        return ext;
    }

    /** Extra data carried with the offline push. */
    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
