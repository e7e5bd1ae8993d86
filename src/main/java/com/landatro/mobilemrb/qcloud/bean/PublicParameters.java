/*
 * Holds a set of string parameters in private fields. Each field is read and written through a
 * plain getter and setter with no checks or conversion, so every value stays null until it is set,
 * and any string, empty included, is stored exactly as given. The class implements Serializable
 * and marks no field transient, so all fields are written out together whenever an instance is
 * serialized, including the token, key and account fields.
 */
package com.landatro.mobilemrb.qcloud.bean;

import java.io.Serializable;

/**
 * There is no declared constructor, so instances come only from the implicit no-argument one and
 * are then filled field by field through the setters.
 */
public class PublicParameters implements Serializable {

    private String doctorId;
    private String doctorUserId;
    private String consultType;
    private String consultBillId;
    /**
     * Kept as a String rather than a boolean, so the setter stores whatever text it receives and
     * readers must compare that text themselves.
     */
    private String success;
    private String appCode;
    private String hospitalNo;
    private String serviceCode;
    private String userId;
    private String furthConsultOrderId;
    private String postData;
    private String ticket;
    private String bedReservateId;
    private String surveyHistoryId;
    private String fromTypeId;
    private String consultTypeId;
    /**
     * This field is separate from userId and doctorUserId; each of the three has its own field and
     * accessors, and setting one leaves the other two untouched.
     */
    private String dUserId;
    private String appName;
    private String hospitalName;
    private String healthConversationUrl;
    private String netRevistConversationUrl;
    private String commonUrl;
    private String userInfo;
    private String token;

    /**
     * These four fields are set and read like the rest; nothing here derives one from another or
     * supplies a default.
     */
    private String apiversion;
    private String appAesKey;
    private String accountInfo;
    private String privateKey;


    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    /**
     * The accessor names keep the field's lowercase d right after get and set. Code that forms
     * accessor names by capitalizing the field name would look for getDUserId, which does not
     * exist here.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getConsultTypeId() {
        return consultTypeId;
    }

    public void setConsultTypeId(String consultTypeId) {
        this.consultTypeId = consultTypeId;
    }

    public String getFromTypeId() {
        return fromTypeId;
    }

    public void setFromTypeId(String fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHealthConversationUrl() {
        return healthConversationUrl;
    }

    public void setHealthConversationUrl(String healthConversationUrl) {
        this.healthConversationUrl = healthConversationUrl;
    }

    public String getNetRevistConversationUrl() {
        return netRevistConversationUrl;
    }

    public void setNetRevistConversationUrl(String netRevistConversationUrl) {
        this.netRevistConversationUrl = netRevistConversationUrl;
    }

    public String getCommonUrl() {
        return commonUrl;
    }

    public void setCommonUrl(String commonUrl) {
        this.commonUrl = commonUrl;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getBedReservateId() {
        return bedReservateId;
    }

    public void setBedReservateId(String bedReservateId) {
        this.bedReservateId = bedReservateId;
    }

    public String getSurveyHistoryId() {
        return surveyHistoryId;
    }

    public void setSurveyHistoryId(String surveyHistoryId) {
        this.surveyHistoryId = surveyHistoryId;
    }

    /**
     * The spelling apiversion, with a lowercase v, is the same in the field and both accessors.
     */
    public String getApiversion() {
        return apiversion;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public String getAppAesKey() {
        return appAesKey;
    }

    public void setAppAesKey(String appAesKey) {
        this.appAesKey = appAesKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }


}
