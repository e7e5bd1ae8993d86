/*
 * Describes one visit record as eight Strings, each with a plain getter and setter and no checks.
 * It implements Serializable, so an instance can be written out and read back whole. Any field not
 * set stays null.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/** A visit record attached to a consult (shown in the visit list and sent as a visit card). */
public class VisitRecord implements Serializable {

    /**
     * The display name and the code of the visit type are kept side by side, and nothing keeps
     * them in step. Set both together so they describe the same type.
     */
    private String visitTypeName;
    private String visitType;
    /**
     * Kept as text. Any ordering or formatting by time is up to the reader.
     */
    private String visitTime;
    private String diagnosis;
    private String deptName;
    private String doctorName;
    private String hospitalName;
    /**
     * The hospital's number sits beside its name, unlinked and unchecked, like the visit type pair
     * above.
     */
    private String hospitalNo;

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }
}
