package com.landatro.mobilemrb.amap;

import java.io.Serializable;

/**
 * The device's last known place as the app keeps it (cache key "amapLocation") and sends it with a
 * login, a registration and the bury points.
 */
public class MapLocation implements Serializable {

    private String latitude;
    private String longitude;
    private String city;
    private String province;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
