package com.landatro.mobilemrb.ui.main.home.member.bean;

import java.io.Serializable;

/** An agreement a hospital asks its patients to accept; carried inside HospitalInfoVo. */
public class HospitalAgreement implements Serializable {

    private String agreementName;
    private String agreementUrl;
}
