/*
 * Serializable user record with login, identity and contact strings, a default Patient, a patient
 * count and an exists flag. Some string getters turn null into an empty string and others return
 * their field as is. name, sex and idNo start as empty strings and cardNo starts with a fixed
 * literal, so those read non-null until a caller sets null.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
@SuppressWarnings("serial")
public class User implements Serializable {
    /**
     * A public constant key; it is static, so it is not part of the serialized state.
     */
    public static final String TAG = "user";

    private String ticket;

    private String country;
    private String mail;
    private String loginStatus;

    private String city;
    private String headIcon;

    private String loginName;

    private String userId;
    private String password;

    private String name = "";

    private String sex = "";
    private String idNo = "";
    /**
     * Starts with a fixed literal instead of null, so getCardNo returns that value until setCardNo
     * is called.
     */
    private String cardNo = "T00000123456";
    private String mobile;
    /**
     * Defaults to false, and patientCount defaults to 0; neither is kept in step with
     * defaultPatient here.
     */
    private boolean exitsPatient;
    private Patient defaultPatient;
    private int patientCount;

    private String operationType;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 操作类型
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     * 操作类型
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * The getters for loginName, mobile, ticket, userId and password map null to "". name, sex,
     * idNo and cardNo rely on their starting values instead, so setting one of them to null makes
     * its getter return null.
     */
    public String getLoginName() {
        return loginName == null ? "" : loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Patient getDefaultPatient() {
        return defaultPatient;
    }

    public void setDefaultPatient(Patient defaultPatient) {
        this.defaultPatient = defaultPatient;
    }

    public boolean isExitsPatient() {
        return exitsPatient;
    }

    public void setExitsPatient(boolean exitsPatient) {
        this.exitsPatient = exitsPatient;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }
}
