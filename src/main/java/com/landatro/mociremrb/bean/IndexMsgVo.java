/*
 * Carries one card as strings only, flags, times and age included. Every field has a getter, but
 * only the doctor's user name has a setter, so that is the one value code can change after the
 * card is filled.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A message card of the home page (a consult, an appointment, a visit). */
public class IndexMsgVo implements Serializable {

    private String objectId;
    private String serviceCode;
    private String serviceName;
    private String targetUrl;
    private String hospitalNo;
    private String pid;
    private String patientName;
    /**
     * Age and sex are text, so any arithmetic or comparison needs parsing.
     */
    private String age;
    private String sex;
    private String deptName;
    private String doctorUserName;
    private String profession;
    /**
     * Start and end are separate strings, and nothing here checks their format or order.
     */
    private String scheduleStartTime;
    private String scheduleEndTime;
    /**
     * The three status fields are independent strings, and nothing here derives one from another.
     */
    private String status;
    private String statusOther;
    private String statusStr;
    private String sourceType;
    /**
     * The flag is text, so a test must compare strings, not booleans.
     */
    private String jumpAppletFlag;
    private String orderChatType;
    /**
     * dUserId and pUserId are read through getdUserId and getpUserId, which keep the lower-case
     * letter after "get"; keep these exact names when changing either side.
     */
    private String dUserId;
    private String pUserId;

    public String getObjectId() {
        return objectId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public String getPid() {
        return pid;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    /**
     * The only setter here, so the doctor's user name can be replaced after filling, for example
     * before display.
     */
    public void setDoctorUserName(String doctorUserName) {
        this.doctorUserName = doctorUserName;
    }

    public String getProfession() {
        return profession;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusOther() {
        return statusOther;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getJumpAppletFlag() {
        return jumpAppletFlag;
    }

    public String getOrderChatType() {
        return orderChatType;
    }

    public String getdUserId() {
        return dUserId;
    }

    public String getpUserId() {
        return pUserId;
    }
}
