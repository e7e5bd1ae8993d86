/*
 * Names the event flags as string constants in one place, so sender and receiver share one
 * spelling. All 44 values differ, so each flag can be told apart by an exact string match.
 */
package com.landatro.mociremrb.bean.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 常量
@Retention(RetentionPolicy.SOURCE)
public @interface EventBusFlag {


    String FS_ORDER_PERSION = "FS_ORDER_PERSION";
    String ADD_OR_DELETE_CARD = "addOrDeleteCard";

    String EMR_FILTER_PARAMS = "emr_filter_params";
    String EMR_FILTER_MED_PARAMS = "emr_filter_med_params";
    String UPDATE_MINEFRAGMENT_RED_POINT = "update_minefragment_red_point";

    String SPEECH_RESULT = "speech_result";

    String UPDATE_EVALUATE_STATUS = "updateEvaluateStatus";

    // 再次网络复诊
    String FINISHNETREEXCOUNSULTAGAIN = "finishnetreexcounsultagain";
    String MSG_LIST_REFRESH = "MsgListRefresh";

    /**
     * Values do not follow the names: WX_PAY_IWXAPI is "wxPayImxpai", so refer to the constant
     * rather than retyping the string.
     */
    String WX_PAY_IWXAPI = "wxPayImxpai";
    String WX_PAY_NURSEXAPI = "wxPayNursexpai";
    String WX_PAY_SUBXAPI = "wxPaySubxpai";
    String WX_PAY_SingleXAPI = "wxPaySinglexpai";
    String ALI_PAY_IWXAPI = "aliPayImxpai";
    String ALI_PAY_NurseXAPI = "aliPayNursexpai";
    String ALI_PAY_SINGELAPI = "aliPaySingelpai";
    String ALI_PAY_SubXAPI = "aliPaySubxpai";
    /**
     * Puts "order_" in front of the WX_PAY_IWXAPI value, which gives a separate flag that an
     * equals test on the plain value does not match.
     */
    String ORDER_WXPAY_IWXAPI = "order_wxPayImxpai";
    String ORDER_ALIPAY_IWXAPI = "order_aliPayImxpai";
    String SNWXDEBRISPAY = "SNWXDEBRISPAY";
    String REMOTE_VISIT_API = "remote_visit_api";
    String RELOAD_MY_DYNAMIC_LIST = "reloadMyDynamicList";
    String CHANGE_MEMBER_INFO_LIST = "changeMemberInfoList";
    /**
     * The value PRESCRI_PTION_EXPRESS differs from the constant's name, so a literal typed from
     * the name would not match.
     */
    String PRESCRI_EXPRESS = "PRESCRI_PTION_EXPRESS";

    String SEARCH_DEFALUT_PATIENT = "resetdefaultpatient";

    String H5BackRefreshRN = "H5BackRefreshRN";
    String H5ToRN = "H5ToRN";

    /**
     * UNIONPAY is a prefix of three other values here, so match these flags with equals, not
     * startsWith.
     */
    String UNIONPAY = "UNIONPAY";
    String UNIONPAY_SINGLEFAILE = "UNIONPAY_SINGLEFAILE";
    String UNIONSINGLEPAY = "UNIONPAYSINGLE";
    String UNIONPAY_FAILE = "UNIONPAY_FAILE";
    String REMOTE_VISIT_REFRESH = "RemoteVisitFresh";

    String WX_PAY_RESULT_TEST = "wxPayResultTest";
    String UPDATE_PATIENT_LIST = "update_patient_list";
    String TOANOTHERSERVICE = "toAnotherService";
    String HYBIRD_WX_PAY = "hybirdWxPay";
    String SELECTED_ONE = "selected_one";
    String UPDATE_NPS = "UPDATE_NPS";
    String UPDATE_HOME_PAGE = "updateHomePage";
    String ORDER_WXPAY_COUNSELING="ORDER_WXPAY_COUNSELING";
    String REFRESH_FOLLOW_UP = "REFRESH_FOLLOW_UP";
    String PrivacyPolicy = "PrivacyPolicy";
    String WebPayH5 = "WebPayH5";
    String AliPayH5 = "AliPayH5";


}
