/*
 * A read-only bundle of strings describing what is shared, either a report or a doctor's card,
 * plus a boolean shareReport. Its one derived method, isShareDoc, turns the shareDoc string into a
 * yes or no, while getShareDoc still returns the raw text. Every field has only a getter, so
 * values are fixed once filled.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** What a share of a report or a document carries. */
public class ShareParams implements Serializable {

    /**
     * The document's id and its storage row key are kept as two separate strings.
     */
    private String docId;
    private String docRowkey;
    private String doctorUserId;
    private String reportNo;
    private String reportName;
    private String reportType;
    private String reportUrl;
    private String patientId;
    private String visitId;
    /**
     * The visit time is a string, stored and passed on without any format check.
     */
    private String visitDateTime;
    private String hospitalNo;
    private String fileType;
    /**
     * These flags are strings, so callers compare text, not booleans.
     */
    private String existFlag;
    private String resourceFlag;
    private String dataResource;
    private String physicalType;
    private String testItemGroupName;
    /**
     * Raw marker text; read it through isShareDoc instead of comparing it by hand.
     */
    private String shareDoc;
    /**
     * These four strings describe the doctor's card: its address, title, description and head icon
     * address.
     */
    private String shareDocUrl;
    private String shareDocTitle;
    private String shareDocDes;
    private String shareDocHeadIconUrl;
    /**
     * A primitive boolean that reads false when not filled, unlike shareDoc, which is tested as
     * text.
     */
    private boolean shareReport;

    public String getDocId() {
        return docId;
    }

    public String getDocRowkey() {
        return docRowkey;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getVisitDateTime() {
        return visitDateTime;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public String getFileType() {
        return fileType;
    }

    public String getExistFlag() {
        return existFlag;
    }

    public String getResourceFlag() {
        return resourceFlag;
    }

    public String getDataResource() {
        return dataResource;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public String getTestItemGroupName() {
        return testItemGroupName;
    }

    public String getShareDoc() {
        return shareDoc;
    }

    /** shareDoc is "1": a doctor's card is shared rather than a report. */
    public boolean isShareDoc() {
        // Written so a null shareDoc gives false without an exception. Only the exact text "1"
        // gives true; "0", " 1", "true" and null all give false.
        return "1".equals(shareDoc);
    }

    public String getShareDocUrl() {
        return shareDocUrl;
    }

    public String getShareDocTitle() {
        return shareDocTitle;
    }

    public String getShareDocDes() {
        return shareDocDes;
    }

    public String getShareDocHeadIconUrl() {
        return shareDocHeadIconUrl;
    }

    public boolean isShareReport() {
        return shareReport;
    }
}
