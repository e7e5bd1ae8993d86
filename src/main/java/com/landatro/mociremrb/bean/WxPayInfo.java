package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A payment order from the server, to hand to WeChat Pay, Alipay or UnionPay (fastjson fills it through the setters). */
public class WxPayInfo implements Serializable {

    private String orderInfo;
    private String payId;
    private String payOrderChannelId;
    private String requestOrderId;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayOrderChannelId() {
        return payOrderChannelId;
    }

    public void setPayOrderChannelId(String payOrderChannelId) {
        this.payOrderChannelId = payOrderChannelId;
    }

    public String getRequestOrderId() {
        return requestOrderId;
    }

    public void setRequestOrderId(String requestOrderId) {
        this.requestOrderId = requestOrderId;
    }
}
