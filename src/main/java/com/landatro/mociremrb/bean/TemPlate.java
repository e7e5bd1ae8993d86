/*
 * Holds one informed-consent template's id and its content text. It has getters only, so a
 * deserializer must set the fields directly.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** An informed-consent template. */
public class TemPlate implements Serializable {

    private String informedTemplateId;
    private String content;

    public String getInformedTemplateId() {
        return informedTemplateId;
    }

    public String getContent() {
        return content;
    }
}
