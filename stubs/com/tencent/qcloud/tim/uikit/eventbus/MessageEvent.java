package com.tencent.qcloud.tim.uikit.eventbus;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class MessageEvent {

    public String eventType;
    public Object eventData;

    public MessageEvent(String eventType, Object eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }
}
