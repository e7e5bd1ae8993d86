package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The text report of a DICOM study. */
public class DcmReportDetail implements Serializable {

    private String reportValue;

    public String getReportValue() {
        return reportValue;
    }
}
