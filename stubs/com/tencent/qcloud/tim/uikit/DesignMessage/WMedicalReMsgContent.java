package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

/** Stand-in for a TUIKit module bean (the module is not published): the JSON content of a medical-record card, built by fastjson through the setters. */
public class WMedicalReMsgContent implements Serializable {

    private String examTitle;
    private String orderId;
    private String medicalRecordId;

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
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
