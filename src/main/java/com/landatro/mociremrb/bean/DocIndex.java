/*
 * A serializable record for one archived document or report, holding its ids, hospital, patient,
 * visit, report file details and several existence or evaluation flags. Most String getters turn
 * null into "", so callers can test with isEmpty or equals without null checks. getHospitalName,
 * getParam, getPdfFileIsExist and getResourceFlag are the exceptions and return the raw field. The
 * two int fields, existFlag and dataResource, read 0 when never set. extraValue carries JSON text
 * that DocViewHooks.showOrderingDept parses to fill an ordering-department label.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * @Description: 档案索引
 */
public class DocIndex implements Serializable {

    /**
     * 档案id
     */
    private String docId;
    /**
     * 档案数据的rowKey
     */
    private String docRowkey;
    /**
     * 报告文件是否存在
     */
    private int existFlag;
    /**
     * 文件类型
     */
    private String fileType;
    /**
     * 医院编号
     */
    private String hospitalNo;
    /**
     * 影像号
     */
    private String imageAccNo;
    /**
     * 图片文件是否存在
     */
    private String imageFileIsExist;
    /**
     * 检查部位类型
     */
    private String partFirstClassCode;
    /**
     * 患者id
     */
    private String patientId;
    /**
     * 报告单类型
     */
    private String reportClass;
    /**
     * 报告时间
     */
    private String reportDateTime;
    /**
     * 报告文件名称
     */
    private String reportName;
    /**
     * 报告文件号
     */
    private String reportNo;
    /**
     * 报告文件类型
     */
    private String reportType;
    /**
     * 报告文件存储服务url
     */
    private String reportUrl;
    /**
     * 是否存在报告
     */
    private String resourceFlag;
    /**
     * 就诊时间
     */
    private String visitDateTime;
    /**
     * 就诊id
     */
    private String visitId;

    /**
     * An int field, so it reads 0 until set, and 0 can't be told apart from an explicit 0.
     */
    private int dataResource;//数据来源

    private String reportDoctorName;//检查医生

    private String pdfFileIsExist;//pdf文件是否存在

    /**
     * Kept as raw JSON text here; parsing happens where it is read, such as in
     * DocViewHooks.showOrderingDept.
     */
    private String extraValue;//检验单附加值字段，一个json格式的字符串

    private String hospitalName;//医院名称

    private String param;//传递参数

    private String isEvaluate; //是否评价过

    /**
     * This getter and those for param and pdfFileIsExist return null when the field is unset,
     * unlike most getters in this class.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getDataResource() {
        return dataResource;
    }

    public void setDataResource(int dataResource) {
        this.dataResource = dataResource;
    }

    public String getPdfFileIsExist() {
        return pdfFileIsExist;
    }

    public void setPdfFileIsExist(String pdfFileIsExist) {
        this.pdfFileIsExist = pdfFileIsExist;
    }

    /**
     * 档案id
     */
    public String getDocId() {
        // null becomes "", so an unset id and an empty id look the same to callers.
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocRowkey() {
        return docRowkey == null ? "" : docRowkey;
    }

    public void setDocRowkey(String docRowkey) {
        this.docRowkey = docRowkey;
    }

    /**
     * 报告文件是否存在
     */

    public int getExistFlag() {
        // Reported as an int, while imageFileIsExist and pdfFileIsExist are Strings, so each kind
        // of presence flag has to be compared with its own type.
        return existFlag;
    }

    public void setExistFlag(int existFlag) {
        this.existFlag = existFlag;
    }

    /**
     * 文件类型
     */
    public String getFileType() {
        return fileType == null ? "" : fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 医院编号
     */
    public String getHospitalNo() {
        return hospitalNo == null ? "" : hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    /**
     * 影像号
     */
    public String getImageAccNo() {
        return imageAccNo == null ? "" : imageAccNo;
    }

    public void setImageAccNo(String imageAccNo) {
        this.imageAccNo = imageAccNo;
    }

    /**
     * 图片文件是否存在
     */
    public String getImageFileIsExist() {
        return imageFileIsExist == null ? "" : imageFileIsExist;
    }

    public void setImageFileIsExist(String imageFileIsExist) {
        this.imageFileIsExist = imageFileIsExist;
    }

    /**
     * 检查部位类型
     */
    public String getPartFirstClassCode() {
        return partFirstClassCode == null ? "" : partFirstClassCode;
    }

    public void setPartFirstClassCode(String partFirstClassCode) {
        this.partFirstClassCode = partFirstClassCode;
    }

    /**
     * 患者id
     */
    public String getPatientId() {
        return patientId == null ? "" : patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * 报告单类型
     */
    public String getReportClass() {
        return reportClass == null ? "" : reportClass;
    }

    public void setReportClass(String reportClass) {
        this.reportClass = reportClass;
    }

    /**
     * 报告时间
     */
    public String getReportDateTime() {
        return reportDateTime == null ? "" : reportDateTime;
    }

    public void setReportDateTime(String reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

    /**
     * 报告文件名称
     */
    public String getReportName() {
        return reportName == null ? "" : reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * 报告文件号
     */
    public String getReportNo() {
        return reportNo == null ? "" : reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    /**
     * 报告文件类型
     */
    public String getReportType() {
        return reportType == null ? "" : reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * 报告文件存储服务url
     */
    public String getReportUrl() {
        return reportUrl == null ? "" : reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * 是否存在报告
     */
    public String getResourceFlag() {
        // Returned raw and may be null, so calling a method on the result without a check can
        // throw.
        return resourceFlag;
    }

    public void setResourceFlag(String resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    /**
     * 就诊时间
     */
    public String getVisitDateTime() {
        return visitDateTime == null ? "" : visitDateTime;
    }

    public void setVisitDateTime(String visitDateTime) {
        this.visitDateTime = visitDateTime;
    }

    /**
     * 就诊id
     */
    public String getVisitId() {
        return visitId == null ? "" : visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    /**
     * 检验单附加值字段
     */
    public String getExtraValue() {
        // Returns "" for null, so showOrderingDept's TextUtils.isEmpty check skips parsing both
        // when the field is unset and when it is empty.
        return extraValue == null ? "" : extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }


    public String getReportDoctorName() {
        return reportDoctorName == null ? "" : reportDoctorName;
    }

    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }

    /**
     * A String flag with null mapped to "", so an entry that was never marked reads as "".
     */
    public String getIsEvaluate() {
        return isEvaluate == null ? "" : isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }
}
