/*
 * Carries one stored chat message as nine String fields, each with a plain getter and setter and
 * no checks. Values come back exactly as they were set, and any field never set stays null.
 * Nothing here relates the fields to one another: the ids, sender, receiver, objectName and
 * content are each kept on their own.
 */
package com.landatro.mobilemrb.rcloud.model;

/** One message of a consult's chat history as the server keeps it. */
public class HistoryMessage {

    private String messageHistoryId;
    /**
     * Two separate ids are kept, messageHistoryId and msgUid. Neither is checked, and nothing ties
     * one to the other.
     */
    private String msgUid;
    private String objectName;
    private String content;
    private String fromUserId;
    private String fromUserName;
    private String fromUserPositionName;
    private String toUserId;
    /**
     * Kept as text, not as a number or date. A caller that sorts or formats messages by time must
     * parse it and deal with a null or malformed value itself.
     */
    private String msgTimestamp;

    public String getMessageHistoryId() {
        return messageHistoryId;
    }

    public void setMessageHistoryId(String messageHistoryId) {
        this.messageHistoryId = messageHistoryId;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(String msgUid) {
        this.msgUid = msgUid;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserPositionName() {
        return fromUserPositionName;
    }

    public void setFromUserPositionName(String fromUserPositionName) {
        this.fromUserPositionName = fromUserPositionName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }
}
