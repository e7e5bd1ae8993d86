/*
 * Collects the parameters of one payment request: how drugs are obtained and delivered, payment
 * channel details, the amount, the patient and hospital, and the list of selected items to pay.
 * Every property is a plain field with a getter and setter and no validation; amounts and codes
 * stay as strings, and only needDeliveryInsured is numeric. Callers fill the fields they need and
 * leave the rest null, since the class has only the implicit no-argument constructor.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

public class PaySingle implements Serializable {
    private String getDrugWay;// 取药方式（0院内领取 1物流配送 2窗口领取）
    private String deliveryType;// 配送类型0银川市内配送 1快递邮寄 2银川市外快递
    private String receiveAddressId;//配送地址ID（配送时需要用到）
    private String payOrigin;
    private String payAppid;
    private String wechatTradeType;
    private String spbillCreateIp;
    private String qrtype;
    private String payway;
    private String type;
    /**
     * The amount is text; nothing here parses it, rounds it or checks it against the selected
     * items.
     */
    private String toBePaidAmount;
    private String patientId;
    private String pUserId;
    /**
     * Held and returned by reference; a caller that changes the list after setSelectedItem changes
     * what this object carries.
     */
    private List<SplitPaySingle> selectedItem;
    /**
     * hisOrderId and hisRegNo are independent strings; neither is checked against
     * furthConsultOrderId.
     */
    private String hisOrderId;
    private String guaranteeFeeFlag;// 是否是保险单号的选择证
    private String hospitalNo;
    private String furthConsultOrderId;
    private String hisRegNo;
    private String needThirdService;// 需要第三方配送服务
    private String paymentType;// 线上支付 2  线下支付 1
    /**
     * A primitive, so a fresh instance reads 0, the no-insurance value, until set; any other
     * integer is accepted unchecked.
     */
    private int needDeliveryInsured;// 0：不需要保险  1：需要保险
    private String tisane; // 中草药饮片
    public String getTisane() {
        return tisane;
    }

    public void setTisane(String tisane) {
        this.tisane = tisane;
    }

    public int getNeedDeliveryInsured() {
        return needDeliveryInsured;
    }

    public void setNeedDeliveryInsured(int needDeliveryInsured) {
        this.needDeliveryInsured = needDeliveryInsured;
    }



    public String getNeedThirdService() {
        return needThirdService;
    }

    public void setNeedThirdService(String needThirdService) {
        this.needThirdService = needThirdService;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getHisRegNo() {
        return hisRegNo;
    }

    public void setHisRegNo(String hisRegNo) {
        this.hisRegNo = hisRegNo;
    }

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    /**
     * With this spelling, JavaBeans introspection derives the property name pUserId, matching the
     * field; getPUserId would derive PUserId instead.
     */
    public String getpUserId() {
        return pUserId;
    }

    public void setpUserId(String pUserId) {
        this.pUserId = pUserId;
    }

    /**
     * The field name already begins with get, so the accessor reads getGetDrugWay, and JavaBeans
     * introspection sees a property named getDrugWay.
     */
    public String getGetDrugWay() {
        return getDrugWay;
    }

    public void setGetDrugWay(String getDrugWay) {
        this.getDrugWay = getDrugWay;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Only a stored string; the class does not require it when a delivery type is set.
     */
    public String getReceiveAddressId() {
        return receiveAddressId;
    }

    public void setReceiveAddressId(String receiveAddressId) {
        this.receiveAddressId = receiveAddressId;
    }

    public String getPayOrigin() {
        return payOrigin;
    }

    public void setPayOrigin(String payOrigin) {
        this.payOrigin = payOrigin;
    }

    public String getPayAppid() {
        return payAppid;
    }

    public void setPayAppid(String payAppid) {
        this.payAppid = payAppid;
    }

    public String getWechatTradeType() {
        return wechatTradeType;
    }

    public void setWechatTradeType(String wechatTradeType) {
        this.wechatTradeType = wechatTradeType;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public String getQrtype() {
        return qrtype;
    }

    public void setQrtype(String qrtype) {
        this.qrtype = qrtype;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * type and qrtype, payway and paymentType are separate fields; none is derived from another.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToBePaidAmount() {
        return toBePaidAmount;
    }

    public void setToBePaidAmount(String toBePaidAmount) {
        this.toBePaidAmount = toBePaidAmount;
    }

    public List<SplitPaySingle> getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(List<SplitPaySingle> selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getGuaranteeFeeFlag() {
        return guaranteeFeeFlag;
    }

    public void setGuaranteeFeeFlag(String guaranteeFeeFlag) {
        this.guaranteeFeeFlag = guaranteeFeeFlag;
    }

    public String getHisOrderId() {
        return hisOrderId;
    }

    public void setHisOrderId(String hisOrderId) {
        this.hisOrderId = hisOrderId;
    }
}
