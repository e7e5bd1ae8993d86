/*
 * A plain Serializable bean with four string fields, each with an unvalidated getter and setter.
 * Any field may be null until it is set, and nothing here checks the values or their format.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * 乳腺咨询附件
 */
public class BreastConsultAttachVo implements Serializable {

    private String appCode;
    private String hospitalNo;
    private String type;
    private String attachUrl;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
