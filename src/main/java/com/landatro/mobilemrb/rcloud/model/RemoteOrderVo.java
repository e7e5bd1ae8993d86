/*
 * Holds one remote order record as seventeen string fields: the order id, status, patient and
 * rm-prefixed patient details, relationship, visit and ward, plus two flags. Values are stored
 * exactly as given, with no parsing or checks, and toString renders every field. An instance is
 * filled either by the all-fields constructor or by the no-arg constructor followed by setters.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

public class RemoteOrderVo implements Serializable {

    /**
     * These two flags are declared first but are the last two constructor arguments; with the
     * no-arg constructor both stay null until they are set.
     */
    private String medicalFlag;
    private String patientFlag;

    /**
     * Because the field is named getTime, its accessors are getGetTime and setGetTime.
     */
    private String getTime;
    private String note;
    private String patientName;
    private String patientSn;
    private String relationship;
    private String relationshipName;
    private String remoteOrderId;
    /**
     * Stored as an unformatted string; no format check is made on it.
     */
    private String rmMobile;
    private String rmPatientName;
    private String rmPatientSn;
    /**
     * status and statusOther are separate raw strings, and nothing in this class links one to the
     * other.
     */
    private String status;
    private String statusOther;
    private String visitNo;
    private String wardId;
    private String wardName;

    public RemoteOrderVo() {
    }

    /**
     * Parameter order differs from field declaration order: getTime comes first, and medicalFlag
     * and patientFlag come last. All seventeen are strings, so a misplaced argument compiles
     * without error and silently lands in the wrong field.
     */
    public RemoteOrderVo(String getTime, String note, String patientName, String patientSn, String relationship, String relationshipName, String remoteOrderId, String rmMobile, String rmPatientName, String rmPatientSn, String status, String statusOther, String visitNo, String wardId, String wardName, String medicalFlag, String patientFlag) {
        this.getTime = getTime;
        this.note = note;
        this.patientName = patientName;
        this.patientSn = patientSn;
        this.relationship = relationship;
        this.relationshipName = relationshipName;
        this.remoteOrderId = remoteOrderId;
        this.rmMobile = rmMobile;
        this.rmPatientName = rmPatientName;
        this.rmPatientSn = rmPatientSn;
        this.status = status;
        this.statusOther = statusOther;
        this.visitNo = visitNo;
        this.wardId = wardId;
        this.wardName = wardName;
        this.medicalFlag = medicalFlag;
        this.patientFlag = patientFlag;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSn() {
        return patientSn;
    }

    public void setPatientSn(String patientSn) {
        this.patientSn = patientSn;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }

    public String getRemoteOrderId() {
        return remoteOrderId;
    }

    public void setRemoteOrderId(String remoteOrderId) {
        this.remoteOrderId = remoteOrderId;
    }

    public String getRmMobile() {
        return rmMobile;
    }

    public void setRmMobile(String rmMobile) {
        this.rmMobile = rmMobile;
    }

    public String getRmPatientName() {
        return rmPatientName;
    }

    public void setRmPatientName(String rmPatientName) {
        this.rmPatientName = rmPatientName;
    }

    public String getRmPatientSn() {
        return rmPatientSn;
    }

    public void setRmPatientSn(String rmPatientSn) {
        this.rmPatientSn = rmPatientSn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusOther() {
        return statusOther;
    }

    public void setStatusOther(String statusOther) {
        this.statusOther = statusOther;
    }

    public String getVisitNo() {
        return visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getMedicalFlag() {
        return medicalFlag;
    }

    public void setMedicalFlag(String medicalFlag) {
        this.medicalFlag = medicalFlag;
    }

    public String getPatientFlag() {
        return patientFlag;
    }

    public void setPatientFlag(String patientFlag) {
        this.patientFlag = patientFlag;
    }

    @Override
    public String toString() {
        // Prints all seventeen fields in constructor order, each wrapped in single quotes; a null
        // field appears as 'null', which looks the same as the literal text "null". The output
        // includes names and the mobile value, so it carries personal data wherever it is printed
        // or logged.
        return "RemoteOrderVo{" +
                "getTime='" + getTime + '\'' +
                ", note='" + note + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSn='" + patientSn + '\'' +
                ", relationship='" + relationship + '\'' +
                ", relationshipName='" + relationshipName + '\'' +
                ", remoteOrderId='" + remoteOrderId + '\'' +
                ", rmMobile='" + rmMobile + '\'' +
                ", rmPatientName='" + rmPatientName + '\'' +
                ", rmPatientSn='" + rmPatientSn + '\'' +
                ", status='" + status + '\'' +
                ", statusOther='" + statusOther + '\'' +
                ", visitNo='" + visitNo + '\'' +
                ", wardId='" + wardId + '\'' +
                ", wardName='" + wardName + '\'' +
                ", medicalFlag='" + medicalFlag + '\'' +
                ", patientFlag='" + patientFlag + '\'' +
                '}';
    }
}
