/*
 * Keeps a latitude and a longitude as strings, each with a getter and setter; PoiResultMap stores
 * one as its location.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A point on the map. */
public class Liocation implements Serializable {

    /**
     * Strings, not numbers, so map code has to parse them and handle null.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
