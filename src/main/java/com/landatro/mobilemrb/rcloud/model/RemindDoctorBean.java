/*
 * Carries a follow-up consult order id and its remaining count, both stored as strings exactly as
 * given, with no parsing or checks.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

public class RemindDoctorBean implements Serializable {
    private String furthConsultOrderId;
    private String remainingTimes;

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    public String getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(String remainingTimes) {
        this.remainingTimes = remainingTimes;
    }
}
