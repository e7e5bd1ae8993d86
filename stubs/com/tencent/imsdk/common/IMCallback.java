package com.tencent.imsdk.common;

import com.tencent.imsdk.v2.V2TIMCallback;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class IMCallback<T> {

    private final V2TIMCallback callback;

    public IMCallback(V2TIMCallback callback) {
        this.callback = callback;
    }

    public void success(T data) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void fail(int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }
}
