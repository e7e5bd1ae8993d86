package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

/** Stand-in for a TUIKit module bean (the module is not published): the JSON content of an examination-report card, built by fastjson through the setters. */
public class SurveyReportMessageContent implements Serializable {

    private String examTitle;
    private String orderId;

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
}
