/*
 * Bundles six string identifiers for a remote order: service code, order id, visit id, institution
 * id, object id and a user id, stored as given with no validation.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

public class RemoteH5Info implements Serializable {
    private String serviceCode;
    private String remoteOrderId;
    private String medicalId;// 就诊ID
    private String hospitalNo;// 机构ID
    private String objectId;
    private String dUserId;

    public RemoteH5Info() {
    }

    /**
     * Arguments are assigned in field declaration order; since all six are strings, swapping two
     * still compiles and silently stores the wrong id, so call sites must follow this order.
     */
    public RemoteH5Info(String serviceCode, String remoteOrderId, String medicalId, String hospitalNo, String objectId, String dUserId) {
        this.serviceCode = serviceCode;
        this.remoteOrderId = remoteOrderId;
        this.medicalId = medicalId;
        this.hospitalNo = hospitalNo;
        this.objectId = objectId;
        this.dUserId = dUserId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getRemoteOrderId() {
        return remoteOrderId;
    }

    public void setRemoteOrderId(String remoteOrderId) {
        this.remoteOrderId = remoteOrderId;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The accessors for dUserId are spelled getdUserId and setdUserId with a lowercase d, so
     * callers must use that exact spelling.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }
}
