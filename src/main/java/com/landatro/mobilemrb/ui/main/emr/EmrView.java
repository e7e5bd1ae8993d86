/*
 * Callbacks through which the results of the EMR data requests reach the screen: the patient list,
 * report types, document index pages, visit records and their statistics, diagnoses, and
 * authorization checks. Several results come as an update method paired with an empty or error
 * method; the error methods take the failure message.
 */
package com.landatro.mobilemrb.ui.main.emr;

import com.landatro.mociremrb.bean.CaseRuleConfigVo;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAuthInfo;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.StatisticVisitType;

import java.util.List;

public interface EmrView {

    void showDelay2GetData();

    void updatePatientList(List<Patient> patientList);

    void showNoPatient();

    void updateReportTypeView(List<ReportType> reportTypeList);

    void emptyDocIndexPage(boolean forRefresh);

    void updateDocIndexPage(PageInfoOfDocIndex pageInfo);

    void errorDocIndexPage(String errMsg);

    void emptyVisitRecordList();

    void updateVisitRecordList(PageInfoOfVisitRecord pageInfo);

    void errorVisitRecordList(String errMsg);

    void updateVisitTypeStatistic(List<StatisticVisitType> list);

    void updateDiag(List<DiagnosisInfo> diagnosisInfos);

    void errorReportTypeView(String errMsg);

    /**
     * 确权成功
     */
    void confirmAuthor(CaseRuleConfigVo response);

    /**
     * 确权失败
     */
    void confirmError();

    /**
     * 查询授权信息
     */
    void queryAuthData(QueryAuthInfo queryAuthInfo);

    /**
     * Failure counterpart of queryAuthData; it receives the message text.
     */
    void queryAuthError(String message);
}
