/*
 * Serializable payload of a bed-reservation chat message, with four string fields and plain
 * getters and setters. MessageBedReservationHolder builds it from the message's extra JSON with
 * fastjson. It then passes the object, unread, to the openBedReservation callback.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import java.io.Serializable;

public class BedReservationContent implements Serializable {

    private String consultBillId;
    private String type;
    private String bedName;
    private String bedReservateId;

    public BedReservationContent() {
    }

    /**
     * Sets all four fields at once. Nothing is checked, so any of them may be null.
     */
    public BedReservationContent(String consultBillId, String type, String bedName, String bedReservateId) {
        this.consultBillId = consultBillId;
        this.type = type;
        this.bedName = bedName;
        this.bedReservateId = bedReservateId;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getBedReservateId() {
        return bedReservateId;
    }

    public void setBedReservateId(String bedReservateId) {
        this.bedReservateId = bedReservateId;
    }
}
