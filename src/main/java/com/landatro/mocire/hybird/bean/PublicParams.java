/*
 * Serializable holder for the string settings a hybrid page works with, such as app, user,
 * hospital and token values, conversation and common URLs, and a WeChat app id, along with a
 * HybirdCallback reference. Every value starts as null and is read and written through plain
 * getters and setters that do no checks or conversion.
 */
package com.landatro.mocire.hybird.bean;

import com.landatro.mocire.hybird.callback.HybirdCallback;

import java.io.Serializable;

public class PublicParams implements Serializable {

    /**
     * Kept as a String rather than a boolean; nothing here parses it.
     */
    private String success;
    private String appCode;
    private String userId;
    private String userInfo;
    private String hospitalNo;
    private String hospitalName;
    private String serviceCode;
    private String token;
    private String fromTypeId;//系统类型id
    private String doctorId;//医生id
    private String consultBillId;//咨询单id
    /**
     * Stored as an opaque string next to healthConversationClass, which is likewise just text
     * here.
     */
    private String healthConversationUrl;
    private String netRevistConversationUrl;//复诊会话地址
    private String healthConversationClass;
    private String commonUrl;//通用h5地址
    private String consultType;//咨询类型
    private String appName;//应用名称
    private String wechatAppId;//微信id
    /**
     * Raw text; this class never parses it.
     */
    private String postData;
    private String msgType;
    private String objectId;

    /**
     * Held alongside the string values; the interface it refers to declares no methods.
     */
    private HybirdCallback hybirdCallback;//hybird回调

    public HybirdCallback getHybirdCallback() {
        return hybirdCallback;
    }

    public void setHybirdCallback(HybirdCallback hybirdCallback) {
        this.hybirdCallback = hybirdCallback;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getFromTypeId() {
        return fromTypeId;
    }

    public void setFromTypeId(String fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getCommonUrl() {
        return commonUrl;
    }

    public void setCommonUrl(String commonUrl) {
        this.commonUrl = commonUrl;
    }

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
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

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getHealthConversationClass() {
        return healthConversationClass;
    }

    public void setHealthConversationClass(String healthConversationClass) {
        this.healthConversationClass = healthConversationClass;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
