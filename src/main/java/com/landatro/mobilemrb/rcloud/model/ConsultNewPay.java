/*
 * Bundles a payment's business order info, payment-channel order number and request order id, with
 * no logic beyond storing them.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

public class ConsultNewPay implements Serializable {

    private String orderInfo;//业务订单信息
    private String payOrderChannelId;//支付渠道订单号
    private String requestOrderId;

    /**
     * Leaves all three fields null, for tools that fill them through setters.
     */
    public ConsultNewPay() {
    }

    /**
     * All three parameters are Strings, so swapped arguments still compile. Keep the order
     * orderInfo, payOrderChannelId, requestOrderId.
     */
    public ConsultNewPay(String orderInfo, String payOrderChannelId, String requestOrderId) {
        this.orderInfo = orderInfo;
        this.payOrderChannelId = payOrderChannelId;
        this.requestOrderId = requestOrderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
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
