/*
 * Holds one card entry linked to a patient and hospital as nine string properties, filled either
 * through the setters or the positional constructor; there is no validation, defaulting or derived
 * value.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * No equals or hashCode override, so two instances with identical fields are distinct keys in sets
 * and maps, and List.contains matches by identity only.
 */
public class MedicalCardVos implements Serializable {

    private String healthNo;
    /**
     * Kept as a string flag; the class does not interpret it, so what counts as default is decided
     * by callers.
     */
    private String isDefault;
    private String cardName;
    private String pid;
    private String hospitalNo;
    private String hospitalName;
    private String electronicHealthCard;
    private String cardNo;
    private String admType;

    /**
     * Leaves every field null until set.
     */
    public MedicalCardVos() {
    }

    /**
     * Parameters follow field declaration order; all are Strings, so a misordered call compiles
     * and stores values in the wrong fields.
     */
    public MedicalCardVos(String healthNo, String isDefault, String cardName, String pid, String hospitalNo, String hospitalName, String electronicHealthCard, String cardNo, String admType) {
        this.healthNo = healthNo;
        this.isDefault = isDefault;
        this.cardName = cardName;
        this.pid = pid;
        this.hospitalNo = hospitalNo;
        this.hospitalName = hospitalName;
        this.electronicHealthCard = electronicHealthCard;
        this.cardNo = cardNo;
        this.admType = admType;
    }

    public String getHealthNo() {
        return healthNo;
    }

    public void setHealthNo(String healthNo) {
        this.healthNo = healthNo;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getElectronicHealthCard() {
        return electronicHealthCard;
    }

    public void setElectronicHealthCard(String electronicHealthCard) {
        this.electronicHealthCard = electronicHealthCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAdmType() {
        return admType;
    }

    public void setAdmType(String admType) {
        this.admType = admType;
    }
}
