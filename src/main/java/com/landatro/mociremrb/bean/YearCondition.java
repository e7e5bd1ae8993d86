/*
 * Holds a filter year as text, with isCurrentYear kept as an int flag rather than a boolean.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A year to filter records by. */
public class YearCondition implements Serializable {

    private String year;
    /**
     * This is 0 until it is set, and the class gives no meaning to any of its values.
     */
    private int isCurrentYear;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getIsCurrentYear() {
        return isCurrentYear;
    }

    public void setIsCurrentYear(int isCurrentYear) {
        this.isCurrentYear = isCurrentYear;
    }
}
