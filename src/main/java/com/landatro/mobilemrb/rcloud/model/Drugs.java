/*
 * One drug's name, frequency, dose, unit, usage, days and remark, all strings behind plain getters
 * and setters. It is Serializable so a list of drugs can travel in an Intent or Bundle, with no
 * serialVersionUID declared.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/** One drug of a prescription card. */
public class Drugs implements Serializable {

    private String drugName;
    private String drugFrequencyDesc;
    /**
     * Dose and its unit are separate strings, and neither is checked here, so a dose need not be
     * numeric.
     */
    private String drugDose;
    private String drugDoseUnit;
    private String drugUsage;
    /**
     * Days are text too, so anything needing a count has to parse them.
     */
    private String drugDays;
    private String remark;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugFrequencyDesc() {
        return drugFrequencyDesc;
    }

    public void setDrugFrequencyDesc(String drugFrequencyDesc) {
        this.drugFrequencyDesc = drugFrequencyDesc;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public String getDrugDoseUnit() {
        return drugDoseUnit;
    }

    public void setDrugDoseUnit(String drugDoseUnit) {
        this.drugDoseUnit = drugDoseUnit;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getDrugDays() {
        return drugDays;
    }

    public void setDrugDays(String drugDays) {
        this.drugDays = drugDays;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
