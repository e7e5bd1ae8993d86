/*
 * Declares the callbacks a home screen implements to receive results: lists of adverts, patients,
 * visit records, notices, services, messages, dynamic records and hospitals, plus payment details
 * and plain error or empty signals. Each method takes the loaded data, a message string, or
 * nothing for states that carry no payload.
 */
package com.landatro.mobilemrb.ui.main.home;

import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;

import java.util.List;

public interface HomeView {

    void updateAds(List<Advert> advertList);

    void bindVerifiy(String msg);

    void isPatientInfo(List<Patient> mlist);

    /**
     * Takes no arguments, so an implementation gets no error detail with this signal.
     */
    void isPatientError();

    void updateMemberList(List<Patient> members);

    void updateLatestRecord(List<VisitRecordL> vrlist);

    /**
     * Paired with showErrorLatestRecord, this lets an implementation tell an empty result apart
     * from a failed load.
     */
    void showNoLatestRecord();

    void showErrorLatestRecord();

    void updateNotes(List<AisNotice> aism);

    void updateAppSer(List<AisAppPubService> ais);

    void updateSingle(String msg);

    void isCheckError(String msg);

    void commitWxPay(WxPayInfo wx);

    void commitSingelWxPay(WxPayInfo wx);

    /**
     * This method, commitAliPay and commitNurAliPay take the same WxPayInfo type as the WxPay
     * commits.
     */
    void commitSingelAliPay(WxPayInfo msg);

    void commitSubWxPay(WxPayInfo msg);

    void commitAliPay(WxPayInfo msg);

    void upDataWxPay();

    void upDataSingleWxPay();

    void upDataSubWxPay();
    void beHospitalToken(String msg, AisAppPubService ais);

    void commitNurseWxPay(WxPayInfo msg);
    void commitNurAliPay(WxPayInfo wx);

    void upDataNurWxPay();

    void ybindVerifiy(String msg);

    void resoleAppToken(String s);
    //获取运营消息服务

    void isMsgService(IndexMsgVo indexMsgVo);

    void updateMsgView(List<IndexMsgVo> indexMsgVoList);

    //获取微医服务是否开启

    void isCheckService(DynamicRecord dyRecord);

    void updateDynamicRecord(List<DynamicRecord> dyRecordList);

    void showErrorDynamicRecord();

    void setMedicalProcedure(QueryAntcount datas);

    void updateNoticeRecord(List<NoticeBean> noticeBeanList);

    void updateNurseService(List<HospitalInfoVo> hospitalInfoVoList);
    //是否绑定模式

    void isBindmode(String imgurl);
}
