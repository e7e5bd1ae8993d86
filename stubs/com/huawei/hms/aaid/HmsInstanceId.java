package com.huawei.hms.aaid;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's HmsInstanceId. Huawei's push server can't be reached here, so no push
 * token is issued: {@link #getToken} answers an empty token.
 */
public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** The push token of this device for the given app id and scope; empty, as none is issued. */
    public String getToken(String appId, String scope) {
        return "";
    }
}
