/*
 * A Serializable bean of six report strings with plain getters and setters, so it can be put into
 * an Intent or Bundle as is. No serialVersionUID is declared, so the default one follows the class
 * shape, and changing fields makes older serialized copies unreadable.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/** A report attached to a consult (shown in the report list and sent as a report card). */
public class DocIndex implements Serializable {

    private String reportName;
    /**
     * Held as plain text; no date format is checked or parsed here.
     */
    private String reportDateTime;
    private String deptName;
    private String reportType;
    private String reportClass;
    private String hospitalNo;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(String reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportClass() {
        return reportClass;
    }

    public void setReportClass(String reportClass) {
        this.reportClass = reportClass;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }
}
