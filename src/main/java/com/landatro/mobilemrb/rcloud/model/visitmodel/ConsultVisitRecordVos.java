/*
 * Holds a visit record tied to a revisit order as five Strings with plain getters and setters. It
 * is Serializable so it can be written out and restored whole.
 */
package com.landatro.mobilemrb.rcloud.model.visitmodel;

import java.io.Serializable;

/** A visit record attached to a revisit order. */
public class ConsultVisitRecordVos implements Serializable {

    private String visitTypeName;
    private String visitTime;
    private String diagnosis;
    private String deptName;
    /**
     * The only link from this record back to an order. It is not checked, so a record whose id is
     * null is tied to no order.
     */
    private String attachConsultOrderId;

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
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

    public String getAttachConsultOrderId() {
        return attachConsultOrderId;
    }

    public void setAttachConsultOrderId(String attachConsultOrderId) {
        this.attachConsultOrderId = attachConsultOrderId;
    }
}
