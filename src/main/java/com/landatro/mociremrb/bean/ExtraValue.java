package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** Extra values of a medical document. */
public class ExtraValue implements Serializable {

    private String orderingDept;

    public String getOrderingDept() {
        return orderingDept;
    }
}
