/*
 * Carries the values needed to open the medical-insurance card. These are the person's identity
 * (id type and number, name, user id, phone), the hospital code and login id, a sign with its
 * timestamp, and the request URL. Every field is a string with a plain getter and setter, so a
 * setter-based JSON parser fills it. Nothing is checked or derived here.
 */
package com.landatro.mociremrb.medicalinsurancecard.bean;

import java.io.Serializable;

/** What a page sends to open the medical-insurance card (fastjson fills it through the setters). */
public class MedicalData implements Serializable {

    /**
     * idType and idNo are kept exactly as sent, with no check of format or length.
     */
    private String idType;
    private String idNo;
    private String userName;
    private String userId;
    private String phoneNumber;
    private String hospitalCode;
    private String loginId;
    /**
     * sign and timestamp pass through as given, and this class neither computes nor verifies the
     * signature.
     */
    private String sign;
    private String timestamp;
    /**
     * requestUrl is kept as text and is not parsed or validated here.
     */
    private String requestUrl;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getUserName() {
        return userName;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
