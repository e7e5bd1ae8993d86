/*
 * Holds one consultation review: the ids of the review, the reviewed object and the reviewer, a
 * score, text content with an attachment, the request type, and the reviewer's name and avatar.
 * Values are stored and returned as given, with no checks or conversion.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * <p>
 * 会诊评价
 * </p>
 */
public class ConsultVote implements Serializable {

    /**
     * 评价id。
     */
    private String remarkId;
    /**
     * 创建时间。
     */
    private String createTime;
    /**
     * 评价对象id。
     */
    private String remarkObjId;
    /**
     * 评价人id。
     */
    private String remarkPersonId;
    /**
     * 评分。
     */
    private String score;
    /**
     * 评价内容。
     */
    private String content;
    /**
     * 内容附件。
     */
    private String contentAttach;

    /**
     * Kept as text; this class gives its values no meaning.
     */
    private String consultOrderType;// 申请类型

    /**
     * Stored separately from remarkPersonId; nothing here keeps the name and avatar in step with
     * that id.
     */
    private String remarkPersonName;//评论人的姓名

    private String remarkPersonUrl;//评论人的头像

    /**
     * The score is a String, so no numeric range is enforced here, and callers must parse it
     * before comparing or averaging scores.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemarkPersonId() {
        return remarkPersonId;
    }

    public void setRemarkPersonId(String remarkPersonId) {
        this.remarkPersonId = remarkPersonId;
    }

    /**
     * Returns the raw text that was stored; no date parsing happens in this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemarkObjId() {
        return remarkObjId;
    }

    public void setRemarkObjId(String remarkObjId) {
        this.remarkObjId = remarkObjId;
    }

    public String getContentAttach() {
        return contentAttach;
    }

    public void setContentAttach(String contentAttach) {
        this.contentAttach = contentAttach;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConsultOrderType() {
        return consultOrderType;
    }

    public void setConsultOrderType(String consultOrderType) {
        this.consultOrderType = consultOrderType;
    }

    public String getRemarkPersonName() {
        return remarkPersonName;
    }

    public void setRemarkPersonName(String remarkPersonName) {
        this.remarkPersonName = remarkPersonName;
    }

    public String getRemarkPersonUrl() {
        return remarkPersonUrl;
    }

    public void setRemarkPersonUrl(String remarkPersonUrl) {
        this.remarkPersonUrl = remarkPersonUrl;
    }
}
