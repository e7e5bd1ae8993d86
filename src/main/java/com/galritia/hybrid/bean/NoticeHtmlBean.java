package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * Wraps one DataBean under the data field: the message event sent to the page.
 */
public class NoticeHtmlBean implements Serializable {
    DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }
}
