package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * The signed-in user, as the login answer gives it; kept in AppCache and passed between screens
 * as the "user" extra.
 */
public class User implements Serializable {

    private String userId;
    private String mobile;
    private String password;
    private String ticket;
    private int patientCount;
    /** Whether the user has a patient record (建档) at the hospital. */
    private boolean exitsPatient;
    private Patient defaultPatient;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getTicket() {
        return ticket;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public boolean isExitsPatient() {
        return exitsPatient;
    }

    public void setExitsPatient(boolean exitsPatient) {
        this.exitsPatient = exitsPatient;
    }

    public Patient getDefaultPatient() {
        return defaultPatient;
    }

    public void setDefaultPatient(Patient defaultPatient) {
        this.defaultPatient = defaultPatient;
    }
}
