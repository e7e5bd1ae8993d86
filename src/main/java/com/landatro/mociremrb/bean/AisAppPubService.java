/*
 * A serializable bean for one service entry: its status, classification, upgrade data, icons,
 * target page and hospital-selection settings. It also holds a list of child entries of the same
 * type, so entries can nest into a tree. The icon, code, name, target-page-type and target-URL
 * getters turn null into "", and the hospital-selection getters turn null or "" into "". The
 * config, classification, upgrade, sort and status getters return the stored value as it is, null
 * included. The classification helpers read only classifyType, comparing it with the literals "1"
 * and "2".
 */
package com.landatro.mociremrb.bean;

import android.text.TextUtils;

import com.zhuxing.baseframe.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 对象 : 基础信息;
 */

public class AisAppPubService implements Serializable {
    /**
     * 状态
     */
    private String status;
    /**
     * 配置项 json
     */
    private String configParams;
    /**
     * 分类类型
     */
    private String classifyType;
    /**
     * 强制升级状态
     */
    private String forcedUpgradeState;
    /**
     * 更新地址
     */
    private String updateUrl;
    /**
     * 子服务列表
     */
    private List<AisAppPubService> aisAppPublicServicesVos;

    /**
     * Held and returned by reference; it stays null until setExtra is called.
     */
    private Extra extra;

    /**
     * 服务未开通时显示的图标
     */
    private String bannedIcon;

    /**
     * 服务启用状态显示的图标
     */
    private String enableIcon;
    /**
     * 服务的编码
     */
    private String serviceCode;
    /**
     * 名称
     */
    private String serviceName;
    /**
     * 排序
     */
    private String sort;
    /**
     * 目标页类型
     */
    private String targetPageType;
    /**
     * 目标页地址
     */
    private String targetUrl;
    /**
     * 是否需要先选择医院
     */
    private String isSelectHospital;
    /**
     * 院区类型
     */
    private String hospitalNoType;




    public String getConfigParams() {
        return configParams;
    }

    public void setConfigParams(String configParams) {
        this.configParams = configParams;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public String getForcedUpgradeState() {
        return forcedUpgradeState;
    }

    public void setForcedUpgradeState(String forcedUpgradeState) {
        this.forcedUpgradeState = forcedUpgradeState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * entry; it is null when no children were set.
     */
    public List<AisAppPubService> getAisAppPublicServicesVos() {
        return aisAppPublicServicesVos;
    }

    public void setAisAppPublicServicesVos(List<AisAppPubService> aisAppPublicServicesVos) {
        this.aisAppPublicServicesVos = aisAppPublicServicesVos;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /** bannedIcon */
    public String getBannedIcon() {
        // A null field becomes "" so the result can go straight into string calls and comparisons
        // without a null check.
        return bannedIcon == null ? "" : bannedIcon;
    }

    public void setBannedIcon(String bannedIcon) {
        this.bannedIcon = bannedIcon;
    }



    public String getEnableIcon() {
        return enableIcon == null ? "" : enableIcon;
    }

    public void setEnableIcon(String enableIcon) {
        this.enableIcon  = enableIcon;
    }

    public String getServiceCode() {
        return serviceCode == null ? "" : serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /** serviceName */
    public String getServiceName() {
        return serviceName == null ? "" : serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /** sort */
    public String getSort() {

        // Unlike the name and code getters, sort and status are returned raw and may be null.
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /** status */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** targetPageType */
    public String getTargetPageType() {
        return targetPageType == null ? "" : targetPageType;
    }

    public void setTargetPageType(String targetPageType) {
        this.targetPageType = targetPageType;
    }

    /** targetUrl */
    public String getTargetUrl() {
        return targetUrl == null ? "" : targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }



    /**
     * 根据classifyType 判断是否是二级分类
     * @return
     */
    public boolean isSecondClassType() {
        // True only when classifyType is exactly "1". Because the literal is the receiver of
        // equals, a null field gives false rather than an exception.
        return "1".equals(classifyType);
    }
    /**
     * 根据classifyType 判断是否是 目录
     * @return
     */
    public boolean isDirService() {
        // A null or "" classifyType gives false at the empty check; otherwise only "2" gives true,
        // e.g. "2" gives true and "1" gives false.
        return StringUtils.isEmpty((CharSequence) classifyType)?false:"2".equals(classifyType);
    }
    /**
     * 根据classifyType 判断是否是 单服务
     * @return
     */
    public boolean isSingeService() {
        // Same form as isDirService but matches "1"; for example, a null field gives false and "1"
        // gives true.
        return StringUtils.isEmpty((CharSequence) classifyType)?false:"1".equals(classifyType);
    }


    public String getIsSelectHospital() {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "" and any other value
        // passes through unchanged.
        return TextUtils.isEmpty(isSelectHospital)?"":isSelectHospital;
    }

    public void setIsSelectHospital(String isSelectHospital) {
        this.isSelectHospital = isSelectHospital;
    }

    public String getHospitalNoType() {
        // Same rule as getIsSelectHospital: null or "" yields "", anything else is returned as
        // stored.
        return TextUtils.isEmpty(hospitalNoType)?"":hospitalNoType;
    }

    public void setHospitalNoType(String hospitalNoType) {
        this.hospitalNoType = hospitalNoType;
    }
}
