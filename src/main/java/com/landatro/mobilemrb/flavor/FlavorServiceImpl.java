/*
 * Implements the DocViewHooks callbacks by routing each one into RongCloud conversations, TIM
 * login and listeners, vendor push registration, union pay, medical-card face checks or plain
 * activity launches. Several hooks share one flow: the param string is parsed by fastjson into a
 * MyConsult, the raw JSON is saved under "MyConsult" through SpUtils, and a RongCloud private
 * conversation is opened with the MyConsult in its Bundle. Push handling depends on
 * RomUtil.getRomType(), which selects between HMS, Xiaomi and Getui. The flag getters at the end
 * return fixed values.
 */
package com.landatro.mobilemrb.flavor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.rcloud.session.ConsultSessionManager;
import com.landatro.mobilemrb.rcloud.activity.ConsultVoteActivity;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.activity.HealthConsultationActivity;
import com.landatro.mobilemrb.rcloud.activity.MyConsultActivity;
import com.landatro.mobilemrb.rcloud.callback.ActionCallback;
import com.landatro.mobilemrb.rcloud.event.ConsultReportHelper;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.unionpay.UnionPayUtils;
import com.landatro.mociremrb.resources.DocViewHooks;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.medicalinsurancecard.MedicalCardManager;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mvplib.task.AsyncTaskRunner;
import com.landatro.mvplib.task.BackgroundTask;
import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.RomUtil;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

/**
 * 各个渠道实现类
 */
public class FlavorServiceImpl extends DocViewHooks {
    /**
     * Logs the given user into TIM; both callbacks are empty, so a failed login is neither
     * reported nor retried here.
     */
    @Override
    public void onMessage(String userId) {
        //TIM登录
        ImLoginManager.getInstance().login(userId, true, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, String param) {
        // The activity is registered with the session manager before param is parsed, so it stays
        // registered even if parsing throws.
        ConsultSessionManager.getInstance().addActivity(activity);
        final MyConsult myConsult = JSON.parseObject(param, MyConsult.class);
        int activityType = myConsult.getActivityType();
        //目标id
        String targetId = myConsult.getdUserId();
        String fromType = myConsult.getFromType();
        //目标昵称
        String name = myConsult.getDoctorUserName();
        // Type 1 saves the JSON and opens a private chat with the doctor id and doctor name, type
        // 2 reopens the consult list with fromType, and any other value does nothing after
        // registration.
        switch (activityType) {
            case 1://进入IM单聊会话页面  融云单聊
                SpUtils.put(activity, "MyConsult", param);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("myConsult", myConsult);
                RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, name, bundle1);
                break;
            case 2://打开指定标签的页面
                // Finishing any open MyConsultActivity first keeps a single list page on the
                // stack; the conversation page is closed only after the new list page has been
                // started.
                ActivityStack.getInstance().finishClass(MyConsultActivity.class);
                HashMap<String, Boolean> backTags = new HashMap<>();
                backTags.put(Conversation.ConversationType.PRIVATE.getName(), true);
                Intent intent = new Intent(activity, MyConsultActivity.class);
                intent.putExtra("fromType", fromType);
                activity.startActivity(intent);
                ActivityStack.getInstance().finishClass(ConversationActivity.class);
                break;
        }

    }

    @Override
    public void onActivityTitle(Activity activity, String param) {
        // Like type 1 of onActivityResult, but it always opens the chat and also stores fromType
        // in PreferenceStore for later reads.
        ConsultSessionManager.getInstance().addActivity(activity);
        final MyConsult myConsult = JSON.parseObject(param, MyConsult.class);
        int activityType = myConsult.getActivityType();
        //目标id
        String targetId = myConsult.getdUserId();
        //目标昵称
        String name = myConsult.getDoctorUserName();
        PreferenceStore.getInstance().put("fromType", myConsult.getFromType());
        SpUtils.put(activity, "MyConsult", param);
        Bundle bundle = new Bundle();
        bundle.putSerializable("myConsult", myConsult);
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, name, bundle);
    }


    @Override
    public void onActivityNotice(Activity activity, String param) {
        // The raw param string is passed on unparsed as the "fromQuick" extra.
        Intent intent = new Intent(activity, HealthConsultationActivity.class);
        intent.putExtra("fromQuick", param);
        activity.startActivity(intent);
    }


    @Override
    public void onAppInit(Application application, Context context, String appId, String callingAppId, String mediaFeed, boolean isVideoCall) {
        // Fetches the RongCloud token with the given ids and media options, then installs the
        // helper's listeners.
        RongCloudHelper.fetchRongToken(context,appId,callingAppId,mediaFeed,isVideoCall);
        RongCloudHelper.setupListeners();
    }

    @Override
    public void onCleanup() {
        // Logs out of RongCloud and then TIM; the TIM logout result is ignored, so a failure
        // leaves no trace here.
        RongCloudHelper.logoutIM();
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void onContextNotice(Context context, String param) {
        // Unlike the other chat openers, the target here is the customer id, and the title is the
        // fixed text "咨询详情" rather than a name taken from the JSON.
        final MyConsult myConsult = JSON.parseObject(param, MyConsult.class);
        String targetId = myConsult.getCustomerId();
        String name = "咨询详情";
        SpUtils.put(context, "MyConsult", param);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("myConsult", myConsult);
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, name, bundle1);
    }

    @Override
    public void onHostPause() {
        //注册TIM监听
        ChatManager.registerImListener();
    }

    @Override
    public void onReset() {
        //TIM离开页面执行的方法
        ChatManager.unregisterImListener();
    }

    @Override
    public void onDataChanged(String frontBase64, int apiType, Object callback) {
        // Forwards the base64 front image, the API type and the untyped callback unchanged to the
        // medical-card face check.
        MedicalCardManager.getInstance().verifyFace(frontBase64, apiType, callback);
    }

    @Override
    public void onItemClick(Context context, int type, String subject, String description) {
        UnionPayUtils.unionPlay(context, type, subject, description);
    }

    @Override
    public void onRefreshData() {
        RongCloudHelper.resetExtensionModules();
    }

    @Override
    public void onContextMessage(Context context, String param) {
        // The parent hook runs first, then the vote page opens with the raw param as "extraParam".
        super.onContextMessage(context, param);
        Intent intent = new Intent(context, ConsultVoteActivity.class);
        intent.putExtra("extraParam", param);
        context.startActivity(intent);
    }

    @Override
    public void onContextDestroy(final Context mContext, String params) {
        // Hands the Context and the raw params string to BridgeRouter to open the consultation
        // page.
        BridgeRouter.getInstance().openConsultation(mContext, params);
    }

    @Override
    public void onStringEvent(String param) {
        RongCloudHelper.postConsultEvent(param);
    }

    @Override
    public void onActivityDestroy(Activity activity, String param) {
        Log.e("ceshi =====------11111=", "onActivityDestroy");
        // Same registration-then-parse order as onActivityResult, so the activity is tracked even
        // if param fails to parse.
        ConsultSessionManager.getInstance().addActivity(activity);
        final MyConsult myConsult = JSON.parseObject(param, MyConsult.class);
        //目标id
        String targetId = myConsult.getdUserId();
        //目标昵称
        String title = myConsult.getDoctorUserName();
        // When a patient SN is present and fromType is a breast or surgical type, the patient id
        // and name are saved under the "Breast_" keys, and the chat title becomes the surgical
        // oncology title in place of the doctor name.
        if (!StringUtils.isEmpty((CharSequence) myConsult.getPatientSn()) && ConsultTypeUtils.isBreastOrSurgicalType(myConsult.getFromType())) {
            PreferenceStore.getInstance().put("Breast_identityCard", myConsult.getPatientSn());
            PreferenceStore.getInstance().put("Breast_patientName", myConsult.getPatientName());
            title = ConsultTypeUtils.getSurgicalOncologyTitle(myConsult.getFromType());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("myConsult", myConsult);
        // Only this opener adds "flag_rong" = "1" to the conversation Bundle.
        bundle.putSerializable("flag_rong", "1");
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, title, bundle);
    }

    @Override
    public void onServiceClick(AisAppPubService aisAppPubService, Activity activity) {
        // The page opens only after the permission dialog calls run(). The target class is looked
        // up by name, so if it cannot be loaded the error is logged and RequestParams2.valueOne
        // keeps its old value, because the assignment comes after startActivity.
        new ConsultReportHelper().showPermissionDialog(aisAppPubService, activity, new ActionCallback() {
            @Override
            public void run() {
                //跳转映射
                try {
                    Class TargetClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    Intent intent = new Intent(activity, TargetClass);
                    activity.startActivity(intent);
                    RequestParams2.valueOne = "InternetHospital";
                } catch (Exception e) {
                    Log.e("FlavorServiceImpl", "open consultation failed", e);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity) {
        //华为移动服务
        switch (RomUtil.getRomType()) {
            // On EMUI the HMS token is fetched on a background task; a non-empty token is stored
            // as "pushDeviceToken" and an empty or null one is skipped. Other ROM types do
            // nothing.
            case "sys_emui":
                try {
                    new AsyncTaskRunner<String>().execute(new BackgroundTask<String>() {
                        @Override
                        public String doInBackground() throws Exception {
                            return HmsInstanceId.getInstance(activity).getToken("YOUR_HMS_APP_ID", "HCM");

                        }
                    }).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log.e("华为移动服务--onHmsPushConnect--Token:", s);
                            if (StringUtils.isEmpty((CharSequence) s)) {
                                return;
                            }
                            PreferenceStore.getInstance().put("pushDeviceToken", s);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onContextEvent(Context context, String param) {
        // Binds the push alias for the matching vendor: Xiaomi on MIUI and Getui on "sys_else",
        // which is the same ROM type that FlavorApplication starts Getui for. Any other ROM binds
        // no alias here.
        switch (RomUtil.getRomType()) {
            case "sys_miui"://小米推送
                MiPushHelper.getInstance().setAlias(context, param);
                break;
            case "sys_else":
                GetuiPushHelper.getInstance().bindAlias2(context, param);
                break;
        }

    }


    @Override
    public void onStringNotice(String param) {
        ImLoginManager.getInstance().sendConsultRecords(param);
    }

    @Override
    public void onActivityStart(Activity activity) {
        new ConsultReportHelper().checkHomeReport(activity);
    }

    @Override
    public boolean isLoggedIn() {
        // This and the other boolean flag getters below, apart from isChecked, return fixed values
        // without reading any state; of them only isPinned, isAnimated and isCollapsible return
        // false.
        return true;
    }

    @Override
    public boolean isChecked() {
        // Returns true only when RongIM reports CONNECTED; a null status or any other state gives
        // false.
        io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();

        if (status != null && status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }


    @Override
    public int getSpanCount(int keyBoardSize) {
        int result;
        // Ceiling division by 4 to get the row count: 8 gives 8/4 = 2, 10 gives 10/4 + 1 = 3, and
        // 0 gives 0.
        result = keyBoardSize % 4 == 0 ?
                keyBoardSize / 4 :
                keyBoardSize / 4 + 1;
        return result;
    }

    @Override
    public boolean isOffline() {
        return true;
    }

    @Override
    public boolean isEmptyState() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean isEnabledState() {
        return true;
    }

    @Override
    public String getTitleText() {
        // Despite their names, this getter and the two after it return page addresses for the
        // service agreement, the privacy policy and the registration helper, not display text.
        return "https://api.patient-service.example/patienthtml/40068980X4_1/1.0.0/serviceAgreement.html";
    }

    @Override
    public String getSubtitleText() {
        return "https://api.patient-service.example/patienthtml/40068980X4_1/1.0.0/privacyTreatment.html";
    }

    @Override
    public String getHintText() {
        return "https://api.patient-service.example/patienthtml/40068980X4_1/register-helper/";
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isVisibleItem() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isGrouped() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public boolean isAutoRefresh() {
        // Returns true as a fixed value, like the other flag getters.
        return true;
    }


}
