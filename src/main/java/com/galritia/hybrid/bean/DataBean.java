/*
 * Serializable pair of a callback id and a response kept as plain text; HybridBean holds a
 * DataHybean response instead.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

public class DataBean  implements Serializable{

    String callbackId;
    String responseData;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
