/*
 * Holds a banner's picture address and its target address; it has getters and no setters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A home-page banner. */
public class Advert implements Serializable {

    private String picUrl;
    private String targetUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
