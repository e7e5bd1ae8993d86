/*
 * Mutable place query made of a category type, keywords, city, page number and a centre point,
 * each with a getter and setter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A search for places around a point (fastjson fills it through the setters). */
public class PoiGSearch implements Serializable {

    private String type;
    private String keywords;
    private String city;
    /**
     * An int that reads 0 until set; callers choose whether paging starts at 0 or 1.
     */
    private int page;
    /**
     * Doubles reading 0.0 until set, unlike Liocation's strings, so moving values between the two
     * needs parsing or formatting.
     */
    private double latitude;
    private double longitude;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
