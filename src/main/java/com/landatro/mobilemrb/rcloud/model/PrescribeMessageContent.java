/*
 * Holds the fields of a prescription message (type, order number, diagnosis, drug list,
 * description and status flags) through plain getters and setters with no logic. Unlike MyConsult
 * and NetWSubsequent, it does not implement Serializable.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.util.ArrayList;

/**
 * 远程处方单消息内容类
 */

public class PrescribeMessageContent {
    private String drugType;//处方类型
    private String medicineStatue;
    private String recipeOrderId;//处方单号
    private String presDiagnosis;//处方诊断
    /**
     * The getter and setter pass this list by reference, so callers share one list with this
     * object; it stays null until set.
     */
    private ArrayList<Drugs> medicines;//药品名称
    private String extraParam;
    private String viewDrugDetailFlag;
    private String desc;
    /**
     * Compared as text, so "01" and "1" are different values; nothing here checks the value
     * against the two codes.
     */
    private String status;//处方单是否支持查看  00：不支持 01:支持

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getMedicineStatue() {
        return medicineStatue;
    }

    public void setMedicineStatue(String medicineStatue) {
        this.medicineStatue = medicineStatue;
    }

    public String getRecipeOrderId() {
        return recipeOrderId;
    }

    public void setRecipeOrderId(String recipeOrderId) {
        this.recipeOrderId = recipeOrderId;
    }

    public String getPresDiagnosis() {
        return presDiagnosis;
    }

    public void setPresDiagnosis(String presDiagnosis) {
        this.presDiagnosis = presDiagnosis;
    }

    public ArrayList<Drugs> getMedicines() {
        return medicines;
    }

    public void setMedicines(ArrayList<Drugs> medicines) {
        this.medicines = medicines;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getViewDrugDetailFlag() {
        return viewDrugDetailFlag;
    }

    public void setViewDrugDetailFlag(String viewDrugDetailFlag) {
        this.viewDrugDetailFlag = viewDrugDetailFlag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
