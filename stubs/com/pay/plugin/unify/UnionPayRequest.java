package com.pay.plugin.unify;

/**
 * Stand-in for the UnionPay unified pay plugin's UnionPayRequest: the pay channel ("01" WeChat,
 * "02" Alipay) and the order data the server signed.
 */
public class UnionPayRequest {

    public String channel;
    public String data;
}
