/*
 * A serializable value object of nine string fields about a rule configuration record. The fields
 * are filled either all at once through the full constructor or one at a time through the setters,
 * and each getter returns the stored value as it is, null included.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

public class CaseRuleConfigVo implements Serializable {
    private String caseUrl;
    private String createBy;
    private String createTime;
    private String hospitalNo;
    private String id;
    private String lastEditBy;
    private String lastEditTime;
    private String ruleConfigId;
    private String statusDel;

    /**
     * Leaves every field null; the setters then fill them one by one.
     */
    public CaseRuleConfigVo() {
    }

    /**
     * The arguments are assigned in the same order as the field declarations. Since all nine are
     * Strings, passing two of them in swapped order still compiles, and the values end up stored
     * under the wrong fields with no error.
     */
    public CaseRuleConfigVo(String caseUrl, String createBy, String createTime, String hospitalNo, String id, String lastEditBy, String lastEditTime, String ruleConfigId, String statusDel) {
        this.caseUrl = caseUrl;
        this.createBy = createBy;
        this.createTime = createTime;
        this.hospitalNo = hospitalNo;
        this.id = id;
        this.lastEditBy = lastEditBy;
        this.lastEditTime = lastEditTime;
        this.ruleConfigId = ruleConfigId;
        this.statusDel = statusDel;
    }

    public String getCaseUrl() {
        return caseUrl;
    }

    public void setCaseUrl(String caseUrl) {
        this.caseUrl = caseUrl;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastEditBy() {
        return lastEditBy;
    }

    public void setLastEditBy(String lastEditBy) {
        this.lastEditBy = lastEditBy;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getRuleConfigId() {
        return ruleConfigId;
    }

    public void setRuleConfigId(String ruleConfigId) {
        this.ruleConfigId = ruleConfigId;
    }

    /**
     * No defaulting happens here: an unset statusDel comes back as null, so compare it as a
     * constant.equals(value) call.
     */
    public String getStatusDel() {
        return statusDel;
    }

    public void setStatusDel(String statusDel) {
        this.statusDel = statusDel;
    }
}
