/*
 * Holds a count of visits for one visit type. It has getters only, so whatever fills it must write
 * the fields directly.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** How many visits of one type. */
public class StatisticVisitType implements Serializable {

    private String visitType;
    private int count;

    public String getVisitType() {
        return visitType;
    }

    public int getCount() {
        return count;
    }
}
