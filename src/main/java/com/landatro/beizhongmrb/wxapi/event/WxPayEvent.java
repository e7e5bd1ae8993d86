package com.landatro.beizhongmrb.wxapi.event;

/**
 * A WeChat pay result handed to the screen that waits for it: its kind and the result data.
 */
public class WxPayEvent {

    private final String type;
    private final String data;

    public WxPayEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
