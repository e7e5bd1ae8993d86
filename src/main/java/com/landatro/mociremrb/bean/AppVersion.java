/*
 * Mutable update offer with a getter and setter for each of its six fields.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The latest app version the server offers (fastjson fills it through the setters). */
public class AppVersion implements Serializable {

    private String version;
    private String title;
    private String updateMsg;
    /**
     * An int rather than a boolean, so callers compare it with a number; it reads 0 until set.
     */
    private int forceUpdate;
    private String url;
    /**
     * Kept as a String, unlike forceUpdate, so comparing it with an installed version code needs
     * parsing first; it stays null when never set.
     */
    private String versionCode;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
