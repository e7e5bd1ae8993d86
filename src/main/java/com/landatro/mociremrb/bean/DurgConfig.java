/*
 * Holds one hospital's configuration record for drug and prescription pickup and delivery as
 * thirteen plain string properties, with no validation or conversion anywhere in the class. An
 * instance is built either empty and then filled through the setters, or in one step through the
 * all-arguments constructor, and toString renders every field for logging. It holds only strings
 * and is Serializable, so the whole record can be written out and read back, and nothing here
 * enforces which fields must be set.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

public class DurgConfig implements Serializable {

    private String createBy; // 创建人
    /**
     * Times are kept as strings, so their format is whatever the producer supplied; no parsing or
     * ordering happens here.
     */
    private String createTime; // 创建时间
    private String drugInstructConfigId; // id
    /**
     * The four flag fields are strings rather than booleans; any comparison against expected
     * values happens outside this class, and a null flag is passed through unchanged.
     */
    private String drugOpenFlag; // 入住外带药取药配置表
    private String drugPushFlag; // 入住外带药配送配置表
    private String hospitalNo;
    private String id; // id
    private String lastEditBy; // 最后修改用户
    private String lastEditTime; // 最后修改时间
    private String prescriptionOpenFlag; // 入住处方取药配置表
    private String prescriptionPushFlag; // 入住处方配送配置表
    private String status; // 状态
    private String statusDel; // 删除标志

    /**
     * Leaves every field null; values then arrive through the setters.
     */
    public DurgConfig() {
    }

    /**
     * Takes all thirteen values positionally in field declaration order; since every parameter is
     * a String, swapping two arguments still compiles and silently stores values in the wrong
     * fields.
     */
    public DurgConfig(String createBy, String createTime, String drugInstructConfigId, String drugOpenFlag, String drugPushFlag, String hospitalNo, String id, String lastEditBy, String lastEditTime, String prescriptionOpenFlag, String prescriptionPushFlag, String status, String statusDel) {
        this.createBy = createBy;
        this.createTime = createTime;
        this.drugInstructConfigId = drugInstructConfigId;
        this.drugOpenFlag = drugOpenFlag;
        this.drugPushFlag = drugPushFlag;
        this.hospitalNo = hospitalNo;
        this.id = id;
        this.lastEditBy = lastEditBy;
        this.lastEditTime = lastEditTime;
        this.prescriptionOpenFlag = prescriptionOpenFlag;
        this.prescriptionPushFlag = prescriptionPushFlag;
        this.status = status;
        this.statusDel = statusDel;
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

    public String getDrugInstructConfigId() {
        return drugInstructConfigId;
    }

    public void setDrugInstructConfigId(String drugInstructConfigId) {
        this.drugInstructConfigId = drugInstructConfigId;
    }

    public String getDrugOpenFlag() {
        return drugOpenFlag;
    }

    public void setDrugOpenFlag(String drugOpenFlag) {
        this.drugOpenFlag = drugOpenFlag;
    }

    public String getDrugPushFlag() {
        return drugPushFlag;
    }

    public void setDrugPushFlag(String drugPushFlag) {
        this.drugPushFlag = drugPushFlag;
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

    public String getPrescriptionOpenFlag() {
        return prescriptionOpenFlag;
    }

    public void setPrescriptionOpenFlag(String prescriptionOpenFlag) {
        this.prescriptionOpenFlag = prescriptionOpenFlag;
    }

    public String getPrescriptionPushFlag() {
        return prescriptionPushFlag;
    }

    public void setPrescriptionPushFlag(String prescriptionPushFlag) {
        this.prescriptionPushFlag = prescriptionPushFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDel() {
        return statusDel;
    }

    public void setStatusDel(String statusDel) {
        this.statusDel = statusDel;
    }

    @Override
    public String toString() {
        // Concatenation prints each field quoted, in declaration order, and a null field appears
        // as 'null' inside the quotes. For example, a record with only id set to "7" yields id='7'
        // while createBy and the rest read 'null', so an unset field looks the same as one holding
        // the text null.
        return "DurgConfig{" +
                "createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", drugInstructConfigId='" + drugInstructConfigId + '\'' +
                ", drugOpenFlag='" + drugOpenFlag + '\'' +
                ", drugPushFlag='" + drugPushFlag + '\'' +
                ", hospitalNo='" + hospitalNo + '\'' +
                ", id='" + id + '\'' +
                ", lastEditBy='" + lastEditBy + '\'' +
                ", lastEditTime='" + lastEditTime + '\'' +
                ", prescriptionOpenFlag='" + prescriptionOpenFlag + '\'' +
                ", prescriptionPushFlag='" + prescriptionPushFlag + '\'' +
                ", status='" + status + '\'' +
                ", statusDel='" + statusDel + '\'' +
                '}';
    }
}
