package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * The error reply of a bridge command: a code and a message.
 */
public class DataHybean implements Serializable {
    String errCode;
    String errMsg;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
