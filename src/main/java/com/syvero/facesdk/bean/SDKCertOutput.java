/*
 * Serializable pair holding a certificate string and its validity time, with plain getters and
 * setters.
 */
package com.syvero.facesdk.bean;

import java.io.Serializable;

public class SDKCertOutput implements Serializable {
    //证书字符串
    private String certCode;
    //有效时间
    private long effectiveTime;

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
