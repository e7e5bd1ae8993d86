/*
 * Serializable payload of a follow-up form chat message, made of seven string fields with getters
 * and setters. MessageFollowUpHolder parses it from the message's extra JSON with fastjson. It
 * shows only surveyName, as the card title, and hands the whole object to the openFollowUp
 * callback.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

public class FollowUpContent implements Serializable {
    private String surveyHistoryId;
    private String formAddress;
    private String surveyName;//随访单名称
    private String consultBillId;
    private String surveyCode;
    private String type;
    /**
     * This is a String rather than a boolean, so its value is whatever text the JSON supplied.
     */
    private String writeFlag;

    /**
     * The no-argument constructor lets a JSON binder create an empty instance and fill it through
     * the setters.
     */
    public FollowUpContent() {
    }

    /**
     * The parameter order here differs from the order of the getters, so positional callers must
     * follow this signature exactly. No argument is validated.
     */
    public FollowUpContent(String surveyHistoryId, String formAddress, String surveyName, String consultBillId, String surveyCode, String type, String writeFlag) {
        this.surveyHistoryId = surveyHistoryId;
        this.formAddress = formAddress;
        this.surveyName = surveyName;
        this.consultBillId = consultBillId;
        this.surveyCode = surveyCode;
        this.type = type;
        this.writeFlag = writeFlag;
    }

    public String getSurveyHistoryId() {
        return surveyHistoryId;
    }

    public void setSurveyHistoryId(String surveyHistoryId) {
        this.surveyHistoryId = surveyHistoryId;
    }

    public String getFormAddress() {
        return formAddress;
    }

    public void setFormAddress(String formAddress) {
        this.formAddress = formAddress;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getSurveyCode() {
        return surveyCode;
    }

    public void setSurveyCode(String surveyCode) {
        this.surveyCode = surveyCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWriteFlag() {
        return writeFlag;
    }

    public void setWriteFlag(String writeFlag) {
        this.writeFlag = writeFlag;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }
}
