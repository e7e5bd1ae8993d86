/*
 * Holds the server routes the app calls, each as a two-element array whose index 0 is the path and
 * index 1 the API version, plus two helpers for base URLs. Callers join getUrl with element 0 and
 * send element 1 as the api-version header, as PubServiceApi does with appServices. getUrl reads
 * BaseApplication's base URL on every call, so a change of base URL reaches every later request.
 * getBaseUrl picks a server value by build mode and returns what BaseApplication.serverUrl gives
 * for it.
 */
package com.landatro.mociremrb.net;

import com.zhuxing.baseframe.BaseApplication;

/**
 * API 端点常量 — 所有服务级接口路径 + 版本号
 * 格式: { "path", "version" }
 */
public class ApiEndpoints {

    // ========== 动态域名 ==========
    /** 拼接 baseUrl (BaseApplication.setBaseUrl) + path */
    public static String getUrl(String path) {
        // Plain string concatenation, with no separator added or removed and no encoding: for a
        // base B, getUrl(appServices[0]) returns B followed by "/appinfo/getappservices". The base
        // is read at call time and not kept here.
        return BaseApplication.getBaseUrl() + path;
    }

    // ========== 公共服务 ==========
    /** 语音检索服务 */
    public static final String[] voiceSearchServices = {"/appinfo/voicesearchservices", "2.0.0"};
    /** 校验医院服务 */
    public static final String[] checkHospitalAppService = {"/appinfo/checkhospitalappservice", "2.0.0"};
    /** 电池推送 */
    public static final String[] portableBatteryPush = {"/proc2/convenienceservice/portablebatterypush", "4.0.0"};
    /** 医院信息分页查询 */
    public static final String[] queryHospitalInfoPage = {"/appinfo/hospital/queryhospitalinfopage", "2.0.0"};
    /** 静态页列表 */
    public static final String[] staticPageList = {"/appinfo/pageconf/getstaticpagelist", "2.0.0"};
    /** 刷新数据 */
    public static final String[] refreshData = {"/baseinfo/getrefreshdata", "2.0.0"};
    /** 注册 */
    public static final String[] register = {"/patientuser/user/register", "2.0.0"};
    /** 发送验证码 */
    public static final String[] sendCode = {"/patientuser/user/sendcode/", "2.6.0"};
    /** 登录 */
    public static final String[] login = {"/patientuser/user/login", "2.0.0"};
    /** 获取ticket */
    public static final String[] ticket = {"/patientuser/user/ticket", "2.0.0"};
    /** 重置密码 */
    public static final String[] resetPassword = {"/patientuser/user/resetpassword", "2.0.0"};
    /** 获取广告 */
    public static final String[] ads = {"/appinfo/getAds", "2.0.0"};
    /** 获取公共服务列表 */
    public static final String[] appServices = {"/appinfo/getappservices", "2.0.2"};
    /** 获取公告 */
    public static final String[] notes = {"/appinfo/getNotes", "2.0.0"};
    /** 最新就诊状态 */
    public static final String[] latestRecord = {"/case/lstate/getlatestrecord", "2.0.0"};
    /** 最新就诊状态(v2.0.1) */
    public static final String[] latestRecordV1 = {"/case/lstate/getlatestrecord", "2.0.1"};
    /** 病人ID和状态 */
    public static final String[] patientIdLatestRecord = {"/case/lstate/getpatientidandlatestrecord", "2.0.0"};
    /** 动态列表查询 */
    public static final String[] queryDynamicList = {"/patientuser/dynamic/querydynamiclist", "2.0.0"};
    /** 更新动态状态 */
    public static final String[] updateDynamicStatus = {"/patientuser/dynamic/updatedynamicstatusbydynamicid", "2.0.0"};
    /** 当前版本 */
    public static final String[] currentVersion = {"/appinfo/getcurrversion", "2.0.0"};
    /** 医院绑定模式 */
    public static final String[] hospBindMode = {"/appinfo/hospital/gethospbindmode", "4.0.0"};
    /** 诊断列表 */
    public static final String[] diagnosisList = {"/case/visitrecord/getdiagnosislist", "4.0.0"};
    /** 添加第三方审计日志 */
    public static final String[] addThirdAuditLog = {"/analysis/service/addthirdauditlog", "4.0.0"};

    // ========== 病人服务 ==========
    /** 查询病人列表 */
    public static final String[] queryPatientList = {"/patientuser/patient/querypatientlist", "2.0.0"};
    /** 查询病人信息列表 */
    public static final String[] queryPatientInfoList = {"/patientuser/patient/querypatientinfolist", "4.0.0"};
    /** 修改默认就诊卡 */
    public static final String[] editDefaultPatient = {"/patientuser/patient/editdefaultpatient", "2.0.0"};
    /** 类型统计 */
    public static final String[] statisticVisitType = {"/case/visitrecord/statisticvisittype", "2.0.0"};
    /** 授权查询 */
    public static final String[] queryAuth = {"/case/outreport/queryauth", "4.0.0"};
    /** 规则配置查询 */
    public static final String[] queryRuleConfig = {"/case/outreport/queryruleconfig", "4.0.0"};
    /** 就诊记录列表 */
    public static final String[] queryVisitRecordPage = {"/case/visitrecord/queryvisitrecordpage", "2.0.0"};
    /** 处方查询 */
    public static final String[] queryPrescriptionPage = {"/case/doc/queryprescriptionpage", "4.0.0"};
    /** 报告编码查询 */
    public static final String[] queryReportTypeView = {"/case/doc/queryreporttypeview", "2.0.0"};
    /** 文书查询 */
    public static final String[] queryDocIndexPage = {"/case/doc/querydocindexpage", "2.0.1"};
    /** 院外处方列表 */
    public static final String[] queryOutHospitalDrugPage = {"/case/visitrecord/queryouthospitaldrugpage", "4.0.0"};
    /** 更新就诊记录 */
    public static final String[] updateRecord = {"/case/visitrecord/updaterecord", "2.0.1"};
    /** 默认就诊卡 */
    public static final String[] queryDefaultPatient = {"/patientuser/patient/querydefaultpatient", "2.0.0"};
    /**
     * A patient-service entry at version 4.0.0 rather than 2.0.0. Callers send index 1 as the
     * version, so a route change on the server means updating both elements together.
     */
    public static final String[] getBingCardPatientMobile = {"/patientuser/patient/getbingcardpatientmobilebypid", "4.0.0"};
    /** DICM影像信息 */
    public static final String[] querySerialIdDcmInfo = {"/case/dcm/queryserialiddcminfo", "2.0.0"};
    /** 影像分组信息 */
    public static final String[] querySerialIdGroup = {"/case/dcm/queryserialidgroup", "2.0.0"};
    /** 影像数据流查询 */
    public static final String[] queryDcmStream = {"/case/dcm/querydcmstream", "2.0.0"};
    /** 添加份享记录 */
    public static final String[] addShareRecord = {"/patientuser/share/addsharerecord", "2.0.0"};
    /**
     * Share-link route next to addShareRecord under /patientuser/share/, both at version 2.0.0.
     */
    public static final String[] getShareUrl = {"/patientuser/share/getshareurl", "2.0.0"};
    /**
     * Holds the same path and version as queryPatientList, so a request built from either field is
     * identical. They are separate arrays, so editing one leaves the other unchanged.
     */
    public static final String[] queryPatientListByUser = {"/patientuser/patient/querypatientlist", "2.0.0"};

    // ========== 第三方通知 ==========
    /** 第三方通知 */
    public static final String[] cyjsNotify = {"/patientuser/push/cyjsnotify", "2.0.0"};
    /** 导航医生列表 */
    public static final String[] getGuideDoctorList = {"/proc/guide/getguidedoctorlist", "2.0.2"};
    /**
     * Begins the /case/medicalcheckup/ routes; getMedicalReport in this group is at 2.0.1, while
     * the others stay at 2.0.0.
     */
    public static final String[] getMedicalSuggest = {"/case/medicalcheckup/getmedicalsuggest", "2.0.0"};
    /** 体检总检建议 */
    public static final String[] getMedicalSummary = {"/case/medicalcheckup/getmedicalsummary", "2.0.0"};
    /** 体检报告 */
    public static final String[] getMedicalReport = {"/case/medicalcheckup/getmedicalreport", "2.0.1"};
    /** 报告流 */
    public static final String[] reportStream = {"/case/report/reportstream", "2.0.0"};
    /** 体检结果 */
    public static final String[] getMedicalResult = {"/case/medicalcheckup/getmedicalresult", "2.0.0"};

    // ========== 应用日志 ==========
    /** 上报动作日志 */
    public static final String[] appBuryingPoint = {"/log/appburyingpoint/appburyingpoint", "2.0.0"};

    // ========== 会诊 / 支付 ==========
    public static final String[] chinaumsPay = {"/furthconsult/pay/chinaumspay", "2.0.0"};
    /** 护理服务微信支付 */
    public static final String[] wechatPayNursing = {"/furthnursing/pay/wechatpay", "2.0.0"};
    /**
     * Shares the /furthnursing/pay/ prefix with wechatPayNursing but is at 2.0.1 instead of 2.0.0.
     */
    public static final String[] appointmentPay = {"/furthnursing/pay/appointmentpay", "2.0.1"};
    /**
     * Payment by treatment number under /furthconsult/furthconsult/, version 2.0.1.
     */
    public static final String[] payByTreatmentNo = {"/furthconsult/furthconsult/paybytreatmentno", "2.0.1"};
    /**
     * Same prefix as payByTreatmentNo, but a separate route with its own version, 2.0.9.
     */
    public static final String[] chinaMedPayByTreatmentNo = {"/furthconsult/furthconsult/chinamedpaybytreatmentno", "2.0.9"};
    /**
     * Payment under /proc/tranlog/ rather than a consult or nursing prefix; updateTranlogPayStatus
     * is the status route on the same prefix.
     */
    public static final String[] tranlogWechatPay = {"/proc/tranlog/wechatpay", "2.0.0"};
    /** 银联支付状态 */
    public static final String[] updateChinaumsPayStatus = {"/furthconsult/pay/updatechinaumspaystatus", "2.0.0"};
    /** 护理服务支付状态 */
    public static final String[] updateNursePayStatus = {"/furthnursing/pay/updatepaystatus", "2.0.0"};
    /**
     * Status route paired with tranlogWechatPay under /proc/tranlog/.
     */
    public static final String[] updateTranlogPayStatus = {"/proc/tranlog/updatepaystatus", "2.0.0"};
    /** 护理服务支付宝 */
    public static final String[] alipayNursing = {"/furthnursing//pay/alipay", "2.0.0"};
    /** 银联支付通道 */
    public static final String[] chinaumsPayConsult = {"/furthconsult//pay/chinaumspay", "2.0.0"};
    /** 预约订单支付 */
    public static final String[] appointChinaumsPay = {"/furthconsult/pay/appointchinaumspay", "2.0.0"};
    /** 预约订单支付状态 */
    public static final String[] appointUpdateChinaumsPayStatus = {"/furthconsult/pay/appointupdatechinaumspaystatus", "2.0.0"};
    /** 合并预约订单支付状态 */
    public static final String[] mergeUpdateChinaumsPayStatus = {"/furthconsult/pay/mergeupdatechinaumspaystatus", "2.0.0"};
    /** 问诊信息 */
    public static final String[] getVisitDetail = {"/furthconsult/furthconsult/getvisitdetail", "2.0.0"};
    /** 转诊报告 */
    public static final String[] furthConsultReport = {"/furthconsult/furthconsult/report", "2.0.0"};
    /** 查询会诊服务时间 */
    public static final String[] queryConsultTime = {"/furthconsult/furthconsult/queryconsulttime", "2.0.6"};
    /**
     * Contains the segment /consult/, so UrlBuilder.appendParamsForService with "nurse" would turn
     * it into /nurseconsult/fragment/pay/newpay if this path were passed there.
     */
    public static final String[] newPay = {"/consult/fragment/pay/newpay", "4.0.0"};
    /**
     * Uses the doubled /furthconsult/furthconsult/ prefix; getSurplusNoticesCountAlt is the same
     * route name with a single /furthconsult segment.
     */
    public static final String[] getSurplusNoticesCount = {"/furthconsult/furthconsult/getsurplusnoticescount", "2.0.0"};
    /**
     * Differs from getSurplusNoticesCount only by the single /furthconsult segment; both are at
     * version 2.0.0.
     */
    public static final String[] getSurplusNoticesCountAlt = {"/furthconsult/getsurplusnoticescount", "2.0.0"};
    /**
     * cancelConsultAtPayment2 holds the single-segment form of this path.
     */
    public static final String[] cancelConsultAtPayment = {"/furthconsult/furthconsult/cancelconsultatpayment", "2.0.0"};
    /**
     * Its last segment, historymassage, also ends chatHistoryMessage and quickHistoryMessage, so
     * searching for that string finds all three routes.
     */
    public static final String[] historyMessage = {"/furthconsult/chat/historymassage", "2.0.0"};
    /**
     * Read side of the /furthconsult/evaluate/ routes; saveVote writes under the same prefix at
     * the same version.
     */
    public static final String[] getVoteByFurthConsultOrderId = {"/furthconsult/evaluate/getvotebyfurthconsultorderid", "2.0.0"};
    public static final String[] saveVote = {"/furthconsult/evaluate/savevote", "2.0.0"};
    /**
     * Read from /furthconsult/doctorconf/ rather than the evaluate prefix used by the vote routes.
     */
    public static final String[] getEvaluateShow = {"/furthconsult/doctorconf/getevaluateshow", "2.0.0"};
    /**
     * The share routes continue here; stopShareReport is at 2.0.1 while this one is at 2.0.0.
     */
    public static final String[] getShareReports = {"/patientuser/share/getsharereports", "2.0.0"};
    /**
     * Under /patientuser/user/ at version 4.0.0, and a separate entry from the bare /token route.
     */
    public static final String[] getOpenApiToken = {"/patientuser/user/getopenapitoken", "4.0.0"};
    public static final String[] stopShareReport = {"/patientuser/share/stopsharereport", "2.0.1"};
    /**
     * Sits under /case/outhosmedicine/, a prefix no other entry in this table uses.
     */
    public static final String[] getOutHospitalMedicine = {"/case/outhosmedicine/getouthospitalmedicine", "2.0.0"};

    /**
     * A login route separate from login, though both sit under /patientuser/user/ at 2.0.0.
     */
    public static final String[] gdAppWhChatLogin = {"/patientuser/user/gdappwhchatlogin", "2.0.0"};
    /**
     * Starts the /case2/discharge/ routes; VALUES further down uses the same prefix.
     */
    public static final String[] dischargePage = {"/case2/discharge/dischargepage", "2.0.0"};
    public static final String[] getVisitRecordDischarge = {"/case2/discharge/getvisitrecord", "2.0.0"};
    /**
     * Paged message query. The /push/message/ routes continue with listMessageTitles through
     * deleteMoreMessages, all at 2.0.0.
     */
    public static final String[] queryMessageByPage = {"/push/message/querybypage", "2.0.0"};

    // ========== 预约/消息 ==========
    public static final String[] listMessageTitles = {"/push/message/listtitles", "2.0.0"};
    public static final String[] updateMessage = {"/push/message/update", "2.0.0"};
    /**
     * Bulk counterpart of updateMessage on the same prefix.
     */
    public static final String[] updateAllMessages = {"/push/message/updateall", "2.0.0"};
    public static final String[] deleteMoreMessages = {"/push/message/deletemore", "2.0.0"};
    /**
     * Same /appinfo/hospital/ prefix as queryHospitalInfoPage and hospBindMode.
     */
    public static final String[] queryHospitalInfoByServiceCode = {"/appinfo/hospital/queryhospitalinfobyservicecode", "2.0.0"};
    /**
     * wechatPayNursing and wechatPayFragment end in the same wechatpay segment but under other
     * prefixes, so each is a distinct route.
     */
    public static final String[] wechatPayConsult = {"/furthconsult/pay/wechatpay", "2.0.0"};
    public static final String[] appointWechatPay = {"/furthconsult/pay/appointwechatpay", "2.0.0"};
    /**
     * Appointment status route on /furthconsult/pay/, beside appointUpdateChinaumsPayStatus, which
     * uses the same prefix.
     */
    public static final String[] appointUpdatePayStatus = {"/furthconsult/pay/appointupdatepaystatus", "2.0.0"};
    public static final String[] updatePayStatusConsult = {"/furthconsult/pay/updatepaystatus", "2.0.0"};
    /**
     * getFurthConsultOrderMsg2 holds the single-segment form of this path.
     */
    public static final String[] getFurthConsultOrderMsg = {"/furthconsult/furthconsult/getfurthconsultordermsg", "2.0.0"};
    /**
     * Version 2.0.1, unlike the 2.0.0 entries around it.
     */
    public static final String[] getIndexMsg = {"/patientuser/indexmsg/getmsg", "2.0.1"};
    public static final String[] getEasyVisitDetail = {"/furthconsult/furthconsult/geteasyvisitdetail", "2.0.0"};

    // ========== 线上问诊(护理/快速/住院) ==========
    public static final String[] queryWaitBreastOrder = {"/quick/consult/breast/querywaitbreastorder", "2.0.0"};
    /**
     * Version 4.0.0, unlike the 2.0.0 /quick/consult/breast/ entries around it.
     */
    public static final String[] queryInpatientOrderDetail = {"/quick/consult/inpatient/queryinpatientorderdetail", "4.0.0"};
    public static final String[] selectBreastAppHistoryMsgs = {"/quick/consult/breast/selectapphistorymsgs", "2.0.0"};
    /**
     * Version 2.0.6, the same as queryConsultTime.
     */
    public static final String[] changeToOwnExpense = {"/furthconsult/furthconsult/changetoownexpense", "2.0.6"};
    /**
     * selectPhysicianAppHistoryMsgs2 has this exact path and differs only in version: 2.0.1
     * against 2.0.0.
     */
    public static final String[] selectPhysicianAppHistoryMsgs = {"/consult/fragment/physician/selectapphistorymsgs", "2.0.0"};
    /**
     * The /consult/fragment/order/ routes start here. For example,
     * UrlBuilder.appendParamsForService with "nurse" rewrites this path to
     * /nurseconsult/fragment/order/cancelconsult, while with a null or empty service name it stays
     * as is.
     */
    public static final String[] cancelConsult = {"/consult/fragment/order/cancelconsult", "2.0.0"};
    public static final String[] firstReply = {"/consult/fragment/order/firstreply", "2.0.0"};
    public static final String[] getAttachListByConsultBillId = {"/consult/fragment/order/getattachlistbyconsultbillid", "2.0.0"};
    public static final String[] getConsultPageByUserId = {"/consult/fragment/order/getconsultpagebyuserid", "2.0.0"};
    public static final String[] getVoteByConsultId = {"/consult/fragment/order/getvotebyconsultid", "2.0.0"};
    public static final String[] isOpenEvaluate = {"/consult/fragment/order/isopenevaluate", "2.0.0"};
    /** 查询预约服务剩余时间失效时间以及提问次数 */
    public static final String[] queryRemainTimeAndNumbers = {"/consult/fragment/order/queryremaintimeandnumbers", "2.0.0"};
    /**
     * Ends in savevote like saveVote, but under /consult/fragment/order/ instead of
     * /furthconsult/evaluate/.
     */
    public static final String[] saveConsultVote = {"/consult/fragment/order/savevote", "2.0.0"};
    /** 查询关联的提问次数是否够了，不够则直接更改预约单为关闭 */
    public static final String[] updateStatusByUpperLimit = {"/consult/fragment/order/updatesatusbyupperlimit", "2.0.0"};

    // ========== 线上会诊/支付 ==========
    public static final String[] alipayConsult = {"/consult/fragment/pay/alipay", "2.0.0"};
    /**
     * Status route on /consult/fragment/pay/, the prefix shared by alipayConsult,
     * wechatPayFragment and newPay.
     */
    public static final String[] updatePayStatusFragment = {"/consult/fragment/pay/updatepaystatus", "2.0.0"};
    public static final String[] wechatPayFragment = {"/consult/fragment/pay/wechatpay", "2.0.0"};
    /**
     * Both routes sit on /furthconsult/furthconsult/; completeConsult is at 2.0.2 and
     * countdownFinish at 2.0.0.
     */
    public static final String[] completeConsult = {"/furthconsult/furthconsult/completeconsult", "2.0.2"};
    public static final String[] countdownFinish = {"/furthconsult/furthconsult/countdownfinish", "2.0.0"};
    /**
     * cancelRemoteOrder, selectRemoteAppHistoryMsgs and remoteVisitOrderBack share this
     * /consult/remotevisit/ prefix.
     */
    public static final String[] remoteVisitOrderInfo = {"/consult/remotevisit/remotevisitorderinfo", "2.0.0"};
    public static final String[] remindDoctor = {"/furthconsult/furthconsult/reminddoctor", "2.0.0"};
    /**
     * Same /appinfo/informed/ prefix as isReadInformed; confirmInformed, by contrast, posts under
     * /patientuser/user/.
     */
    public static final String[] selectInformedTemplate = {"/appinfo/informed/selecttemplate", "2.0.0"};


    // ========== 预约服务 ==========
    public static final String[] confirmInformed = {"/patientuser/user/confirminformed", "2.0.0"};
    /**
     * bindInviteCode and verifyInviteCode share the /consult/appoint/ prefix and version 2.0.0.
     */
    public static final String[] bindInviteCode = {"/consult/appoint/bindinvitecode", "2.0.0"};
    public static final String[] verifyInviteCode = {"/consult/appoint/verifyinvitecode", "2.0.0"};
    public static final String[] getServiceList = {"/consult/appoint/getservicelist", "2.0.0"};
    public static final String[] getPeriodEarliestFurthOrderPatient = {"/furthconsult/furthconsult/getperiodearliestfurthorderpatient", "2.0.0"};
    /**
     * generateAppointOrder and getSupplementOffline are at 2.0.2; the rest of this group is at
     * 2.0.0.
     */
    public static final String[] generateAppointOrder = {"/furthconsult/furthconsult/generateappointorder", "2.0.2"};
    public static final String[] getSupplementOffline = {"/furthconsult/furthconsult/getsupplementoffline", "2.0.2"};
    public static final String[] getSign = {"/baseinfo/sign/getsign", "2.0.0"};

    // ========== Token ==========
    public static final String[] token = {"/token", "2.0.0"};

    // ========== 快速问诊客户端 ==========
    public static final String[] quickHistoryMessage = {"/quick/consult/customer/order/historymassage", "2.0.0"};
    /**
     * At 2.0.1, beside quickHistoryMessage at 2.0.0 on the same /quick/consult/customer/ prefix.
     */
    public static final String[] queryCustomerOrderDetail = {"/quick/consult/customer/querycustomerorderdetail", "2.0.1"};

    // ========== 服务 ==========
    public static final String[] getServiceHospital = {"/appinfo/getservicehospital", "2.0.0"};

    /**
     * Query under /case2/druginstructconfig/ at version 4.0.0.
     */
    public static final String[] queryDrugInstructConfig = {"/case2/druginstructconfig/query", "4.0.0"};

    // ========== 转诊/远程会诊 ==========
    /** 取消转诊单 */
    public static final String[] cancelRemoteOrder = {"/consult/remotevisit/cancelremoteorder", "2.0.0"};
    /**
     * The selectapphistorymsgs segment recurs for breast, physician and inpatient routes, each on
     * its own prefix, so the prefix is what tells them apart.
     */
    public static final String[] selectRemoteAppHistoryMsgs = {"/consult/remotevisit/selectapphistorymsgs", "2.0.0"};
    public static final String[] remoteVisitOrderBack = {"/consult/remotevisit/remotevisitorderback", "2.0.0"};
    /**
     * Served from the /push/rongcloud/ prefix, the same one getRongCloudToken uses.
     */
    public static final String[] getTencentUserSig = {"/push/rongcloud/gettencentusersig", "2.0.0"};

    // ========== 聊天 ==========
    /** 聊天历史消息 */
    public static final String[] chatHistoryMessage = {"/chat/historymassage", "2.0.0"};
    /**
     * Same /quick/consult/inpatient/ prefix as queryInpatientOrderDetail, but at 2.0.0 instead of
     * 4.0.0.
     */
    public static final String[] selectInpatientAppHistoryMsgs = {"/quick/consult/inpatient/selectapphistorymsgs", "2.0.0"};
    /**
     * Same path as selectPhysicianAppHistoryMsgs; only the version, 2.0.1, sets the two apart.
     */
    public static final String[] selectPhysicianAppHistoryMsgs2 = {"/consult/fragment/physician/selectapphistorymsgs", "2.0.1"};

    /**
     * Single-segment form of getFurthConsultOrderMsg's path, at the same version.
     */
    public static final String[] getFurthConsultOrderMsg2 = {"/furthconsult/getfurthconsultordermsg", "2.0.0"};

    /**
     * Single-segment form of furthConsultReport's path.
     */
    public static final String[] furthConsultReport2 = {"/furthconsult/report", "2.0.0"};
    /**
     * Single-segment form of cancelConsultAtPayment's path.
     */
    public static final String[] cancelConsultAtPayment2 = {"/furthconsult/cancelconsultatpayment", "2.0.0"};
    /** 查询融云token */
    public static final String[] getRongCloudToken = {"/push/rongcloud/gettoken", "2.0.0"};

    /**
     * At 4.0.0 under /appinfo/informed/, while selectInformedTemplate on that prefix is at 2.0.0.
     */
    public static final String[] isReadInformed = {"/appinfo/informed/isreaded", "4.0.0"};
    /**
     * Route under /case/cloud/ at version 4.0.0.
     */
    public static final String[] getPhotographicFilm = {"/case/cloud/getphotographicfilm", "4.0.0"};
    /** 查询小助手数量 */
    public static final String[] queryMedicalAssistantCount = {"/proc2/medical/querymedicalassistantcount", "4.0.0"};

    // ========== 调用方使用、目录原缺的接口（路径按目录的命名补齐）==========
    /** 便民服务列表（加密） */
    public static final String[] serviceList = {"/proc2/convenienceservice/getservicelist", "4.0.0"};
    /** 上报出院结算通知 */
    public static final String[] VALUES = {"/case2/discharge/updatenotice", "2.0.0"};
    /** 线下复诊转线上 */
    public static final String[] OFFLINE_NET_REEX = {"/furthconsult/furthconsult/offlinenetreex", "2.0.0"};
    /** 就诊记录列表（加密，按医院定制） */
    public static final String[] VISIT_RECORDS_CUSTOM = {"/case/visitrecord/queryvisitrecordpage", "4.0.0"};
    /** 文书查询（加密，按医院定制） */
    public static final String[] DOC_INDEX_PAGE_CUSTOM = {"/case/doc/querydocindexpage", "4.0.0"};

    // ========== Base URLs ==========
    public static String getBaseUrl(String devMode) {
        // devMode is dereferenced, so a null mode throws NullPointerException. The comparisons are
        // exact and case-sensitive.
        if (devMode.equals("_gray") || devMode.equals("_online")) {
            // The "_gray" and "_online" modes share this one server value.
            return BaseApplication.serverUrl("http://192.168.106.96:10010");
        } else if (devMode.equals("_test")) {
            // The "_test" mode. Any other string, such as "_dev", reaches the final return, which
            // passes the same server value.
            return BaseApplication.serverUrl("https://test-h5.example/app/");
        }
        // Fallback for every mode not matched above.
        return BaseApplication.serverUrl("https://test-h5.example/app/");
    }
}
