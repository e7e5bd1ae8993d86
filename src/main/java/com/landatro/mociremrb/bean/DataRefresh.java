package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * One data-refresh setting of the page configuration: a data category ({@code key}, e.g.
 * "advertise") and its current version ({@code value}); BusinessService keeps the list.
 */
public class DataRefresh implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
