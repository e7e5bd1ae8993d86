/*
 * Read-only holder of one follow-up: it has no setters, and every field, including endDateTime and
 * questionnaireState, is a string kept exactly as received.
 */
package com.landatro.mobilemrb.ui.main.shijitan.bean;

/** A discharge follow-up: its survey ("param") and questionnaire state (initial, completed, timeout). */
public class PatientFollowsVo {

    private String endDateTime;
    private String eventName;
    private String patientName;
    private String questionnaireState;
    private String param;

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getQuestionnaireState() {
        return questionnaireState;
    }

    public String getParam() {
        return param;
    }
}
