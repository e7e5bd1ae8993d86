package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A picture taken for a React Native page. */
public class RNPicInfo implements Serializable {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
