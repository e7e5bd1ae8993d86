package com.landatro.mobilemrb.rcloud.model.visitmodel;

import java.io.Serializable;

/** An image attached to a revisit order. */
public class ConsultAttachVos implements Serializable {

    private String attachUrl;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
