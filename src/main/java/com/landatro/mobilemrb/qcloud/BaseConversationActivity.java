/*
 * Serves as the abstract base for chat conversation screens. On creation it ensures an IM login,
 * hides the keyboard and installs a listener through ChatManager; onResume repeats the login check
 * and onDestroy removes the listener. Message clicks are routed by tips type to status hooks, and
 * long clicks by getConsultType() to send hooks; these hooks are empty here and are meant to be
 * overridden. History-message callbacks either build an H5 address that openH5 posts as an event,
 * or hand a URL to ImLoginManager. The shared ImLoginManager.publicParameters is read and replaced
 * along these paths.
 */
package com.landatro.mobilemrb.qcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mobilemrb.qcloud.callback.MessageActionListener;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.landatro.mobilemrb.qcloud.chataction.HistoryMessageHandler;
import com.landatro.mobilemrb.qcloud.event.H5OpenEvent;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.landatro.mociremrb.cache.AppCache;
import com.google.gson.Gson;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.DesignMessage.BedReservationContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.FollowUpContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.PrescribeMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.ReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.SurveyReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.VisitMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.WMedicalReMsgContent;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 私信聊天详情页面父类
 */
public abstract class BaseConversationActivity extends BaseCmActivity implements ResponseListener, HistoryMessageClickImpl {
    /**
     * Lets the first-reply hook run at most once per activity instance, on the first clicked
     * message whose tips type is 0.
     */
    private volatile boolean isFirstNewMsg = true;
    /**
     * Subclasses return one of the name strings matched in onMessageLongClick; any other value
     * makes long clicks do nothing.
     */
    protected abstract String getConsultType();
    protected abstract boolean isShowCancelButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login comes first, then keyboard hiding, then listener setup.
        loginTencent();
        hideSoftKeyboard(this);
        // 配置你自己的监听器，处理Push
        dealReceveMessage();
    }

    private void loginTencent() {
        String loginUserId = BaseManager.getInstance().getLoginUser();
        // Logs in when the SDK is not logged in, or when it is logged in as a user other than the
        // one in publicParameters. The callback takes no action on either outcome.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED || !ImLoginManager.publicParameters.getUserId().equals(loginUserId)) {
            ImLoginManager.getInstance().login(ImLoginManager.publicParameters.getUserId(), true, new V2TIMCallback() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginTencent();
    }

    /**
     * 功能：隐藏界面底部输入法
     *
     * @param activity 参数：上下文
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void dealReceveMessage() {

        // setConversationListener is static; onDestroy sets it back to null.
        ChatManager.setConversationListener(new MessageActionListener() {
            @Override
            public void onMessageClick(MessageInfo info) {

                // Each click re-parses the "consult_info" extra, replaces the shared
                // publicParameters and copies consultBillId into furthConsultOrderId.
                String currentOrder = getIntent().getStringExtra("consult_info");
                if (!StringUtils.isEmpty(currentOrder)) {
                    ImLoginManager.publicParameters = JSON.parseObject(currentOrder, PublicParameters.class);
                    if (null != ImLoginManager.publicParameters) {
                        ImLoginManager.publicParameters.setFurthConsultOrderId(ImLoginManager.publicParameters.getConsultBillId());
                    }
                    //滤除推送不符合当前会话

                    if (!StringUtils.isEmpty(info.getTimMessage().getGroupID())) { //群消息
                        if (!TextUtils.equals(info.getTimMessage().getGroupID(), ImLoginManager.publicParameters.getConsultBillId())) {
                            return;
                        }
                    }
                }
                if (info.getTipsType() == 0 && isFirstNewMsg) {
                    isFirstNewMsg = false;
                    dealHealthConversationFristReply();
                }
                if (info == null) {
                    return;
                }

                // Tips types map to fixed status strings for setNetRevistStatusChange, for example
                // 707 or 708 giving "-550" and 706 or 735 giving "200"; 709 and 716 share "-540".
                // Unlisted types do nothing.
                switch (info.getTipsType()) {
                    case 819:
                        setInHospitalConversationStatusChange(info.getTipsType() + "");
                        break;
                    case 11:
                        setBreastConversationStatusChange(info.getTipsType() + "", info.getStatusOther() + "");
                        break;
                    case 707:
                    case 708:
                        setNetRevistStatusChange("-550", "");
                        break;
                    case 706:
                    case 735:
                        setNetRevistStatusChange("200", "");
                        break;
                    case 703:
                        setNetRevistStatusChange("40", "");
                        break;
                    case 702:
                        // Type 702 is forwarded only while HttpClientHolder reports itself
                        // disabled.
                        if (!HttpClientHolder.getInstance().isEnabled()) {
                            setNetRevistStatusChange("30", "");
                        }
                        break;
                    case 704:
                    case 705:
                        setNetRevistStatusChange("-530", "");
                        break;
                    case 709:
                        setNetRevistStatusChange("-540", "");
                        break;
                    case 716:
                        setNetRevistStatusChange("-540", "");
                        break;
                    case 710:
                        setNetRevistStatusChange("-520", "");
                        break;
                    case 33:
                    case 745:
                    case 746:
                    case 747:
                    case 748:
                        // These types pass their own number as text, so 745 becomes "745".
                        setHealthConversationStatusChange(info.getTipsType() + "");
                        break;
                }
            }

            @Override
            public void onMessageLongClick(MessageInfo info) {
                String sender = getConsultType();
                // Both health names share one handler; unmatched names fall through with no
                // action.
                switch (sender) {
                    case "HealthConversationActivity":
                    case "FragmentConsultActivity":
                        dealHealthConversationSendMessage(info);
                        break;
                    case "NetReexConversationActivity":
                        dealNetReexConversationSendMessage(info);
                        break;
                }
            }
        });
    }

    /**
     * Default hooks are empty; subclasses override the ones their conversation type needs.
     */
    protected void setInHospitalConversationStatusChange(String type) {

    }

    protected void setBreastConversationStatusChange(String type, String content) {

    }

    protected void setNetRevistStatusChange(String type, String content) {

    }

    protected void setHealthConversationStatusChange(String type) {

    }

    protected void dealHealthConversationFristReply() {

    }

    protected void dealHealthConversationSendMessage(MessageInfo message) {

    }

    protected void dealNetReexConversationSendMessage(MessageInfo message) {

    }

    protected void openFeedActivity() {
        Class feedBack = null;
        try {
            feedBack = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Any open instance of the feedback page is finished first, so the new intent starts a
        // fresh one.
        ActivityStack.getInstance().finishClass(feedBack);
        Intent feedbackPage = new Intent(this, feedBack);
        String pageType = "MyFeedBack";
        // The static page type is set before startActivity so that it is in place when the started
        // page runs.
        RequestParams2.valueOne = pageType;
        startActivity(feedbackPage);
    }

    @Override
    public void onResponse(String type, String url, Object response) {

    }

    //关注
    @Override
    public void openAttention() {

    }

    //评价
    @Override
    public void openComment() {

    }

    @Override
    public void openReport(ReportMessageContent reportMessageContent) {

    }

    @Override
    public void openVisit(VisitMessageContent visitMessageContent) {

    }

    @Override
    public void openPrescribe(String type, PrescribeMessageContent content) {
        // Type and content are ignored; the prescription page opens with an empty uid and item
        // type.
        String url = HistoryMessageHandler.internetPrescriptionPage;
        openH5(url, "", "", null);
    }

    @Override
    public void openSurveyReport(String type, SurveyReportMessageContent content) {
        String orderId = content.getOrderId();
        // Titles containing "检验" send item type "1" and all others "2"; both open the same
        // inspection page with the order id.
        if (content.getExamTitle().contains("检验")) {
            String url = HistoryMessageHandler.inspectDetailPage;
            openH5(url, orderId, "1", null);
        } else {
            String url = HistoryMessageHandler.inspectDetailPage;
            openH5(url, orderId, "2", null);
        }
    }


    @Override
    public void openWMedical(String type, WMedicalReMsgContent content) {
        String medicalRecordId = content.getMedicalRecordId();
        String url;
        String uid;
        url = HistoryMessageHandler.caseDetailPage;
        uid = medicalRecordId;
        openH5(url, uid, "", null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatManager.setConversationListener(null);
    }

    /**
     * Builds a params map holding the ticket, H5Bridge keys, the user id, page-specific postData
     * and BridgeRouter app and service codes. It serializes the map with Gson, URL-encodes it as
     * the data query and appends "#/" plus url as the fragment; for example, commonUrl "base" and
     * url "p" give "base?data=<encoded JSON>#/p". Any exception raised along the way, such as a
     * null user or a null consultOrder on the evaluate page, is caught and shown as a toast.
     */
    public void openH5(String url, String uid, String itemType, ConsultOrder consultOrder) {
        try {

            User user = AppCache.getInstance().getCurrentUser();
            String ticket = PreferenceStore.getInstance().getString("ticket");
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> userInfo = new HashMap<>();
            Map<String, Object> postData = new HashMap<>();

            // postData is chosen by exact url match; any other url sends an empty postData.
            if (HistoryMessageHandler.inspectDetailPage.equals(url)) {
                postData.put("orderId", uid);
                postData.put("itemType", itemType);
            } else if (HistoryMessageHandler.caseDetailPage.equals(url)) {
                postData.put("medicalRecordId", uid);
            } else if (HistoryMessageHandler.evaluatePage.equals(url)) {
                postData.put("furthConsultOrderId", consultOrder.getFurthConsultOrderId());
                postData.put("pUserId", consultOrder.getUserId());
                postData.put("patientName", consultOrder.getPatientName());
                // The doctor id falls back to dUserId when doctorUserId is empty.
                postData.put("doctorUserId", TextUtils.isEmpty(consultOrder.getDoctorUserId()) ? consultOrder.getdUserId() : consultOrder.getDoctorUserId());
                postData.put("doctorUserName", consultOrder.getDoctorUserName());

            }
            userInfo.put("userId", user.getUserId());


            params.put("ticket", ticket);
            params.put("appAesKey", H5Bridge.getAesKey());
            params.put("priKey", H5Bridge.getRsaPrivateKey());
            params.put("accountInfo", userInfo);
            params.put("postData", postData);
            params.put("appCode", BridgeRouter.getInstance().params.getAppCode());
            params.put("serviceCode", BridgeRouter.getInstance().params.getServiceCode());
            String paramAsJson = new Gson().toJson(params);

            // UTF-8 URL encoding keeps the JSON braces, quotes and ampersands from splitting the
            // query string or fragment.
            String rootUrl = BridgeRouter.getInstance().params.getCommonUrl() + "?data=" + URLEncoder.encode(paramAsJson, "UTF-8") + "#/" + url;

            H5OpenEvent h5OpenEvent = new H5OpenEvent();
            h5OpenEvent.setUrl(rootUrl);
            h5OpenEvent.setType(1);
            // The page is not opened here; a subscriber to H5OpenEvent receives the URL with type
            // 1.
            EventBus.getDefault().post(h5OpenEvent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("页面打开失败");
        }
    }

    @Override
    public void openBedReservation(BedReservationContent bedReservationContent) {
        ToastUtils.show("床位预约单");
        //1.获取主菜单的配置
        String pageType = PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> hospitals = AppCache.getInstance().getHospitals();
        String url = "";
        // Entries with classifyType "2" are searched through their nested service list, and all
        // others are checked directly. A match needs serviceCode equal to the stored "servemodule"
        // and targetPageType "6". The loop never breaks, so the last match wins, and url stays ""
        // if none is found.
        for (int i = 0; i < hospitals.size(); i++) {//医院
            if (hospitals.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = hospitals.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {//主页
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(pageType) &&
                            aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                        url = aisAppPublicServicesVos.get(j).getTargetUrl();
                    }
                }
            } else {//主页菜单
                if (hospitals.get(i).getServiceCode().equals(pageType) && hospitals.get(i).getTargetPageType().equals("6")) {
                    url = hospitals.get(i).getTargetUrl();
                }
            }
        }
        // The reservation id is stored on the shared parameters before the URL is saved with type
        // "33".
        ImLoginManager.publicParameters.setBedReservateId(bedReservationContent.getBedReservateId());

        ImLoginManager.getInstance().saveConsultParams("33", url);
    }

    @Override
    public void openFollowUp(FollowUpContent followUpContent) {
        // Query values are concatenated as they are, with the "#/hosConsultForm" fragment placed
        // after them; the URL is then saved with an empty type.
        String url = BusinessApplication.getH5BaseUrl() + "?surveyHistoryId=" + followUpContent.getSurveyHistoryId() +
                "&hospitalNo=" + ImLoginManager.publicParameters.getHospitalNo() +
                "&surveyCode=" + followUpContent.getSurveyCode() +
                "&userId=" + ImLoginManager.publicParameters.getUserId() + "#/hosConsultForm";
        ImLoginManager.getInstance().saveConsultParams("", url);
    }

}
