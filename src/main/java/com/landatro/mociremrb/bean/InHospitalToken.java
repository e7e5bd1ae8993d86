package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A token for the in-hospital services. */
public class InHospitalToken implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
