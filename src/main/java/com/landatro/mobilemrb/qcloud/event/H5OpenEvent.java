package com.landatro.mobilemrb.qcloud.event;

/** Asks the open chat screen to show a web page; type 1 opens it in the app's web view. */
public class H5OpenEvent {

    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
