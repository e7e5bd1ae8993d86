/*
 * Serializable holder for one message's string fields: a callback id, an action, a hander name, a
 * listener name and the parameters as one unparsed string. Every field starts null, and each
 * getter returns its field unchanged.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String callbackId;
    private String action;
    private String hander;
    private String listenerName;
    /**
     * Kept as a single string; this class does no parsing of its content.
     */
    private String parameters;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getHander() {
        return hander;
    }

    public void setHander(String hander) {
        this.hander = hander;
    }

    public String getListenerName() {
        return listenerName;
    }

    public void setListenerName(String listenerName) {
        this.listenerName = listenerName;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
