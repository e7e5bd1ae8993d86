package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * One data-refresh setting of the page configuration (baseinfo/getrefreshdata): when the server
 * last changed one kind of data ("advertise", "main_service", "notice", ...); BusinessService keeps
 * the list.
 */
public class DataRefresh implements Serializable {

    private String dataType;
    private String updateTime;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
