package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class V2TIMCustomElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
