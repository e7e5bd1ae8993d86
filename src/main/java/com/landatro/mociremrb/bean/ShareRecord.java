/*
 * Holds one share's id, link and date, and the report name, patient name, visit time and visit
 * type it refers to; it has getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A report the user shared. */
public class ShareRecord implements Serializable {

    private String shareId;
    /**
     * The link is returned as stored, and nothing here builds or checks it.
     */
    private String shareUrl;
    /**
     * The share date and visit time are strings with no enforced format, so ordering by them
     * compares text.
     */
    private String shareDate;
    private String reportName;
    private String patientName;
    private String visitDateTime;
    private String visitTypeName;

    public String getShareId() {
        return shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDate() {
        return shareDate;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getVisitDateTime() {
        return visitDateTime;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }
}
