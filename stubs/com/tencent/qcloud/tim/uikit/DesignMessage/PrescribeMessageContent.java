package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

/** Stand-in for a TUIKit module bean (the module is not published): the JSON content of a prescription card, built by fastjson through the setters. */
public class PrescribeMessageContent implements Serializable {

    private String presDiagnosis;
    private String drugType;
    private String drugName1;
    private String drugUsage1;
    private String drugName2;
    private String drugUsage2;
    private String buttonInfo;

    public String getPresDiagnosis() {
        return presDiagnosis;
    }

    public void setPresDiagnosis(String presDiagnosis) {
        this.presDiagnosis = presDiagnosis;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getDrugName1() {
        return drugName1;
    }

    public void setDrugName1(String drugName1) {
        this.drugName1 = drugName1;
    }

    public String getDrugUsage1() {
        return drugUsage1;
    }

    public void setDrugUsage1(String drugUsage1) {
        this.drugUsage1 = drugUsage1;
    }

    public String getDrugName2() {
        return drugName2;
    }

    public void setDrugName2(String drugName2) {
        this.drugName2 = drugName2;
    }

    public String getDrugUsage2() {
        return drugUsage2;
    }

    public void setDrugUsage2(String drugUsage2) {
        this.drugUsage2 = drugUsage2;
    }

    public String getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(String buttonInfo) {
        this.buttonInfo = buttonInfo;
    }
}
