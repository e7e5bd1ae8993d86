package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The message history a public service points at. */
public class Messages implements Serializable {

    private String messageHistoryId;

    public String getMessageHistoryId() {
        return messageHistoryId;
    }
}
