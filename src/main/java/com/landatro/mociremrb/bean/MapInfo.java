/*
 * Holds a drugstore name and three latitude/longitude pairs, one under each prefix, all as
 * strings; it has getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A drugstore and its position in each map app's coordinates. */
public class MapInfo implements Serializable {

    private String drugstoreName;
    /**
     * A pair has to be used together: a latitude under one prefix with a longitude under another
     * gives a point in neither coordinate system.
     */
    private String amapLatitude;
    private String amapLongitude;
    private String baiduLatitude;
    private String baiduLongitude;
    private String tencentLatitude;
    private String tencentLongitude;

    public String getDrugstoreName() {
        return drugstoreName;
    }

    public String getAmapLatitude() {
        return amapLatitude;
    }

    public String getAmapLongitude() {
        return amapLongitude;
    }

    public String getBaiduLatitude() {
        return baiduLatitude;
    }

    public String getBaiduLongitude() {
        return baiduLongitude;
    }

    public String getTencentLatitude() {
        return tencentLatitude;
    }

    public String getTencentLongitude() {
        return tencentLongitude;
    }
}
