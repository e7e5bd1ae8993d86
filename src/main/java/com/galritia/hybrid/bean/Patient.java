/*
 * Serializable record of one patient, with string fields for identity, card, app and display
 * settings plus two lists. Getters return their fields unchanged except name, patientSn, pid,
 * relationship and sex, which turn null into an empty string so callers can compare or join them
 * without null checks. isBindCard derives a boolean from bindCardFlag and defaults to true when
 * the flag is missing.
 */
package com.galritia.hybrid.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 就诊人
 */
public class Patient implements Serializable {
    /**
     * Every field is a String except the two lists, so numbers such as age and bindCardCount and
     * flags such as isDefault are kept as text and never validated here.
     */
    private String questionId;
    private String cardNo;
    private String pid;
    private String name;
    private String relationship;
    private String sex;
    private String sort;
    private String isDefault;
    private String userId;
    private String patientSn;
    /**
     * currentPid, currentPatientSn and currentName are stored apart from pid, patientSn and name.
     * Unlike those three, their getters can return null.
     */
    private String currentPid;

    private String currentPatientSn;
    private String currentName;
    //平台
    private String plat;
    //版本
    private String appVersion;

    /**
     * patientId, pid and patientSn are independent fields; setting one does not change the others.
     */
    private String patientId;
    private String hospitalNoCode;

    private String age;

    /**
     * 绑定卡列表数量
     */
    private String bindCardCount;

    /**
     * Read by isBindCard, where any value other than null, empty or "1" counts as false.
     */
    private String bindCardFlag;

    private String editFlag;

    private String sourceType;

    private String idType;

    /**
     * 身份证
     */
    private String idNo;

    /**
     * The getter and setter pass the list reference through, so changes made to the returned list
     * show up in this object. The field is null until set.
     */
    private List<AuthenticatedIdNo> authenticatedIdNos;

    private String visitId;

    /**
     * Like authenticatedIdNos, this list is stored and returned by reference and is null until
     * set.
     */
    private List<PidBindCard> pidBindCards;

    private String headIcon;

    private String appCode;

    private String mainColor;

    private String authoritySwitch;

    private String privateSwitch;

    /**
     * Both switch values are plain strings; this class neither parses them nor gives them a
     * default.
     */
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

    /**
     * isDefault is a String, not a boolean, and its getter returns it exactly as stored.
     */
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
     * Returns "" when no name was set or null was set; the stored field itself keeps the null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same null-to-empty mapping as getName, and pid, relationship and sex below do the same.
     */
    public String getPatientSn() {
        return patientSn == null ? "" : patientSn;
    }

    public void setPatientSn(String patientSn) {
        this.patientSn = patientSn;
    }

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

    /**
     * Unlike the getters just above, this returns null when unset; no default is applied.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * 获取是否进行绑卡
     */
    public boolean isBindCard() {
        // A null or empty flag returns true, so a patient with no flag gives true.
        if (TextUtils.isEmpty(this.bindCardFlag)) {
            return true;
        }
        // An exact, case-sensitive match: "1" gives true, while "0", " 1" or "true" give false.
        return this.bindCardFlag.equals("1");
    }

}
