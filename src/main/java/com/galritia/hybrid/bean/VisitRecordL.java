/*
 * Holds one visit record as plain string fields: hospital and campus, patient, registered
 * department and its code, visit type and its name, start and end times, and diagnoses. Every
 * getter turns a null field into an empty string, while every setter stores its argument as given,
 * null included. Because the class is Serializable, a whole record can be passed wherever Java
 * serialization is used.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so every field starts null and reads back as ""
 * until its setter runs. Nothing checks the values or links one field to another.
 */
public class VisitRecordL implements Serializable {

    /**
     * 诊断
     */
    private String diagnosis;
    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 院区
     */
    private String hospitalNo;
    /**
     * ID
     */
    private String id;
    /**
     * 患者ID
     */
    private String patientId;
    /**
     * 患者姓名
     */
    private String patientName;
    /**
     * 挂号科室
     */
    private String visitDept;

    private String visitId;
    /**
     * 问诊类型
     */
    private String  visitType;

    /**
     * Start and end times are kept as raw strings. The class neither parses nor checks their
     * format, so ordering or comparing them is left to the caller.
     */
    private String endDateTime;

    private String visitDeptCode;

    private String visitTypeName;
    private String startDateTime;
    private String pid;
    private String mainDiagnosis;


    /**
     * Returns "" rather than null, so callers can concatenate or compare without a null check. The
     * same pattern repeats in every getter below.
     */
    public String getDiagnosis() {
        return diagnosis == null ? "" : diagnosis;
    }

    /**
     * Stores null as given. Because the getter turns null into "", a field set to "" and a field
     * never set read back the same.
     */
    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalNo() {
        return hospitalNo == null ? "" : hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId == null ? "" : patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getVisitDept() {
        return visitDept == null ? "" : visitDept;
    }

    public void setVisitDept(String visitDept) {
        this.visitDept = visitDept;
    }

    public String getVisitDeptCode() {
        return visitDeptCode == null ? "" : visitDeptCode;
    }

    public void setVisitDeptCode(String visitDeptCode) {
        this.visitDeptCode = visitDeptCode;
    }

    public String getVisitId() {
        return visitId == null ? "" : visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getVisitTypeName() {
        return visitTypeName == null ? "" : visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
    }

    public String getVisitType() {
        return visitType == null ? "" : visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getEndDateTime() {
        return endDateTime == null ? "" : endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getStartDateTime() {
        return startDateTime == null ? "" : startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Kept apart from diagnosis, with its own null-to-empty getter; nothing here derives one value
     * from the other.
     */
    public String getMainDiagnosis() {
        return mainDiagnosis == null ? "" : mainDiagnosis;
    }

    public void setMainDiagnosis(String mainDiagnosis) {
        this.mainDiagnosis = mainDiagnosis;
    }
}
