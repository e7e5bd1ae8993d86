/*
 * Read-only holder of one discharge visit; every field, including isEvaluate and the three ids, is
 * a string with only a getter, so callers get the values exactly as stored.
 */
package com.landatro.mobilemrb.ui.main.shijitan.bean;

/** A discharge visit to screen (getVisitRecordDischarge); isEvaluate is "1", "2" or "3". */
public class PatientForBJZLFollowsVo {

    private String endDateTime;
    private String cardName;
    private String isEvaluate;
    private String hospitalNo;
    private String pid;
    private String patientId;
    private String visitId;

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getCardName() {
        return cardName;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public String getPid() {
        return pid;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getVisitId() {
        return visitId;
    }
}
