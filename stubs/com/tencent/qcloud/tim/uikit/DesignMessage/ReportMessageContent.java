package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

/** Stand-in for a TUIKit module bean (the module is not published): the JSON content of a report card, built by fastjson through the setters. */
public class ReportMessageContent implements Serializable {

    private String reportType;
    private String reportClass;
    private String reportName;
    private String extraParam;
    private String orderId;
    private String medicalRecordId;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportClass() {
        return reportClass;
    }

    public void setReportClass(String reportClass) {
        this.reportClass = reportClass;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public void setMedicalRecordId(String medicalRecordId) {
        this.medicalRecordId = medicalRecordId;
    }
}
