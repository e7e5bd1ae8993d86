/*
 * Holds one message as the server sends it. Most fields only have getters; only extraParams,
 * isRead and the two list flags can be changed after loading. All server values are kept as
 * strings, so isRead and newCount are text, not a boolean or a number.
 */
package com.landatro.mobilemrb.ui.main.news.bean;

import java.io.Serializable;

/**
 * One patient message as the message endpoints return it; a message-title entry uses the same
 * shape with newCount. isRead is "1" once read; selectDelete and showDetail are list state only.
 */
public class MessageVo implements Serializable {

    private String messageId;
    private String messageTitle;
    private String messageTime;
    private String messageContent;
    private String serviceCode;
    private String extraParams;
    private String objectId;
    private String isRead;
    private String newCount;
    /**
     * transient keeps these two flags out of Java serialization, so a message passed on as
     * Serializable arrives with both back at false.
     */
    private transient boolean selectDelete;
    private transient boolean showDetail;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * Lets the app mark a message read locally, e.g. by setting "1", without reloading it.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getNewCount() {
        return newCount;
    }

    public boolean isSelectDelete() {
        return selectDelete;
    }

    public void setSelectDelete(boolean selectDelete) {
        this.selectDelete = selectDelete;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
