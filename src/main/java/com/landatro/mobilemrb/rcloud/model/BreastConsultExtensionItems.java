package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * A Serializable bean of three strings: title, flag and content. BreastConsultExtensionVaules
 * tests the content field, and only that field, to decide whether an item is shown.
 */
public class BreastConsultExtensionItems implements Serializable {

    private String itemTitle;
    private String itemFlag;
    private String itemContent;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemFlag() {
        return itemFlag;
    }

    public void setItemFlag(String itemFlag) {
        this.itemFlag = itemFlag;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
