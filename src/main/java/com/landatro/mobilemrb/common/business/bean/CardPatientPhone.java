package com.landatro.mobilemrb.common.business.bean;

import java.io.Serializable;

/**
 * The mobile number a hospital card of a patient is bound to
 * (patientuser/patient/getbingcardpatientmobilebypid).
 */
public class CardPatientPhone implements Serializable {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
