/*
 * Holds one visit consultation: confirmation time, patient name, illness and allergy text, a
 * diagnosis, two lists of related records and a countdown value. The lists are kept by reference,
 * so a list passed to the constructor or a setter, or returned by a getter, is the same object
 * this instance holds. All scalar values are strings, and none of them is parsed here.
 */
package com.landatro.mobilemrb.rcloud.model.visitmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 就诊咨询
 */
public class VisitConsult implements Serializable {
    private String confirmedTime;//确认时间
    /**
     * Java serialization of a VisitConsult also writes these lists, so the list and element types
     * must be serializable for that to succeed.
     */
    private List<ConsultAttachVos> consultAttachVos;//附件列表
    private List<ConsultVisitRecordVos> consultVisitRecordVos;//诊疗记录列表
    private String diagnosis;//诊断
    private String illnessDesc;//病情描述
    private String allergiesDesc;//过敏描述
    private String patientName;//患者姓名
    /**
     * Allergy presence is a string flag, not a boolean, and its accepted values are not checked
     * here.
     */
    private String isAllergies;
    /**
     * The countdown is kept as text; a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    private String countDownSeconds;

    public String getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(String countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public VisitConsult() {
    }

    /**
     * Sets eight fields but not countDownSeconds, which stays null until setCountDownSeconds is
     * called.
     */
    public VisitConsult(String confirmedTime, List<ConsultAttachVos> consultAttachVos, List<ConsultVisitRecordVos> consultVisitRecordVos, String diagnosis, String illnessDesc, String allergiesDesc, String patientName, String isAllergies) {
        this.confirmedTime = confirmedTime;
        this.consultAttachVos = consultAttachVos;
        this.consultVisitRecordVos = consultVisitRecordVos;
        this.diagnosis = diagnosis;
        this.illnessDesc = illnessDesc;
        this.allergiesDesc = allergiesDesc;
        this.patientName = patientName;
        this.isAllergies = isAllergies;
    }

    public String getConfirmedTime() {
        return confirmedTime;
    }

    public void setConfirmedTime(String confirmedTime) {
        this.confirmedTime = confirmedTime;
    }

    public List<ConsultAttachVos> getConsultAttachVos() {
        return consultAttachVos;
    }

    public void setConsultAttachVos(List<ConsultAttachVos> consultAttachVos) {
        this.consultAttachVos = consultAttachVos;
    }

    public List<ConsultVisitRecordVos> getConsultVisitRecordVos() {
        return consultVisitRecordVos;
    }

    public void setConsultVisitRecordVos(List<ConsultVisitRecordVos> consultVisitRecordVos) {
        this.consultVisitRecordVos = consultVisitRecordVos;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public void setIllnessDesc(String illnessDesc) {
        this.illnessDesc = illnessDesc;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAllergiesDesc() {
        return allergiesDesc;
    }

    public void setAllergiesDesc(String allergiesDesc) {
        this.allergiesDesc = allergiesDesc;
    }

    public String getIsAllergies() {
        return isAllergies;
    }

    public void setIsAllergies(String isAllergies) {
        this.isAllergies = isAllergies;
    }
}
