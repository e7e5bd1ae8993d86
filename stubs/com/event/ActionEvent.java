package com.event;

/**
 * Stand-in for the event class of the vendor module com.event (not published): an EventBus event
 * naming an action and carrying its data as text.
 */
public class ActionEvent {

    private final String action;
    private final String data;

    public ActionEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
