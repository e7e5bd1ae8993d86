/*
 * Holds the patient name, study date, study time and display window values as strings; it has
 * getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The DICOM tags the viewer shows. */
public class DcmTag implements Serializable {

    private String patientsName;
    private String studyDate;
    private String studyTime;
    /**
     * Centre and width are strings, so drawing with them needs parsing; both stay null unless
     * filled.
     */
    private String windowCenter;
    private String windowWidth;

    public String getPatientsName() {
        return patientsName;
    }

    public String getStudyDate() {
        return studyDate;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public String getWindowCenter() {
        return windowCenter;
    }

    public String getWindowWidth() {
        return windowWidth;
    }
}
