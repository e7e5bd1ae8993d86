/*
 * Holds one pending revisit entry as four plain Strings with getters and setters and no checks;
 * any field not set stays null.
 */
package com.landatro.mobilemrb.rcloud.model;

/** A pending online revisit that can be checked in from home. */
public class HomeReportVto {

    private String furthConsultOrderId;
    private String dUserId;
    private String sourceType;
    private String arrivalVisitFlg;

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    /**
     * The accessors keep the field's spelling, with a lower-case d after get and set, so callers
     * must use getdUserId and setdUserId exactly.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A flag held as a String, not a boolean, so callers compare its text.
     */
    public String getArrivalVisitFlg() {
        return arrivalVisitFlg;
    }

    public void setArrivalVisitFlg(String arrivalVisitFlg) {
        this.arrivalVisitFlg = arrivalVisitFlg;
    }
}
