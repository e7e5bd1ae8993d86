/*
 * Pairs a report date-time string with the documents under it; the setters let code build a group
 * as well as read one.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** A day's medical documents. */
public class DocIndexByDate implements Serializable {

    private String reportDateTime;
    private List<DocIndex> docIndexList;

    public String getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(String reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

    public List<DocIndex> getDocIndexList() {
        return docIndexList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setDocIndexList(List<DocIndex> docIndexList) {
        this.docIndexList = docIndexList;
    }
}
