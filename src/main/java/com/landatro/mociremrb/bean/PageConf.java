package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** One entry of the static page configuration (splash ad, keys switch, agreement links, ...). */
public class PageConf implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
