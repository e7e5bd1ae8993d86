/*
 * Carries one record that joins a doctor's profile and a schedule slot (start, end, day) to order,
 * patient and status data, all held as strings. An instance is built either with the empty
 * constructor followed by setters, or with one constructor that takes every field in declaration
 * order. Nothing is validated or derived, and each getter returns exactly what was last stored.
 * Several values that MyConsult holds as int or boolean (sex, consultType, contentType,
 * activityType and isPushVote) are strings here, so copying between the two classes needs explicit
 * conversion.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the default version changes whenever a field
 * is added, removed or retyped. Every field is a String, so serializing an instance cannot fail
 * because of its field contents.
 */
public class NetWSubsequent implements Serializable {

    /**
     * 医生id
     */
    private String doctorUserId;
    /**
     * 医生id
     */
    private String doctorId;
    /**
     * 采集表id
     */
    private String collectId;
    /**
     * 数据来源
     */
    private String source;
    /**
     * 医生用户id
     */
    private String dUserId;
    /**
     * 医生名字
     */
    private String doctorUserName;
    /**
     * 深耕领域
     */
    private String goodField;
    /**
     * 头像地址
     */
    private String headIcon;
    /**
     * 价格
     */
    private String price;
    /**
     * 科室
     */
    private String deptName;
    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 医生职称
     */
    private String userTitle;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 排班日期
     */
    private String day;
    /**
     * 订单id
     */
    private String consultBillId;
    /**
     * 年龄
     */
    private String age;
    /**
     * 服务码
     */
    private String appCode;
    /**
     * 咨询类型（目前仅一个预约复诊）
     */
    private String consultType;
    /**
     * 文本类型
     */
    private String contentType;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 免费项目支付类型（Y图文直接免费，N是定金）
     */
    private String freePayType;
    /**
     * 医院名称
     */
    private String hospitalNameCn;
    /**
     * 医院码
     */
    private String hospitalNo;
    /**
     * 病情描述
     */
    private String illnessDesc;
    /**
     * 职业
     */
    private String profession;
    /**
     * 预约视频免费（Y是，N不是）
     */
    private String reserveFreetype;
    /**
     * 性别（0男，1女）
     */
    private String sex;
    /**
     * 订单状态
     */
    private String status;
    /**
     * 其他状态(杭州:D-暂无医生接单,C-无可用坐席,L-等待接单,E-排班已用完)
     */
    private String statusOther;
    /**
     * 方案装态
     */
    private String isPushVote;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 自定义编号
     */
    private String pid;
    /**
     * 1：发起咨询 2:继续咨询
     */
    private String activityType;

    /**
     * Leaves every field null; callers fill fields through the setters, and any getter read before
     * that returns null.
     */
    public NetWSubsequent() {

    }

    /**
     * Assigns its 34 arguments to the fields of the same names, in declaration order. Because
     * every parameter is a String, arguments passed in the wrong position still compile: swapping
     * doctorUserId and doctorId silently stores each value in the other's field. A newly added
     * field is not set here unless both the signature and this body are extended.
     */
    public NetWSubsequent(String doctorUserId, String doctorId, String collectId, String source, String dUserId, String doctorUserName, String goodField, String headIcon, String price, String deptName, String hospitalName, String userTitle, String startTime, String endTime, String day, String consultBillId, String age, String appCode, String consultType, String contentType, String createTime, String freePayType, String hospitalNameCn, String hospitalNo, String illnessDesc, String profession, String reserveFreetype, String sex, String status, String statusOther, String isPushVote, String userId, String pid, String activityType) {
        // doctorUserId, doctorId and dUserId are three separate values; none of them is copied
        // from another.
        this.doctorUserId = doctorUserId;
        this.doctorId = doctorId;
        this.collectId = collectId;
        this.source = source;
        this.dUserId = dUserId;
        this.doctorUserName = doctorUserName;
        this.goodField = goodField;
        this.headIcon = headIcon;
        // Price is kept as text, so a caller doing arithmetic must parse it (for example "25.00"
        // to a decimal) and handle null.
        this.price = price;
        this.deptName = deptName;
        this.hospitalName = hospitalName;
        this.userTitle = userTitle;
        // startTime, endTime and day are stored as given, with no check that the end follows the
        // start or that the slot falls on that day.
        this.startTime = startTime;
        this.endTime = endTime;
        this.day = day;
        this.consultBillId = consultBillId;
        this.age = age;
        this.appCode = appCode;
        // A string here while MyConsult stores consultType as an int; copying it across needs a
        // parse that throws NumberFormatException on non-numeric text.
        this.consultType = consultType;
        this.contentType = contentType;
        this.createTime = createTime;
        this.freePayType = freePayType;
        this.hospitalNameCn = hospitalNameCn;
        this.hospitalNo = hospitalNo;
        this.illnessDesc = illnessDesc;
        this.profession = profession;
        this.reserveFreetype = reserveFreetype;
        // Text here but an int in MyConsult; converting with Integer.parseInt throws
        // NumberFormatException on null or empty text.
        this.sex = sex;
        this.status = status;
        this.statusOther = statusOther;
        // Held as a string, unlike MyConsult's boolean. Boolean.parseBoolean turns anything other
        // than "true" (ignoring case) into false, so values such as "1" or "Y" would become false.
        this.isPushVote = isPushVote;
        this.userId = userId;
        this.pid = pid;
        // A string here but an int in MyConsult, so "1" or "2" must be parsed before the two can
        // be compared or copied.
        this.activityType = activityType;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Named getdUserId to match MyConsult, so both classes expose the bean property "dUserId".
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    public void setDoctorUserName(String doctorUserName) {
        this.doctorUserName = doctorUserName;
    }

    public String getGoodField() {
        return goodField;
    }

    public void setGoodField(String goodField) {
        this.goodField = goodField;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFreePayType() {
        return freePayType;
    }

    public void setFreePayType(String freePayType) {
        this.freePayType = freePayType;
    }

    public String getHospitalNameCn() {
        return hospitalNameCn;
    }

    public void setHospitalNameCn(String hospitalNameCn) {
        this.hospitalNameCn = hospitalNameCn;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public void setIllnessDesc(String illnessDesc) {
        this.illnessDesc = illnessDesc;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getReserveFreetype() {
        return reserveFreetype;
    }

    public void setReserveFreetype(String reserveFreetype) {
        this.reserveFreetype = reserveFreetype;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusOther() {
        return statusOther;
    }

    public void setStatusOther(String statusOther) {
        this.statusOther = statusOther;
    }

    /**
     * Because the field is a String, this getter is named getIsPushVote and the bean property is
     * "isPushVote", whereas MyConsult's boolean version exposes "pushVote".
     */
    public String getIsPushVote() {
        return isPushVote;
    }

    public void setIsPushVote(String isPushVote) {
        this.isPushVote = isPushVote;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getActivityType() {
        return activityType;
    }

    /**
     * Like every other setter here, it stores the value as given, with no check against the two
     * codes listed on the field.
     */
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
