package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** Extra settings of a public service. */
public class Extra implements Serializable {

    private Messages messages;

    public Messages getMessages() {
        return messages;
    }
}
