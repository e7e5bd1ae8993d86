/*
 * Holds a patient profile together with the account and app context around it, and keeps the
 * patient's linked cards and identity records as lists. Nearly all members are plain accessors:
 * five string getters (name, patientSn, pid, relationship, sex) turn null into an empty string,
 * while the rest return the raw field. The one derived value is isBindCard, which reads
 * bindCardFlag against the BindCardFlag constants and treats a missing flag as bound. Lists are
 * stored and returned by reference, so changes a caller makes to a returned list show up in this
 * object.
 */
package com.landatro.mociremrb.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Patient implements Serializable {

    /**
     * Age is held as text, not a number; nothing here parses or checks it.
     */
    private String age;
    private List<AuthenticatedIdNo> authenticatedIdNos;
    /**
     * A count kept as a string and independent of the list sizes; setting card lists does not
     * update it.
     */
    private String bindCardCount;
    /**
     * Read by isBindCard; the expected values are the BindCardFlag constants.
     */
    private String bindCardFlag;
    private String cardNo;
    private String currentName;
    private String currentPatientSn;
    /**
     * The current* fields are separate from pid, name and patientSn; the class never copies one
     * into the other.
     */
    private String currentPid;
    private String defaultIs;
    private String editFlag;
    private String headIcon;
    private String hospitalNoCode;
    /**
     * idType, idNo and authenticatedIdNos are stored independently; nothing here checks that they
     * agree.
     */
    private String idType;
    private String isDefault;
    private String loginPhone;
    private String name;
    private String authoritySwitch;
    private String pid;
    private String relationship;
    private String sex;
    private String sort;
    private String userId;
    private String appVersion;
    private String plat;
    private String patientId;
    private String visitId;
    private String appCode;
    private String mainColor;
    private String patientSn;
    private String patientPhone;
    private String idNo;
    private String sourceType; // 0的时候就是本地信息
    private List<PidBindCard> pidBindCards; // 选择就诊人选实名
    private String self; // 是否是本人
    private String questionId; // 详情主表id，合并病历用
    private List<MedicalCardVos> medicalCardVos; //就诊卡列表
    private String privateSwitch;// 添加就诊人中的是否私密开关1 私密，其他无
    private String certificateStatus; // 实名状态
    private List<ListCardVos> listCardVos; // 就诊卡列表


    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    /**
     * Returned by reference and possibly null; callers should null-check before iterating.
     */
    public List<ListCardVos> getListCardVos() {
        return listCardVos;
    }

    /**
     * Replaces the list reference outright, with no merge with earlier entries.
     */
    public void setListCardVos(List<ListCardVos> listCardVos) {
        this.listCardVos = listCardVos;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public List<MedicalCardVos> getMedicalCardVos() {
        return medicalCardVos;
    }

    public void setMedicalCardVos(List<MedicalCardVos> medicalCardVos) {
        this.medicalCardVos = medicalCardVos;
    }

    public String getDefaultIs() {
        return defaultIs;
    }

    public void setDefaultIs(String defaultIs) {
        this.defaultIs = defaultIs;
    }

    public String getPrivateSwitch() {
        return privateSwitch;
    }

    public void setPrivateSwitch(String privateSwitch) {
        this.privateSwitch = privateSwitch;
    }

    public String getAuthoritySwitch() {
        return authoritySwitch;
    }

    public void setAuthoritySwitch(String authoritySwitch) {
        this.authoritySwitch = authoritySwitch;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public List<AuthenticatedIdNo> getAuthenticatedIdNos() {
        return authenticatedIdNos;
    }

    public void setAuthenticatedIdNos(List<AuthenticatedIdNo> authenticatedIdNos) {
        this.authenticatedIdNos = authenticatedIdNos;
    }

    public List<PidBindCard> getPidBindCards() {
        return pidBindCards;
    }

    public void setPidBindCards(List<PidBindCard> pidBindCards) {
        this.pidBindCards = pidBindCards;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getHospitalNoCode() {
        return hospitalNoCode;
    }

    public void setHospitalNoCode(String hospitalNoCode) {
        this.hospitalNoCode = hospitalNoCode;
    }

    public String getCurrentPid() {
        return currentPid;
    }

    public void setCurrentPid(String currentPid) {
        this.currentPid = currentPid;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentPatientSn() {
        return currentPatientSn;
    }

    public void setCurrentPatientSn(String currentPatientSn) {
        this.currentPatientSn = currentPatientSn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    /**
     * patientId and pid are distinct fields with no link here; getPid defaults to "" but
     * getPatientId can return null.
     */
    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBindCardCount() {
        return bindCardCount;
    }

    public void setBindCardCount(String bindCardCount) {
        this.bindCardCount = bindCardCount;
    }

    /**
     * 判断用户是否绑卡
     */
    public boolean isBindCard() {
        // Empty covers both null and "", so a patient with no flag at all is reported as bound.
        if (TextUtils.isEmpty(bindCardFlag)) {
            return true;
        }
        // Otherwise only an exact match on DID counts: "1" gives true, "0" gives false, and any
        // other value, such as "1" with a trailing space, also gives false.
        return bindCardFlag.equals(BindCardFlag.DID);
    }

    public String getBindCardFlag() {
        return bindCardFlag;
    }

    public void setBindCardFlag(String bindCardFlag) {
        this.bindCardFlag = bindCardFlag;
    }

    public String getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * Null maps to "", so callers may call string methods on the result without a null check; the
     * setter still stores null as given.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientSn() {
        return patientSn == null ? "" : patientSn;
    }

    public void setPatientSn(String patientSn) {
        this.patientSn = patientSn;
    }

    /**
     * Same null-to-empty mapping as getName; getCurrentPid, by contrast, returns its field raw.
     */
    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRelationship() {
        return relationship == null ? "" : relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSort() {
        // Returned raw, null included; the value is text, so comparing two values compares
        // characters, for example "10" sorts before "9".
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time; only its two String
     * constants, implicitly public static final, remain usable at runtime, and DID is what
     * isBindCard compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindCardFlag {
        String DID = "1";
        /**
         * isBindCard returns false for this value, as for any other non-empty value besides DID.
         */
        String NOT = "0";
    }
}
