/*
 * A plain holder for a row's title, count and type, all strings with getters and setters.
 */
package com.landatro.mobilemrb.rcloud.model;

/** One counter row of the order detail panel (visits, reports, questionnaires). */
public class DetailNumberItem {

    private String titleName;
    /**
     * Kept as text, so a caller that needs a number has to parse it.
     */
    private String count;
    private String type;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
