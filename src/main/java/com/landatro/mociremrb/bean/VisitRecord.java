/*
 * Carries one visit as plain text fields: where it happened (hospital, department), who was
 * involved (patient, doctor), what it was (visit type, diagnosis) and when. It exposes getters
 * only, so a parser that writes fields directly must fill it.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** An outpatient or inpatient visit. */
public class VisitRecord implements Serializable {

    private String hospitalNo;
    private String hospitalName;
    private String patientId;
    private String visitId;
    private String visitType;
    private String visitDept;
    private String doctorName;
    private String diagnosis;
    /**
     * Start and end times stay as the server's text, and nothing here parses or orders them.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * The follow-up status and evaluation flag are raw strings, so compare them as text, not as
     * booleans or numbers.
     */
    private String followUpStatus;
    private String isEvaluate;
    /**
     * icons is a single string, not a list.
     */
    private String icons;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getVisitType() {
        return visitType;
    }

    public String getVisitDept() {
        return visitDept;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getFollowUpStatus() {
        return followUpStatus;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public String getIcons() {
        return icons;
    }
}
