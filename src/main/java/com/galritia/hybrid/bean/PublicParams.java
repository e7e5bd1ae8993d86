/*
 * Serializable set of string parameters for the hybrid layer: service, account, patient, doctor,
 * URL, app-identity and key fields, plus one HybridCallback reference. Every accessor is a plain
 * get or set with no default, so any field never set reads as null. isAesNeeded is the only
 * derived value, and it is true for one exact appCode and serviceCode pair and false otherwise.
 */
package com.galritia.hybrid.bean;

import com.galritia.hybrid.activitystack.HybridCallback;

import java.io.Serializable;

public class PublicParams implements Serializable {

    /**
     * One half of the pair that isAesNeeded checks, with appCode as the other half.
     */
    private String serviceCode;
    /**
     * Kept as one string; this class neither builds nor parses it.
     */
    private String postData;
    /**
     * msgType and objectId are plain strings, with no enum or id check.
     */
    private String msgType;
    private String objectId;
    private String hospitalNo;
    private String token;
    /**
     * accountInfo and userInfo are single strings, so any structured content stays encoded inside
     * them.
     */
    private String accountInfo;
    private String userInfo;
    private String mobile;
    /**
     * patientId, idNo, cardNo and idType are stored independently; nothing here checks that they
     * describe the same person.
     */
    private String patientId;
    private String doctorId;
    /**
     * extraParams, like postData, is opaque text to this class.
     */
    private String extraParams;
    private String appVersion;
    /**
     * ticket and token are separate fields with separate accessors.
     */
    private String ticket;
    /**
     * success is text, not a boolean, so compare its value as a string.
     */
    private String success;

    private String consultType;

    // 主URL
    private String commonUrl;

    private String reportNo;
    private String idNo;
    private String cardNo;
    private String idType;

    //h5地址后缀参数
    private String urlEndStr;
    /**
     * userId and dUserId are separate fields; setting one leaves the other unchanged.
     */
    private String userId;

    private String fromTypeId;
    //问卷调查历史纪录 id
    private String surveyHistoryId;
    private String bedReservateId;
    /**
     * consultBillId, consultTypeId and consultType are three independent strings.
     */
    private String consultBillId;
    private String consultTypeId;
    /**
     * Its accessors are named getdUserId and setdUserId with a lower-case d, matching the field
     * name.
     */
    private String dUserId;

    private String netRevistConversationUrl;


    //健康咨询地址
    private String healthConversationUrl;
    /**
     * Held as a string; this class does not resolve it to a class.
     */
    private String healthConversationClass;

    private String appCode;

    //医院名字
    private String hospitalName;

    //app名字
    private String appName;

    //微信id
    private String wechatAppId;

    private String platformType;

    //配置数据
    private String configData;

    /**
     * The accessors keep the field's spelling, getHybirdCallback and setHybirdCallback.
     * HybridCallback does not extend Serializable, so Java serialization of this object fails if
     * the object held here is not itself serializable.
     */
    private HybridCallback hybirdCallback;

    /**
     * Only stored here: this class does no encryption, and isAesNeeded does not read this key.
     */
    private String appAesKey;

    private String newRules;

    /**
     * Stored and returned as given; nothing here validates or transforms it.
     */
    private String privateKey;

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

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getAppAesKey() {
        return appAesKey;
    }

    public void setAppAesKey(String appAesKey) {
        this.appAesKey = appAesKey;
    }

    public HybridCallback getHybirdCallback() {
        return hybirdCallback;
    }

    public void setHybirdCallback(HybridCallback hybirdCallback) {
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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getUrlEndStr() {
        return urlEndStr;
    }

    public void setUrlEndStr(String urlEndStr) {
        this.urlEndStr = urlEndStr;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getNewRules() {
        return newRules;
    }

    public void setNewRules(String newRules) {
        this.newRules = newRules;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * Reads only appCode and serviceCode, so both must be set before the call. The check is
     * case-sensitive and does no trimming.
     */
    public boolean isAesNeeded() {
        // equals is called on the literals, so a null appCode or serviceCode gives false instead
        // of throwing. Both values must match, and a match on either one alone returns false.
        if ("400686312_1".equals(appCode) && "10068".equals(serviceCode)) {
            return true;
        } else {
            return false;
        }
    }
}
