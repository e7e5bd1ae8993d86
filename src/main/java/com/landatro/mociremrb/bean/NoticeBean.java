/*
 * Mutable news headline with a getter and setter for each of id, title, date and target address.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A headline of the hospital's news (fastjson fills it through the setters). */
public class NoticeBean implements Serializable {

    private String id;
    private String title;
    /**
     * Kept exactly as given, with no parsing or format check, so sorting by it is a string sort.
     */
    private String date;
    /**
     * Address to open for the headline; it stays null when not filled.
     */
    private String targetUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
