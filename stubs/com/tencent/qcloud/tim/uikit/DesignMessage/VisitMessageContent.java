package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

/** Stand-in for a TUIKit module bean (the module is not published): the JSON content of a visit-record card, built by fastjson through the setters. */
public class VisitMessageContent implements Serializable {

    private String visitTime;
    private String visitType;
    private String visitOffice;
    private String diagnose;
    private String operateDes;
    private String extraParam;

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitOffice() {
        return visitOffice;
    }

    public void setVisitOffice(String visitOffice) {
        this.visitOffice = visitOffice;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getOperateDes() {
        return operateDes;
    }

    public void setOperateDes(String operateDes) {
        this.operateDes = operateDes;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }
}
