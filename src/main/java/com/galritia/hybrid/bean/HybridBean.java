/*
 * Serializable pair of a callback id and a DataHybean response, wrapped by NoticeHybridBean. Its
 * fields are package-private, so classes in this package can set them directly.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

public class HybridBean implements Serializable {

    String callbackId;
    DataHybean responseData;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public DataHybean getResponseData() {
        return responseData;
    }

    public void setResponseData(DataHybean responseData) {
        this.responseData = responseData;
    }
}
