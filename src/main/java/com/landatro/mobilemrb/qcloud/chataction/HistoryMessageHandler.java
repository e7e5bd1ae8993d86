/*
 * Handles taps on custom chat history messages. Prescription, survey report and medical record
 * messages become an H5 page request, visit and report messages show a short toast, and the other
 * callbacks do nothing. openH5Page gathers the current user id, a stored ticket and key material
 * from H5Bridge, then JSON-encodes them together with page-specific post data. It URL-encodes that
 * JSON into a data query parameter and adds the page name as the hash route. Finally it posts the
 * URL on EventBus as an H5OpenEvent.
 */
package com.landatro.mobilemrb.qcloud.chataction;

import com.zhuxing.baseframe.BaseApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mobilemrb.qcloud.event.H5OpenEvent;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.DesignMessage.BedReservationContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.FollowUpContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.PrescribeMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.ReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.SurveyReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.VisitMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.WMedicalReMsgContent;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryMessageHandler implements HistoryMessageClickImpl {


    /**
     * Each page name is used twice: as the hash route after "#/" and as the selector for which id
     * key goes into postData.
     */
    public static String internetPrescriptionPage = "internetPrescription";
    public static String inspectDetailPage ="inspectDetail";
    public static String caseDetailPage ="caseDetail";
    public static String evaluatePage = "evaluate"; //评价



    @Override
    public void openPrescribe(String type, PrescribeMessageContent bean) {
        // The prescription page gets an empty id. Its type matches neither branch in openH5Page,
        // so postData stays an empty map.
        openH5Page(internetPrescriptionPage,"");
    }

    @Override
    public void openAttention() {

    }

    @Override
    public void openSurveyReport(String type, SurveyReportMessageContent bean) {
        String orderId = bean.getOrderId();
        openH5Page(inspectDetailPage,orderId);
    }

    @Override
    public void openWMedical(String type, WMedicalReMsgContent bean) {
        openH5Page(caseDetailPage,bean.getMedicalRecordId());
    }

    @Override
    public void openBedReservation(BedReservationContent content) {

    }

    @Override
    public void openComment() {

    }

    @Override
    public void openFollowUp(FollowUpContent bean) {

    }

    @Override
    public void openVisit(VisitMessageContent bean) {
        ToastUtil.toastShortMessage("打开h5");
    }

    @Override
    public void openReport(ReportMessageContent bean) {
        ToastUtil.toastShortMessage("打开h5");
    }

    @Override
    public void openFile(String remotUrl) {

    }

    // Builds the H5 page URL with the encoded session data and posts it as an open event
    private void openH5Page(String type,String id){
        try {
            User currentUser = AppCache.getInstance().getCurrentUser();
            String ticket = PreferenceStore.getInstance().getString("ticket");
            Map<String,Object> paramsMap = new HashMap<>();
            Map<String,Object> accoutMap = new HashMap<>();
            Map<String,Object> postDataMap = new HashMap<>();
            // Only inspectDetail and caseDetail add an id. For example, type caseDetail with id
            // "7" gives postData {"medicalRecordId":"7"}.
            if (inspectDetailPage.equals(type)){
                postDataMap.put("orderId",id);
            }else if(caseDetailPage.equals(type)){
                postDataMap.put("medicalRecordId",id);
            }
            accoutMap.put("userId",currentUser.getUserId());
            paramsMap.put("ticket",ticket);
            paramsMap.put("appAesKey", H5Bridge.getAesKey());
            paramsMap.put("priKey",H5Bridge.getRsaPrivateKey());
            paramsMap.put("accountInfo",accoutMap);

            paramsMap.put("postData",postDataMap);
            Gson gson =new Gson();
            // URL encoding keeps the JSON braces, quotes and colons from breaking the query
            // string.
            String encode = URLEncoder.encode(gson.toJson(paramsMap), "UTF-8");
            String url = BaseApplication.serverUrl("http://192.168.106.96:10010/?data=" + encode + "#/"+type);
            H5OpenEvent h5OpenEvent = new H5OpenEvent();
            h5OpenEvent.setUrl(url);
            h5OpenEvent.setType(1);

            // Opening the page is left to an EventBus subscriber. If none is registered when this
            // posts, nothing opens.
            EventBus.getDefault().post(h5OpenEvent);
        }catch (Exception e){

        }
    }


}
