/*
 * Holds one blacklist prompt row: a receiving mobile number, the SMS text to send to it and a
 * title. BlacklistManager builds a list of these from JSON, BlacklistAdapter shows the title and
 * number, and tapping a row sends smsContent to receiveMobile.
 */
package com.cyriro.utils.blacklist.bean;

import java.io.Serializable;

public class PromptConfigMsg implements Serializable {
    private String receiveMobile;
    private String smsContent;
    private String titleName;

    /**
     * The no-argument constructor lets fastjson create an instance and then fill it through the
     * setters.
     */
    public PromptConfigMsg() {

    }

    public PromptConfigMsg(String receiveMobile, String smsContent, String titleName) {
        this.receiveMobile = receiveMobile;
        this.smsContent = smsContent;
        this.titleName = titleName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
