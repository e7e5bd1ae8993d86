/*
 * Holds one hospital's descriptive data and configuration values as a plain serializable bean.
 * Every field is private and has a matching getter and setter. The class adds no logic, validation
 * or defaults, so each value is whatever was last set, or null until then. Every field but
 * agreements is a String, including the status and flag fields, so no value is checked or
 * converted.
 */
package com.landatro.mobilemrb.ui.main.home.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the agreements list. That only works if the list's runtime class
 * and each HospitalAgreement element are serializable; otherwise writing throws
 * NotSerializableException.
 */
public class HospitalInfoVo implements Serializable {

    /**
     * 列表
     */
    private List<HospitalAgreement> agreements;
    /**
     * 市
     */
    private String city;
    private String dataSchema;
    /**
     * 电子病历验证方式
     */
    private String emrVerify;
    private String eventName;
    /**
     * HIS系统验证方式
     */
    private String hisVerify;
    /**
     * 医院账户开关
     */
    private String hospitalAccountFlag;
    /**
     * 地址
     */
    private String hospitalAddress;
    /**
     * 医院名称
     */
    private String hospitalAllName;
    private String hospitalIcon;
    /**
     * 医院简称
     */
    private String hospitalName;
    /**
     * These status and flag values are stored exactly as set, and this class enforces no set of
     * allowed values.
     */
    private String hospitalServiceStatus;
    private String hospitalpubStatus;
    private String isOpenService;
    private String isPartner;
    private String reserveFreeType;
    /**
     * status is separate from hospitalServiceStatus, hospitalpubStatus and mobileStatus, and each
     * is read and written only through its own accessor pair.
     */
    private String status;
    private String mobileStatus;
    private String hospitalNo;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<HospitalAgreement> getAgreements() {
        return agreements;
    }

    /**
     * Keeps the reference it is given, including null, without copying it.
     */
    public void setAgreements(List<HospitalAgreement> agreements) {
        this.agreements = agreements;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDataSchema() {
        return dataSchema;
    }

    public void setDataSchema(String dataSchema) {
        this.dataSchema = dataSchema;
    }

    public String getEmrVerify() {
        return emrVerify;
    }

    public void setEmrVerify(String emrVerify) {
        this.emrVerify = emrVerify;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHisVerify() {
        return hisVerify;
    }

    public void setHisVerify(String hisVerify) {
        this.hisVerify = hisVerify;
    }

    public String getHospitalAccountFlag() {
        return hospitalAccountFlag;
    }

    public void setHospitalAccountFlag(String hospitalAccountFlag) {
        this.hospitalAccountFlag = hospitalAccountFlag;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalAllName() {
        return hospitalAllName;
    }

    public void setHospitalAllName(String hospitalAllName) {
        this.hospitalAllName = hospitalAllName;
    }

    public String getHospitalIcon() {
        return hospitalIcon;
    }

    public void setHospitalIcon(String hospitalIcon) {
        this.hospitalIcon = hospitalIcon;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getHospitalServiceStatus() {
        return hospitalServiceStatus;
    }

    public void setHospitalServiceStatus(String hospitalServiceStatus) {
        this.hospitalServiceStatus = hospitalServiceStatus;
    }

    public String getHospitalpubStatus() {
        return hospitalpubStatus;
    }

    public void setHospitalpubStatus(String hospitalpubStatus) {
        this.hospitalpubStatus = hospitalpubStatus;
    }

    public String getIsOpenService() {
        return isOpenService;
    }

    public void setIsOpenService(String isOpenService) {
        this.isOpenService = isOpenService;
    }

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }


    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getReserveFreeType() {
        return reserveFreeType;
    }

    public void setReserveFreeType(String reserveFreeType) {
        this.reserveFreeType = reserveFreeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
