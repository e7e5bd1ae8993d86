package com.tencent.cloud.huiyansdkface.facelight.api.result;

/**
 * Stand-in for Tencent face verify's WbFaceError: the domain, code and description of a failed
 * login or verification.
 */
public class WbFaceError {

    private final String domain;
    private final String code;
    private final String desc;

    public WbFaceError(String domain, String code, String desc) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "WbFaceError{domain=" + domain + ", code=" + code + ", desc=" + desc + "}";
    }
}
