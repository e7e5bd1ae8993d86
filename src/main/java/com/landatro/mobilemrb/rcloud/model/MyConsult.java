/*
 * Holds the data of one consultation order: patient and doctor identity, hospital and department,
 * payment and free-service flags, queue state, and chat-list bookkeeping such as the unread count
 * and message times. The class has only private fields with getter and setter pairs, so nothing is
 * computed, validated or kept in step between related fields. Lists are stored and returned as the
 * very objects passed in. Most values, including amounts, counts and status codes, are strings,
 * while a few type, count and time fields are primitives that read as 0 or false until set.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives the version from
 * the class shape. Adding, removing or retyping a field changes that version, and instances
 * serialized before the change can no longer be read. Serializing an instance also writes every
 * list field, which succeeds only if the elements held at that moment are themselves Serializable.
 * There is no equals or hashCode override, so two instances are equal only when they are the same
 * object.
 */
public class MyConsult implements Serializable {

    /**
     * The only field with an initializer: a new object reports an empty string here instead of
     * null. Callers can compare it without a null check until someone passes null to
     * setIsFromNews.
     */
    private String isFromNews = "";//1:首页-消息之"意见征询" ；2:意见征询-新增;3:医生详情-点击图文咨询;4:修改订单-医生详情-再次咨询

    /**
     * Kept as text, not a number, so any arithmetic or formatting needs the caller to parse it and
     * to cope with null when it was never set.
     */
    private String payAmount;//支付金额
    /**
     * Also a string, so a countdown must first parse it into whole seconds ("90" becomes 90) and
     * handle null or non-numeric text itself.
     */
    private String countDownSeconds;//如果order_status=W,isOrderFreeType=0时，则为剩余支付时间s
    private String sourceType;//患者来源
    private String medicalInsuranceFlag;//是否支持医保支付
    private String replyTime;
    private String identityCard;//身份证

    private String deptName; //科室名称
    private String serviceName; //服务组名称

    private String allergiesDesc; //过敏史
    /**
     * Holds the same element type as attachList further down, but the two are independent fields.
     * Setting one leaves the other unchanged, so code that reads attachments must use the one that
     * was actually filled.
     */
    private ArrayList<ConsultAttach> attachs;
    private String confirmedTime; //接受时间
    private String diagnosis;//后诊断 or 复诊诊断
    private String furthConsultOrderId; //是否是复诊，不为空就是复诊
    private String isAllergies; //是否过敏0无 1有

    /**
     * Same element type as recordList; this class never copies either list into the other.
     */
    private ArrayList<VisitRecord> visitRecords;//就诊记录
    /**
     * Declared as the List interface, so setQuestionList accepts any List implementation, unlike
     * the other collection fields, which require ArrayList.
     */
    private List<Question> questionList;//问题列表
    private String questionUrl;//问卷地址

    private String fromType;//是否从问题列表进入
    private String consultPurpose; //咨询目的
    private String appCode; //所属服务平台
    private String serviceTime;

    private String customerId;
    private String customerName;

    private String hospitalNo;
    private String hospitalNameCn;
    private String userId;
    private String consultBillId;   // 账单号

    private String pid;
    private String patientSn;
    private String patientName;

    private String consultOrderId;  // 订单号
    private String createTime;
    private String status;//web中是(0、1、2、3、4、5、6、7、8、10)
    private String statusOther; //其他状态(杭州:D-暂无医生接单,C-无可用坐席,L-等待接单,E-排班已用完)
    /**
     * A primitive int, so it reads 0 on a new object and a caller cannot tell "never set" from an
     * explicit 0. consultTypeId is a separate string field, and nothing converts between the two.
     */
    private int consultType; //老版本的type,原来就有
    /**
     * doctorUserId, dUserId and targetId are three independent fields; writing one through its
     * setter does not update the others.
     */
    private String doctorUserId; //医生端修改 消息中是客户端的
    private String dUserId; //医生端修改 集合推送数据中是客户端的
    private int contentType;
    private String doctorUserName;
    private String doctorUserUrl;
    /**
     * An int here, while NetWSubsequent keeps sex as a string, so moving the value between the two
     * needs an explicit conversion.
     */
    private int sex;
    private String age;
    private String price;
    private String profession;
    private String illnessDesc; //病情描述
    private ArrayList<VisitRecord> recordList; //就诊记录
    private ArrayList<DocIndex> docList; //报告列表
    private ArrayList<ConsultAttach> attachList;
    /**
     * Reads false on a new object; NetWSubsequent keeps a value of the same name as a string.
     */
    private boolean isPushVote; //false方案时才能设置
    private String reserveFreetype;  //"Y"是预约视频免费
    private String freePayType;  //"Y"是 图文直接免费 ，"N"是定金

    // location的
    private String targetId; // doctorUserId
    private int activityType;// 1：发起咨询 2:继续咨询
    private String senderUserId; // 用户id
    /**
     * Any int is accepted, including negative values; nothing here increments, resets or bounds
     * the count.
     */
    private int unreadMessageCount;
    /**
     * Left at 0 until set, so in an ascending sort by this value an item with no recorded time
     * comes before every item with a positive timestamp.
     */
    private long sentTime; // 单独记录好排序
    /**
     * Kept apart from sentTime, and neither is derived from the other, so a sort must choose which
     * of the two it orders by.
     */
    private long receivedTime; // 单独记录好排序
    /**
     * A count held as text, so "3" must be parsed to 3 before comparing; compared as strings, "10"
     * would sort before "9".
     */
    private String waitCount;//排队人数
    private String payTimeOut; //等待支付时间
    private String consultPersonType; //s:选择服务组，d:向指定医生付费，c:抢单
    private String quickWaitType;//急诊的排队类型
    private String waitType;//排队类型 chat急诊图文咨询排队  reserve预约排队
    private String serviceCode; //当前订单分时段后的分组serviceCode 用在视频和电话咨询的页面判断
    private String remoteOrderId;//父订单ID
    private String medicalId;//关联的卡ID
    private String payChannelType;//支付方式，allInPay:通联支付，其他：融宝支付
    private String orderChatType;//订单聊天类型，3（急诊-图文咨询排队-创建咨询只创建消息列表）;7、10(急诊-图文咨询排队-创建咨询只创建消息列表); 4(急诊-咨询中)

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getConsultOrderId() {
        return consultOrderId;
    }

    public void setConsultOrderId(String consultOrderId) {
        this.consultOrderId = consultOrderId;
    }

    public String getIsFromNews() {
        return isFromNews;
    }

    public void setIsFromNews(String isFromNews) {
        this.isFromNews = isFromNews;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(String countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMedicalInsuranceFlag() {
        return medicalInsuranceFlag;
    }

    public void setMedicalInsuranceFlag(String medicalInsuranceFlag) {
        this.medicalInsuranceFlag = medicalInsuranceFlag;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    /**
     * The field behind this pair is declared after its accessors. Java resolves instance fields
     * anywhere in the class body, so the placement has no effect on behaviour.
     */
    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    private String where;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAllergiesDesc() {
        return allergiesDesc;
    }

    public void setAllergiesDesc(String allergiesDesc) {
        this.allergiesDesc = allergiesDesc;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
     * through this object. It is null until setAttachs is called.
     */
    public ArrayList<ConsultAttach> getAttachs() {
        return attachs;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to that list show up here; null is
     * accepted and clears the field.
     */
    public void setAttachs(ArrayList<ConsultAttach> attachs) {
        this.attachs = attachs;
    }

    public String getConfirmedTime() {
        return confirmedTime;
    }

    public void setConfirmedTime(String confirmedTime) {
        this.confirmedTime = confirmedTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    public String getIsAllergies() {
        return isAllergies;
    }

    public void setIsAllergies(String isAllergies) {
        this.isAllergies = isAllergies;
    }

    public ArrayList<VisitRecord> getVisitRecords() {
        return visitRecords;
    }

    public void setVisitRecords(ArrayList<VisitRecord> visitRecords) {
        this.visitRecords = visitRecords;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public String getOperDocUrl() {
        return operDocUrl;
    }

    public void setOperDocUrl(String operDocUrl) {
        this.operDocUrl = operDocUrl;
    }

    private String operDocUrl;

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getConsultPurpose() {
        return consultPurpose;
    }

    public void setConsultPurpose(String consultPurpose) {
        this.consultPurpose = consultPurpose;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getAppCode() {
        return appCode;
    }

    /**
     * Backed by a string field that is separate from the int consultType, so the two can hold
     * unrelated values.
     */
    public String getConsultTypeId() {
        return consultTypeId;
    }

    public void setConsultTypeId(String consultTypeId) {
        this.consultTypeId = consultTypeId;
    }

    private String consultTypeId;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getHospitalNameCn() {
        return hospitalNameCn;
    }

    public void setHospitalNameCn(String hospitalNameCn) {
        this.hospitalNameCn = hospitalNameCn;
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

    public String getPatientSn() {
        return patientSn;
    }

    public void setPatientSn(String patientSn) {
        this.patientSn = patientSn;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    /**
     * Named getdUserId, which under JavaBeans naming yields the property "dUserId". Renaming it to
     * getDUserId would change the property name to "DUserId".
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    public void setDoctorUserName(String doctorUserName) {
        this.doctorUserName = doctorUserName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorUserUrl() {
        return doctorUserUrl;
    }

    public void setDoctorUserUrl(String doctorUserUrl) {
        this.doctorUserUrl = doctorUserUrl;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public void setIllnessDesc(String illnessDesc) {
        this.illnessDesc = illnessDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<VisitRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<VisitRecord> recordList) {
        this.recordList = recordList;
    }

    public ArrayList<DocIndex> getDocList() {
        return docList;
    }

    public void setDocList(ArrayList<DocIndex> docList) {
        this.docList = docList;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public ArrayList<ConsultAttach> getAttachList() {
        return attachList;
    }

    public void setAttachList(ArrayList<ConsultAttach> attachList) {
        this.attachList = attachList;
    }


    /**
     * Follows JavaBeans boolean naming, so tools that read bean properties see "pushVote" rather
     * than the field name "isPushVote".
     */
    public boolean isPushVote() {
        return isPushVote;
    }

    /**
     * The parameter name differs from the field, so no "this." qualifier is needed. If the
     * parameter were renamed to isPushVote, this line would assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setPushVote(boolean pushVote) {
        isPushVote = pushVote;
    }

    public String getReserveFreetype() {
        return reserveFreetype;
    }

    public void setReserveFreetype(String reserveFreetype) {
        this.reserveFreetype = reserveFreetype;
    }

    public String getFreePayType() {
        return freePayType;
    }

    public void setFreePayType(String freePayType) {
        this.freePayType = freePayType;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(String waitCount) {
        this.waitCount = waitCount;
    }

    public String getPayTimeOut() {
        return payTimeOut;
    }

    public void setPayTimeOut(String payTimeOut) {
        this.payTimeOut = payTimeOut;
    }

    public String getConsultPersonType() {
        return consultPersonType;
    }

    public void setConsultPersonType(String consultPersonType) {
        this.consultPersonType = consultPersonType;
    }

    public String getQuickWaitType() {
        return quickWaitType;
    }

    public void setQuickWaitType(String quickWaitType) {
        this.quickWaitType = quickWaitType;
    }

    public String getWaitType() {
        return waitType;
    }

    public void setWaitType(String waitType) {
        this.waitType = waitType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getRemoteOrderId() {
        return remoteOrderId;
    }

    public void setRemoteOrderId(String remoteOrderId) {
        this.remoteOrderId = remoteOrderId;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public String getPayChannelType() {
        return payChannelType;
    }

    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    public String getOrderChatType() {
        return orderChatType;
    }

    /**
     * Stores the chat-type code as text without checking it against any set of values; callers
     * compare strings, so "3" and "03" differ.
     */
    public void setOrderChatType(String orderChatType) {
        this.orderChatType = orderChatType;
    }
}
