/*
 * Holds the values returned for a cancellation: the cancelResult flag, fee, payment and trade
 * fields, and the schedule start and end times. Every amount is kept as a String, so this class
 * does no parsing, rounding or arithmetic, and callers must convert amounts before adding or
 * comparing them. Apart from storing and returning its fields, the class has no behaviour.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class structure, and any added or removed field changes it.
 */
public class CaceleDataVo implements Serializable {

    /**
     * Like every amount field here, held as text and null until set.
     */
    private String amount;
    /**
     * A primitive boolean, so it reads false until set, and a missing value cannot be told apart
     * from an explicit false.
     */
    private boolean cancelResult;
    private String cash;
    private String cureType;
    private String deductible;
    private String disabilityPay;
    private String fee;
    private String feeIn;//社保内发生的现金支出费用
    private String feeOut;//社保外发生的现金支出费用
    private String fund;
    private String icno;
    private String illType;
    private String largePay;//大额医疗统筹支付金额
    private String largeSelfPay;
    /**
     * A String flag rather than a boolean, so callers compare it against the text codes they
     * expect.
     */
    private String medicalInsuranceFlag;
    private String overLargeLimit;//大额医疗统筹限额以上发生的费用
    /**
     * Channel code kept as text; this class gives its values no meaning.
     */
    private String payChannelType;
    private String personAccountPay;
    private String selfPay2;
    private String supplyPay;
    /**
     * Date kept as a String; no format is parsed or checked here.
     */
    private String tradeDate;
    private String tradeNo;
    private String pageAuthCode;
    private String scheduleStartTime;// 排班开始时间
    private String scheduleEndTime;// 排班结束时间

    public String getPayChannelType() {
        return payChannelType;
    }

    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public String getMedicalInsuranceFlag() {
        return medicalInsuranceFlag;
    }

    public void setMedicalInsuranceFlag(String medicalInsuranceFlag) {
        this.medicalInsuranceFlag = medicalInsuranceFlag;
    }

    public String getDisabilityPay() {
        return disabilityPay;
    }

    public void setDisabilityPay(String disabilityPay) {
        this.disabilityPay = disabilityPay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The is prefix makes JavaBeans-style tools, including fastjson, treat this method as the
     * getter of the cancelResult property.
     */
    public boolean isCancelResult() {
        return cancelResult;
    }

    public void setCancelResult(boolean cancelResult) {
        this.cancelResult = cancelResult;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCureType() {
        return cureType;
    }

    public void setCureType(String cureType) {
        this.cureType = cureType;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeIn() {
        return feeIn;
    }

    public void setFeeIn(String feeIn) {
        this.feeIn = feeIn;
    }

    public String getFeeOut() {
        return feeOut;
    }

    public void setFeeOut(String feeOut) {
        this.feeOut = feeOut;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public String getIllType() {
        return illType;
    }

    public void setIllType(String illType) {
        this.illType = illType;
    }

    public String getLargePay() {
        return largePay;
    }

    public void setLargePay(String largePay) {
        this.largePay = largePay;
    }

    public String getLargeSelfPay() {
        return largeSelfPay;
    }

    public void setLargeSelfPay(String largeSelfPay) {
        this.largeSelfPay = largeSelfPay;
    }

    public String getOverLargeLimit() {
        return overLargeLimit;
    }

    public void setOverLargeLimit(String overLargeLimit) {
        this.overLargeLimit = overLargeLimit;
    }

    public String getPersonAccountPay() {
        return personAccountPay;
    }

    public void setPersonAccountPay(String personAccountPay) {
        this.personAccountPay = personAccountPay;
    }

    public String getSelfPay2() {
        return selfPay2;
    }

    public void setSelfPay2(String selfPay2) {
        this.selfPay2 = selfPay2;
    }

    public String getSupplyPay() {
        return supplyPay;
    }

    public void setSupplyPay(String supplyPay) {
        this.supplyPay = supplyPay;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPageAuthCode() {
        return pageAuthCode;
    }

    public void setPageAuthCode(String pageAuthCode) {
        this.pageAuthCode = pageAuthCode;
    }
}
