package com.landatro.mociremrb.bean.eventbus;

/**
 * An EventBus event: what happened (see EventBusFlag) and its data, a text (getMsg) or any other
 * value (getObj), as the constructor the poster called says.
 */
public class MessageEvent {

    private final String eventFlag;
    private String msg;
    private Object obj;

    public MessageEvent(String eventFlag, String msg) {
        this.eventFlag = eventFlag;
        this.msg = msg;
    }

    public MessageEvent(String eventFlag, Object obj) {
        this.eventFlag = eventFlag;
        this.obj = obj;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }
}
