package com.landatro.mobilemrb.rcloud.model;

/** The id of the last intro message inserted into a conversation. */
public class MyMessage {

    private int msgId;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
