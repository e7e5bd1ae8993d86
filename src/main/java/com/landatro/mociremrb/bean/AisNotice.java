/*
 * Holds a notice's title and body text; it has getters and no setters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A hospital notice. */
public class AisNotice implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
