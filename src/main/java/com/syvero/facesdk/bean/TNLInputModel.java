package com.syvero.facesdk.bean;

import java.io.Serializable;

/**
 * The user data sent to the certificate server: serialised with Gson as the "data" field of
 * every request that carries it, and signed as part of the request parameters.
 */
public class TNLInputModel implements Serializable {
    private String idNo;
    private String idType;
    private String userName;
    private String userId;
    private String phoneNumber;
    private String hospitalCode;
    private String loginId;
    private String sign;
    private long timestamp;

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
