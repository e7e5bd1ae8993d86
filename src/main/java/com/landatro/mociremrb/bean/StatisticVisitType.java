package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** How many visits of one type. */
public class StatisticVisitType implements Serializable {

    private String visitType;
    private String count;

    public String getVisitType() {
        return visitType;
    }

    public String getCount() {
        return count;
    }
}
