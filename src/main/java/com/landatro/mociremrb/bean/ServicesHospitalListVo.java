/*
 * Holds a hospital's number, name, address and enabled flag; it has getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A hospital that offers a service. */
public class ServicesHospitalListVo implements Serializable {

    private String hospitalNo;
    private String hospitalName;
    private String detailAddress;
    /**
     * A primitive boolean, so a missing value reads as false, that is, not enabled.
     */
    private boolean enabled;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
