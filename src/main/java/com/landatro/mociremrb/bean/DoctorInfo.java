package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A doctor and the patient of the consult. */
public class DoctorInfo implements Serializable {

    private String pid;
    private String patientName;

    public String getPid() {
        return pid;
    }

    public String getPatientName() {
        return patientName;
    }
}
