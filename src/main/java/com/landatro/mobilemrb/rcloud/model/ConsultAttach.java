/*
 * Holds one consultation attachment's type, name, id, address, app code and hospital number.
 * Values are stored and returned unchanged, with no checks.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * <p>
 * 会诊附件
 * </p>
 *
 */
public class ConsultAttach implements Serializable {


    /**
     * An int, so an unset type reads as 0. BreastConsultOrderVo compares BreastConsultAttachVo
     * types against string codes such as "4", so values from the two classes need conversion
     * before they are compared.
     */
    private int type;//附件类型。
    private String appCode;
    private String attachName;//附件名。
    private String consultAttachId;//会诊附件id。

    private String attachUrl;
    private String hospitalNo;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getConsultAttachId() {
        return consultAttachId;
    }

    public void setConsultAttachId(String consultAttachId) {
        this.consultAttachId = consultAttachId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }
}
