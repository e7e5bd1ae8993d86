/*
 * Carries one record, with its title, content, icon, status and the object and service it refers
 * to, as mutable bean properties. Most string getters substitute an empty string for a null field,
 * so display code can use them directly, while the setters store whatever they receive, including
 * null. Three properties break that pattern: dynamicId, orderChatType and jumpAppletFlag return
 * the raw field and may yield null. With no declared constructor, instances start from the
 * implicit no-argument one with every string null and successFlag false.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

public class DynamicRecord implements Serializable {

    /**
     * 唯一序号
     */
    private String dynamicId;
    /**
     * 成功标志
     */
    private boolean successFlag;
    /**
     * 客户端标识
     */
    private String appCode;
    /**
     * 动态说明
     */
    private String dynamicContent;
    /**
     * 业务相关参数
     */
    private String dynamicExtra;
    /**
     * 动态图标
     */
    private String dynamicIcon;
    /**
     * 动态状态
     */
    private String dynamicStatus;
    /**
     * 动态状态描述
     */
    private String dynamicStatusDesc;
    /**
     * 动态标题
     */
    private String dynamicTitle;
    /**
     * 医院编码
     */
    private String hospitalNo;
    /**
     * 动态对象编号（如就诊ID、申请单号、预约ID、住院ID等）
     */
    private String objectId;
    /**
     * 咨询单pid
     */
    private String pid;
    /**
     * 跳转服务编码
     */
    private String serviceCode;
    /**
     * 状态
     */
    private String status;
    /**
     * 用户标识（修改人）
     */
    private String userId;

    private String orderChatType;// 订单聊天类型

    private String jumpAppletFlag;// 是否需要跳转小程序标志



    /**
     * Returns the raw field, so an unset id comes back as null, unlike the neighbouring string
     * getters.
     */
    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * A primitive, so an instance that was never set reports false rather than an unknown state.
     */
    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    /**
     * Null-to-empty mapping: a field set to null reads back as "", and a field set to "" reads the
     * same, so getters cannot tell an unset value from an explicitly empty one.
     */
    public String getAppCode() {
        return appCode == null ? "" : appCode;
    }

    /**
     * Stores the argument as given; the null substitution only happens on read.
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDynamicContent() {
        return dynamicContent == null ? "" : dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getDynamicExtra() {
        return dynamicExtra == null ? "" : dynamicExtra;
    }

    public void setDynamicExtra(String dynamicExtra) {
        this.dynamicExtra = dynamicExtra;
    }

    public String getDynamicIcon() {
        return dynamicIcon == null ? "" : dynamicIcon;
    }

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public String getDynamicStatus() {
        return dynamicStatus == null ? "" : dynamicStatus;
    }

    public void setDynamicStatus(String dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public String getDynamicStatusDesc() {
        return dynamicStatusDesc == null ? "" : dynamicStatusDesc;
    }

    public void setDynamicStatusDesc(String dynamicStatusDesc) {
        this.dynamicStatusDesc = dynamicStatusDesc;
    }

    public String getDynamicTitle() {
        return dynamicTitle == null ? "" : dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public String getHospitalNo() {
        return hospitalNo == null ? "" : hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getObjectId() {
        return objectId == null ? "" : objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getServiceCode() {
        return serviceCode == null ? "" : serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Returns the raw field, so null is possible here, unlike getStatus and the other defaulting
     * getters.
     */
    public String getOrderChatType() {
        return orderChatType;
    }

    public void setOrderChatType(String orderChatType) {
        this.orderChatType = orderChatType;
    }

    /**
     * Also unmapped: an unset flag yields null, so an expected value should be compared as
     * constant.equals(getJumpAppletFlag()) to tolerate null.
     */
    public String getJumpAppletFlag() {
        return jumpAppletFlag;
    }

    public void setJumpAppletFlag(String jumpAppletFlag) {
        this.jumpAppletFlag = jumpAppletFlag;
    }
}
