/*
 * Holds one found place as a location, district, province, city, name and address; it has setters
 * and no getters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A place found by a search. */
public class PoiResultMap implements Serializable {

    /**
     * A Liocation, so the place's coordinates are kept as strings, not the doubles used by
     * PoiGSearch.
     */
    private Liocation location;
    private String district;
    private String province;
    private String city;
    private String name;
    private String address;

    public void setLocation(Liocation location) {
        this.location = location;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
