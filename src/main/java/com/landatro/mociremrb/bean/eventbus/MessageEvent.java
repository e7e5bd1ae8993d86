package com.landatro.mociremrb.bean.eventbus;

/** An EventBus event: what happened (see EventBusFlag) and its data. */
public class MessageEvent {

    private final String eventFlag;
    private final Object obj;

    public MessageEvent(String eventFlag, Object obj) {
        this.eventFlag = eventFlag;
        this.obj = obj;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public Object getObj() {
        return obj;
    }
}
