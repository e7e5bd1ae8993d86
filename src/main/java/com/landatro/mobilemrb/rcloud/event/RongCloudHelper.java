/*
 * Connects the app to the RongCloud IM and call SDKs. init sets push, chooses an app key,
 * registers the custom message types with their view providers and installs a user-info provider;
 * it runs before connecting, so incoming custom payloads decode to the classes the listeners cast
 * to. Connecting is a chain: connectIfNeeded → fetchRongToken → requestToken (API token) →
 * fetchTokenAndConnect (RongCloud token) → connectIM, and the shared static connectionListener is
 * told the outcome once and then cleared. setupListeners filters, deletes or rewrites incoming
 * messages by type, posts EventBus/RxBus events and calls showNotification plus an in-app popup.
 * The send and insert helpers build content by class simple name, and SendImageTask writes image
 * files off the main thread before sending or inserting.
 */
package com.landatro.mobilemrb.rcloud.event;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.activity.MyConsultActivity;
import com.landatro.mobilemrb.rcloud.callback.ConnectionListener;
import com.landatro.mobilemrb.rcloud.conversation.CustomConversationProvider;
import com.landatro.mobilemrb.rcloud.conversation.PlainConversationProvider;
import com.landatro.mobilemrb.rcloud.plugin.ConsultExtensionModule;
import com.landatro.mobilemrb.rcloud.message.CheckListItemProvider;
import com.landatro.mobilemrb.rcloud.message.CheckListMessage;
import com.landatro.mobilemrb.rcloud.message.ChemotherapyMessage;
import com.landatro.mobilemrb.rcloud.message.ChemotherapyMessageProvider;
import com.landatro.mobilemrb.rcloud.message.ClinicAppointNoMessage;
import com.landatro.mobilemrb.rcloud.message.ClinicAppointNoMessageProvider;
import com.landatro.mobilemrb.rcloud.message.CustomerServiceInfoMessage;
import com.landatro.mobilemrb.rcloud.message.CustomerServiceInfoMessageProvider;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.message.MedicalItemProvider;
import com.landatro.mobilemrb.rcloud.message.MyTextMessageItemProvider;
import com.landatro.mobilemrb.rcloud.message.NotesAfterConsultationMessage;
import com.landatro.mobilemrb.rcloud.message.NotesAfterConsultationProvider;
import com.landatro.mobilemrb.rcloud.message.NotifyItemProvider;
import com.landatro.mobilemrb.rcloud.message.NotifyMessage;
import com.landatro.mobilemrb.rcloud.message.PaymentSlipMessage;
import com.landatro.mobilemrb.rcloud.message.PaymentSlipMessageProvider;
import com.landatro.mobilemrb.rcloud.message.PrescribeMessage;
import com.landatro.mobilemrb.rcloud.message.PrescribeMessageProvider;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.ReportMessageProvider;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeMessage;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeProvider;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeVisitMessage;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeVisitMessageProvider;
import com.landatro.mobilemrb.rcloud.message.TipsInhospitalMessage;
import com.landatro.mobilemrb.rcloud.message.TipsInhospitalProvider;
import com.landatro.mobilemrb.rcloud.message.TipsItemProvider;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitItemProvider;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.message.WMedicalReMessage;
import com.landatro.mobilemrb.rcloud.message.XieHeFormMessage;
import com.landatro.mobilemrb.rcloud.message.XieHeFormMessageProvider;
import com.landatro.mobilemrb.rcloud.model.MyMessage;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.ImageUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.floating.PersonNotifier;
import com.zhuxing.baseframe.utils.floating.state.PersonStateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.hessian.EventBusCallKitMessage;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallHangupMessage;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 融云辅助类 处理与融云交互的逻辑
 */
public class RongCloudHelper {

    /**
     * Set back to zero in connectIM's success callback; nothing else in this class reads or raises
     * it.
     */
    private static int reconnectCount = 0;

    /**
     * Created lazily by getInstance. Every other member is static, so the instance is needed only
     * for the two buildCallTerminateMessage methods.
     */
    public static RongCloudHelper instance;
    /**
     * One-shot listener shared by the whole connect chain. Each path that notifies it
     * (connectIfNeeded when already connected, connectIM success, connectIM error) clears it right
     * after, so a listener set once fires at most once. A null value means nobody is waiting for
     * the result.
     */
    public static ConnectionListener connectionListener;

    public static RongCloudHelper getInstance() {
        if (instance == null) {
            instance = new RongCloudHelper();
        }
        return instance;
    }

    /**
     * Configures push first, then initialises RongIM only when not already connected, then
     * registers message types and templates. The registration runs on every call, even when the
     * init step is skipped.
     */
    public static void init(Application application) {
        // Mi and Huawei push are enabled and handed to RongPushClient before RongIM.init, so the
        // push config is in place when the IM client starts.
        PushConfig config = new PushConfig.Builder()
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .enableHWPush(true)
                .build();
        RongPushClient.setPushConfig(config);

        /**
         * 未连接融云时初始化融云
         */
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // The app key is chosen by comparing BusinessApplication.getEnvSuffix() with "_gray" and
            // "_online". Any other value selects the test key.
            if ("_gray".equals(BusinessApplication.getEnvSuffix()) || "_online".equals(BusinessApplication.getEnvSuffix())) {
                // Both branches pass the same two true flags, and the environment suffix is the
                // only thing that changes the key.
                RongIM.init(application, "YOUR_RONG_APP_KEY_ONLINE", true, true);
            } else {
                RongIM.init(application, "YOUR_RONG_APP_KEY_TEST", true, true);
            }
        }

        /**
         * 注册自定义消息
         */
        // 文字消息
        RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
        // 注册诊疗助手消息类型
        RongIM.getInstance().registerMessageType(TipsMessage.class);
        // Each custom type is registered in pairs: registerMessageType lets the SDK decode the
        // payload into that class, and registerMessageTemplate supplies the provider that draws it
        // in the conversation view. A type that is registered without its provider, or the
        // reverse, breaks that pairing.
        RongIM.getInstance().registerMessageTemplate(new TipsItemProvider());
        // 注册就诊次消息类型
        RongIM.getInstance().registerMessageType(VisitMessage.class);
        RongIM.getInstance().registerMessageTemplate(new VisitItemProvider());
        // 注册协和患者文档消息类型
        RongIM.getInstance().registerMessageType(XieHeFormMessage.class);
        RongIM.getInstance().registerMessageTemplate(new XieHeFormMessageProvider());
        // 注册会诊结束通知消息类型
        RongIM.getInstance().registerMessageType(NotesAfterConsultationMessage.class);
        RongIM.getInstance().registerMessageTemplate(new NotesAfterConsultationProvider());
        // 注册医技报告消息类型
        RongIM.getInstance().registerMessageType(ReportMessage.class);
        RongIM.getInstance().registerMessageTemplate(new ReportMessageProvider());
        // 注册缴费单消息类型
        RongIM.getInstance().registerMessageType(PaymentSlipMessage.class);
        RongIM.getInstance().registerMessageTemplate(new PaymentSlipMessageProvider());
        // 注册门诊号消息类型
        RongIM.getInstance().registerMessageType(ClinicAppointNoMessage.class);
        RongIM.getInstance().registerMessageTemplate(new ClinicAppointNoMessageProvider());

        // 注册通知消息类型
        RongIM.getInstance().registerMessageType(NotifyMessage.class);
        RongIM.getInstance().registerMessageTemplate(new NotifyItemProvider());

        // 注册处方消息
        RongIM.getInstance().registerMessageType(PrescribeMessage.class);
        RongIM.getInstance().registerMessageTemplate(new PrescribeMessageProvider());

        // 注册化疗方案消息
        RongIM.getInstance().registerMessageType(ChemotherapyMessage.class);
        RongIM.getInstance().registerMessageTemplate(new ChemotherapyMessageProvider());

        // 注册检验单消息
        RongIM.getInstance().registerMessageType(WMedicalReMessage.class);
        // WMedicalReMessage and CheckListMessage are the classes that the interceptor and receive
        // listener in setupListeners cast to when the object name is Mocire:WMedicalReMsg or
        // Mocire:SurveyReportMsg. If they are not registered here, those casts cannot succeed.
        RongIM.getInstance().registerMessageTemplate(new MedicalItemProvider());
        // 注册检查单消息
        RongIM.getInstance().registerMessageType(CheckListMessage.class);
        RongIM.getInstance().registerMessageTemplate(new CheckListItemProvider());

        //改变会话列表消息展示格式
        RongIM.getInstance().registerConversationTemplate(new PlainConversationProvider());
        RongIM.getInstance().registerConversationTemplate(new CustomConversationProvider());

        // 住院提醒
        RongIM.getInstance().registerMessageType(TipsInhospitalMessage.class);
        RongIM.getInstance().registerMessageTemplate(new TipsInhospitalProvider());

        // 入院前/出院后护士端消息提醒
        RongIM.getInstance().registerMessageType(TipsBeforeMessage.class);
        RongIM.getInstance().registerMessageTemplate(new TipsBeforeProvider());

        // 门诊就诊前提醒
        RongIM.getInstance().registerMessageType(TipsBeforeVisitMessage.class);
        RongIM.getInstance().registerMessageTemplate(new TipsBeforeVisitMessageProvider());

        // 客服信息
        RongIM.getInstance().registerMessageType(CustomerServiceInfoMessage.class);
        RongIM.getInstance().registerMessageTemplate(new CustomerServiceInfoMessageProvider());

        /**
         * 发送消息时携带用户信息
         */
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        /**
         * 设置融云UserInfo提供者，并启用缓存
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            // The second argument to setUserInfoProvider, true, asks the SDK to cache the returned
            // UserInfo for each userId.
            @Override
            public UserInfo getUserInfo(String userId) {
                // The userId argument plays no part in the result. Every lookup returns the
                // logged-in user's id with the fixed name 患者 and a null portrait.
                String id = AppCache.getInstance().getCurrentUser().getUserId();
                return new UserInfo(id, "患者", null);
            }
        }, true);
    }

    /**
     * Starts or confirms the connection. A null status does nothing, and the listener is not
     * notified. Any status other than CONNECTED, including a connection still in progress, starts
     * a fresh token request for the current user with the name 患者 and an empty photo. isTeam is
     * passed through unchanged to connectIM.
     */
    public static void connectIfNeeded(boolean isTeam) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if (status != null) {
            if (!status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                fetchRongToken(BaseApplication.appContext, AppCache.getInstance().getCurrentUser().getUserId(), "患者", "", isTeam);
            } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                // When already connected no network work runs, so the listener gets hasConnected
                // at once rather than reConnected.
                if (connectionListener != null) {
                    connectionListener.hasConnected();
                    clearConnectionListener();
                }
            }
        }
    }

    /**
     * Call this before connectIfNeeded. It replaces any earlier listener without notifying it.
     */
    public static void setConnectionListener(ConnectionListener _connectionListener){
        connectionListener = _connectionListener;
    }

    public static void clearConnectionListener(){
        connectionListener = null;
    }

    /**
     * Wraps the three values in a JSON string and passes it on. Example: ("u1", "患者", "") gives an
     * object holding userId u1, name 患者 and an empty portraitUri. fetchTokenAndConnect later
     * parses this string again and reads only userId and name; it sends the hospital number as
     * portraitUri instead.
     */
    public static void fetchRongToken(Context context, String userId, String name, String photo, boolean isTeam) {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("name", name);
        json.put("portraitUri", photo);
        String tokenBody = json.toString();
        com.orhanobut.logger.d.b("融云token请求体： " + tokenBody);
        requestToken(context, tokenBody, isTeam);
    }

    /**
     * Final step of the connect chain, called from fetchTokenAndConnect with the RongCloud token.
     * The callback decides which listener method fires: reConnected on success, reConnectedError
     * on failure.
     */
    private static void connectIM(final Context context, String token, final String userInfo, boolean isTeam) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                com.orhanobut.logger.d.b("connectIMServer onSuccess. userId = " + userId);

                /**
                 * 设置视频分辨率，码率和帧率等
                 */
                RCRTCVideoStreamConfig.Builder builder = RCRTCVideoStreamConfig.Builder.create();
                builder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_720);
                builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
                builder.setMaxRate(1000);
                builder.setMinRate(200);
                RongCallClient.getInstance().setVideoConfig(builder);
                // The order is fixed: the counter is reset, then a non-team connection is closed
                // again, and only after that is the listener told reConnected.
                reconnectCount = 0;
                if (!isTeam) disconnectIM();
                if (connectionListener!=null){
                    connectionListener.reConnected();
                    clearConnectionListener();
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus arg0) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // The failure path does no retry and leaves reconnectCount unchanged. It only
                // notifies and clears the listener, then logs the error code.
                if (connectionListener!=null){
                    connectionListener.reConnectedError();
                    clearConnectionListener();
                }
                com.orhanobut.logger.d.b("connectIMServer onError. errorCode = " + errorCode);
            }
        });
    }

    /**
     * 关闭连接IM
     */
    public static void disconnectIM() {
        // Only CONNECTED leads to a disconnect. A null status, or one that is connecting or
        // already disconnected, leaves the client as it is.
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if (status != null) {
            if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                RongIM.getInstance().disconnect();
            }
        }
    }

    /**
     * 退出登录融云
     */
    public static void logoutIM() {
        // Same guard as disconnectIM, but calls logout instead of disconnect, so nothing happens
        // unless the status is CONNECTED.
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if (status != null) {
            if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                RongIM.getInstance().logout();
            }
        }
    }

    /**
     * Leaves ConsultExtensionModule as the only registered extension module. The loop always
     * removes index 0, so it ends only because each unregister call shrinks the list that
     * getExtensionModules returned. Showing a notification for route 820 calls this before it
     * opens the breast-consult page.
     */
    public static void resetExtensionModules() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            while (moduleList.size() > 0) {
                RongExtensionManager.getInstance().unregisterExtensionModule(moduleList.get(0));
            }
        }
        ConsultExtensionModule consultExtensionModule = new ConsultExtensionModule();
        RongExtensionManager.getInstance().registerExtensionModule(consultExtensionModule);
    }

    public static void setupListeners() {
        // 设置会话界面操作的监听器。
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            // Returning false from these handlers leaves the click to the SDK's default behaviour.
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Returning true marks the long press as handled, so the SDK's own long-press
                // handling for a message does not run.
                return true;
            }
        });

        //设置消息过滤器
        RongIM.getInstance().setMessageInterceptor(new RongIM.MessageInterceptor() {
            @Override
            public boolean intercept(Message message) {
                // The three object-name checks mirror the first checks in onReceived. The content
                // must be JSON with a status field. Example: a Mocire:WMedicalReMsg whose content
                // is {"status":"0"} is intercepted, while {"status":"1"} falls through to false.
                // Mocire:PrescribeMsgDoc is always intercepted.
                String name = message.getObjectName();
                MessageContent messageContent = message.getContent();
                if (!TextUtils.isEmpty(name) && name.equals("Mocire:WMedicalReMsg")) {
                    WMedicalReMessage micro = (WMedicalReMessage) messageContent;
                    JSONObject object = JSON.parseObject(micro.getContent());
                    if (object.getString("status").equals("0")) {
                        return true;
                    }
                } else if (!TextUtils.isEmpty(name) && name.equals("Mocire:PrescribeMsgDoc")) {
                    return true;
                } else if (!TextUtils.isEmpty(name) && name.equals("Mocire:SurveyReportMsg")) {
                    CheckListMessage micro = (CheckListMessage) messageContent;
                    JSONObject object = JSON.parseObject(micro.getContent());
                    if (object.getString("status").equals("0")) {
                        return true;
                    }
                }
                return false;
            }
        });

        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Processing runs in stages. Filtered messages are deleted and end early. The
                // content type then fills title, content, type and extra. Events 16 and 18 are
                // posted. Everything stops if a chat screen is in front. The title gets its
                // fallbacks, the suppressed types end, and the rest get a system notification and
                // possibly an in-app popup.
                int messageId = message.getMessageId();
                String name = message.getObjectName();
                MessageContent messageContent = message.getContent();
                // Stays empty unless a branch below reads the message's own extra. It later
                // decides the notification title, the click routing and the service code for the
                // popup.
                String extra = "";
                if (!TextUtils.isEmpty(name) && name.equals("Mocire:WMedicalReMsg")) {
                    WMedicalReMessage micro = (WMedicalReMessage) messageContent;
                    extra = micro.getExtra();
                    JSONObject object = JSON.parseObject(micro.getContent());
                    if (object.getString("status").equals("0")) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        return true;
                    }
                } else if (!TextUtils.isEmpty(name) && name.equals("Mocire:PrescribeMsgDoc")) {
                    //删除该消息
                    RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                    return true;
                } else if (!TextUtils.isEmpty(name) && name.equals("Mocire:SurveyReportMsg")) {
                    CheckListMessage micro = (CheckListMessage) messageContent;
                    extra = micro.getExtra();
                    JSONObject object = JSON.parseObject(micro.getContent());
                    if (object.getString("status").equals("0")) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        return true;
                    }

                }

                // title becomes the notification title, content its text, and type a code checked
                // against the suppression list and passed to showNotification for routing.
                String title = "";
                String content = "";
                String type = "";

                /**
                 * 诊疗助手消息
                 */
                if (messageContent instanceof TipsMessage) {
                    // Every TipsMessage posts event 21 with its raw content before the ping and
                    // type checks run, so even pings and messages deleted below produce this
                    // event.
                    TipsMessage tipsMessage = (TipsMessage) messageContent;
                    String data = tipsMessage.getContent();
                    EventBusMessage eventBusMessage = new EventBusMessage();
                    eventBusMessage.setJsonData(data);
                    eventBusMessage.setWhat(21);
                    EventBus.getDefault().post(eventBusMessage);
                    String finalTips = RongMessageUtils.getTipsText(tipsMessage.getContent());
                    extra = tipsMessage.getExtra();
                    // object is null when the extra does not parse to a JSON object, and
                    // isPingMessage requires exactly that null.
                    JSONObject object = JSON.parseObject(extra);

                    //对ping消息进行特殊处理
                    if (isPingMessage(tipsMessage, object)) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        getPingExtra(tipsMessage, object);
                        return true;
                    }

                    //serviceCode 为10070时使用护士端文案，其余使用默认文案
                    String serviceCode = "";
                    if (null != object) {
                        serviceCode = object.getString("serviceCode");
                    }
                    if (serviceCode == null || "".equals(serviceCode)) {
                        serviceCode = "";
                    } else if (serviceCode.equals("10070")) {
                        serviceCode = "nurse";
                    } else {
                        serviceCode = "";
                    }
                    String doctorPositionLabel = ConsultTypeUtils.getDoctorLabel(serviceCode);
                    String consultsionLabel = ConsultTypeUtils.getConsultLabel(serviceCode);
                    // String.replace swaps every occurrence, so each 医生 and 咨询 in the tips text
                    // takes the chosen labels.
                    finalTips = finalTips.replace("医生", doctorPositionLabel).replace("咨询", consultsionLabel);
                    // The content is parsed a second time so its fields can be edited. type is
                    // compared as a string, so 12 and "12" are not interchangeable.
                    JSONObject jsonObject = JSON.parseObject(tipsMessage.getContent());
                    String msgIntype = jsonObject.getString("type");
                    String sender = "";//发送者
                    // Types 12 and 33 re-serialise the content with tips unchanged, put the
                    // rebuilt TipsMessage back on the message, and post RxBus code 13.
                    if ("12".equals(msgIntype) || "33".equals(msgIntype)) {
                        jsonObject.put("tips", jsonObject.getString("tips"));
                        tipsMessage.setContent(jsonObject.toJSONString());
                        message.setContent(tipsMessage);
                        RxBus.getInstance().post(new ResultBean(13, ""));
                    } else if ("11".equals(msgIntype)) {
                        // Type 11 is deleted and posts event 26, but it does not return. Because
                        // 11 is not in the suppression list further down, it still reaches the
                        // notification step.
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        EventBusMessage eventBusMessageUpDateConsultCode = new EventBusMessage();
                        eventBusMessageUpDateConsultCode.setWhat(26);
                        EventBus.getDefault().post(eventBusMessageUpDateConsultCode);
                    } else if ("29".equals(msgIntype)) {
                        // Type 29 posts event 29. Since 29 is in the suppression list, it gets no
                        // notification.
                        EventBusMessage eventBusMessage2 = new EventBusMessage();
                        eventBusMessage2.setWhat(29);
                        EventBus.getDefault().post(eventBusMessage2);
                    } else if ("812".equals(msgIntype)) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                    } else if ("813".equals(msgIntype)) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        EventBusMessage bus = new EventBusMessage();
                        bus.setWhat(813);
                        EventBus.getDefault().post(bus);
                    } else if ("814".equals(msgIntype) || "815".equals(msgIntype) || "818".equals(msgIntype)) {
                        jsonObject.put("tips", jsonObject.getString("tips"));
                        tipsMessage.setContent(jsonObject.toJSONString());
                        message.setContent(tipsMessage);
                    } else if ("13".equals(msgIntype)) {
                        // Type 13 replaces the tips text with the doctor label followed by
                        // 给您拨打了电话, and stores the rebuilt content on the message.
                        jsonObject.put("tips", doctorPositionLabel + "给您拨打了电话");
                        tipsMessage.setContent(jsonObject.toJSONString());
                        message.setContent(tipsMessage);
                    } else if ("31".equals(msgIntype) || "32".equals(msgIntype)) {
                        // For types 31 and 32 the doctorName field becomes the notification title.
                        // For most other types sender stays empty and is filled from user info
                        // later.
                        sender = jsonObject.getString("doctorName");
                    } else if ("751".equals(msgIntype)) {
                        // 751 also changes routing: in showNotification, serviceCode 10049 with
                        // type 751 adds the fromOutHos extra to the click intent.
                        sender = "在线复诊";
                    } else if ("722".equals(msgIntype)) {
                        // Type 722 posts event 25 with the raw content and keeps the message.
                        EventBusMessage bus = new EventBusMessage();
                        bus.setJsonData(data);
                        bus.setWhat(25);
                        EventBus.getDefault().post(bus);
                        tipsMessage.setContent(jsonObject.toJSONString());
                        message.setContent(tipsMessage);
                    } else if ("37".equals(msgIntype) || "709".equals(msgIntype)
                            || "703".equals(msgIntype) || "702".equals(msgIntype) || "902".equals(msgIntype)
                            || "708".equals(msgIntype) || "712".equals(msgIntype) || "903".equals(msgIntype)
                            || "717".equals(msgIntype) || "803".equals(msgIntype) || "710".equals(msgIntype) || "719".equals(msgIntype)) {
                        // These types post event 24, are deleted and post RxBus code 13. Of them,
                        // 903, 710 and 719 are not in the suppression list below, so they still
                        // produce a notification.
                        EventBusMessage bus = new EventBusMessage();
                        bus.setJsonData(data);
                        bus.setWhat(24);
                        EventBus.getDefault().post(bus);
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        RxBus.getInstance().post(new ResultBean(13, ""));
                    } else if ("701".equals(msgIntype)
                            || "704".equals(msgIntype) || "705".equals(msgIntype) || "706".equals(msgIntype)
                            || "901".equals(msgIntype) || "802".equals(msgIntype)
                            || "707".equals(msgIntype) || "711".equals(msgIntype)
                            || "713".equals(msgIntype) || "714".equals(msgIntype) || "715".equals(msgIntype)
                            || "716".equals(msgIntype) || "718".equals(msgIntype)) {
                        // Only 704, 705, 706, 707 and 716 in this group also post event 24. The
                        // whole group keeps the message, re-serialises its content and posts RxBus
                        // code 13. None of these types are suppressed, so all of them notify.
                        if ("704".equals(msgIntype) || "705".equals(msgIntype) || "706".equals(msgIntype) || "707".equals(msgIntype) || "716".equals(msgIntype)) {
                            EventBusMessage bus = new EventBusMessage();
                            bus.setJsonData(data);
                            bus.setWhat(24);
                            EventBus.getDefault().post(bus);
                        }
                        tipsMessage.setContent(jsonObject.toJSONString());
                        message.setContent(tipsMessage);
                        RxBus.getInstance().post(new ResultBean(13, ""));
                    } else if ("903".equals(msgIntype)
                            || "720".equals(msgIntype) || "721".equals(msgIntype) || "736".equals(msgIntype)
                            || "737".equals(msgIntype)) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                    } else if ("10000".equals(msgIntype)) {
                        //删除该消息
                        RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
                        // Type 10000 is deleted, posts RxBus code 13 and is suppressed from
                        // notifying. It is the same type code a ping carries, but it reaches here
                        // only when isPingMessage returned false.
                        RxBus.getInstance().post(new ResultBean(13, ""));
                    } else if ("735".equals(msgIntype)) {
                        // Type 735 posts event 28 with the raw content and RxBus code 13.
                        EventBusMessage eventBusMessage2 = new EventBusMessage();
                        eventBusMessage2.setJsonData(data);
                        eventBusMessage2.setWhat(28);
                        EventBus.getDefault().post(eventBusMessage2);
                        RxBus.getInstance().post(new ResultBean(13, ""));
                    }

                    // Every TipsMessage that was not a ping reaches here, including deleted ones.
                    // The relabelled tips text becomes the notification body and the raw type code
                    // is used for suppression and routing.
                    content = finalTips;
                    type = msgIntype;
                    title = sender;
                } else if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    // Plain text, image and voice messages take their extra from the message, so
                    // the service code in it can drive the notification title and routing.
                    content = textMessage.getContent();
                    extra = textMessage.getExtra();
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    extra = imageMessage.getExtra();
                    content = "[图片]";
                } else if (messageContent instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                    extra = voiceMessage.getExtra();
                    content = "[语音]";
                } else if (messageContent instanceof PrescribeMessage) {
                    // Prescription messages set a body here, but they always return true before
                    // the notification is built.
                    content = "您有一条处方消息";
                } else if (messageContent instanceof ChemotherapyMessage) {
                    //化疗方案
                    content = "您有一条治疗方案信息";
                } else if (messageContent instanceof PaymentSlipMessage) {
                    // The extra is read only when the object name also matches, so a
                    // PaymentSlipMessage under another name keeps an empty extra.
                    if (!TextUtils.isEmpty(name) && name.equals("Mocire:PaymentSlipMsg")) {
                        PaymentSlipMessage paymentSlipMessage = (PaymentSlipMessage) messageContent;
                        extra = paymentSlipMessage.getExtra();
                    }
                    // When voice calls are enabled, every payment slip also posts call-kit event
                    // 1000.
                    if (ConsultTypeUtils.isVoiceCallEnabled()) {
                        EventBusCallKitMessage eventBusCallKitMessage = new EventBusCallKitMessage();
                        eventBusCallKitMessage.setWhat(1000);
                        EventBus.getDefault().post(eventBusCallKitMessage);
                    }
                    content = "您有一条缴费单消息";
                } else if (messageContent instanceof ClinicAppointNoMessage) {
                    //线上门诊号
                    try {
                        // content is reset to empty before parsing, so a failed cast or bad JSON
                        // leaves an empty body while the notification still goes out.
                        if (!TextUtils.isEmpty(name) && name.equals("Mocire:ClinicAppointNoMsg")) {
                            ClinicAppointNoMessage onlineClinicAppointNoMessage = (ClinicAppointNoMessage) messageContent;
                            extra = onlineClinicAppointNoMessage.getExtra();
                        }
                        ClinicAppointNoMessage clinicAppointNoMessage = (ClinicAppointNoMessage) messageContent;
                        String clinicoAppointNoMsg = clinicAppointNoMessage.getContent();
                        content = "";
                        if (!StringUtils.isEmpty(clinicoAppointNoMsg)) {
                            JSONObject json = JSON.parseObject(clinicoAppointNoMsg);
                            content = json.getString("desc");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (messageContent instanceof TipsInhospitalMessage) {
                    //住院咨询
                    try {
                        // Like the other tips-style types, the tips field becomes the body, and a
                        // parse or cast failure is only logged.
                        TipsInhospitalMessage tipsInhospitalMessage = (TipsInhospitalMessage) messageContent;
                        extra = tipsInhospitalMessage.getExtra();
                        String tipsContent = tipsInhospitalMessage.getContent();
                        content = "";
                        if (!StringUtils.isEmpty(tipsContent)) {
                            JSONObject json = JSON.parseObject(tipsContent);
                            content = json.getString("tips");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (messageContent instanceof TipsBeforeMessage) {
                    //入院前/出院后护士端消息提醒
                    try {
                        TipsBeforeMessage tipsBeforeMessage = (TipsBeforeMessage) messageContent;
                        extra = tipsBeforeMessage.getExtra();
                        String tipsBeforeMsg = tipsBeforeMessage.getContent();
                        content = "";
                        if (!StringUtils.isEmpty(tipsBeforeMsg)) {
                            JSONObject json = JSON.parseObject(tipsBeforeMsg);
                            content = json.getString("tips");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (messageContent instanceof TipsBeforeVisitMessage) {
                    //门诊就诊前提醒
                    try {
                        TipsBeforeVisitMessage tipsBeforeVisitMsg = (TipsBeforeVisitMessage) messageContent;
                        // This type also sets type from the payload, so its value can hit the
                        // suppression list or trigger route 820 in showNotification.
                        extra = tipsBeforeVisitMsg.getExtra();
                        content = "";
                        String messageMsgStr = tipsBeforeVisitMsg.getContent();
                        if (!StringUtils.isEmpty(messageMsgStr)) {
                            JSONObject json = JSON.parseObject(messageMsgStr);
                            content = json.getString("tips");
                            type = json.getString("type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //其他消息
                    content = "您有一条未读消息";
                }


                // Every message that reaches this point posts event 16 without data and event 18
                // carrying the sender id, even when the chat screen check below then returns.
                String senderId = message.getSenderUserId();
                EventBusMessage eventBusMessage = new EventBusMessage();
                eventBusMessage.setWhat(16);
                EventBus.getDefault().post(eventBusMessage);

                EventBusMessage eventBusMessage2 = new EventBusMessage();
                eventBusMessage2.setJsonData(senderId);
                eventBusMessage2.setWhat(18);
                EventBus.getDefault().post(eventBusMessage2);

                // May be null when no activity is on the stack. It is used as the foreground test,
                // as the notification Context and as the popup host.
                Activity activity = ActivityStack.getInstance().currentActivity();

                String packageName = "";
                PackageManager pm = BaseApplication.appContext.getPackageManager();
                try {
                    // Reads back the app's own package name for ForegroundChecker.
                    // NameNotFoundException leaves an empty string.
                    packageName = pm.getPackageInfo(BaseApplication.appContext.getPackageName(), 0).packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                //聊天界面在前台时不再提示
                if (activity != null && (activity instanceof MyConsultActivity || activity instanceof ConversationActivity)
                        && ForegroundChecker.getForegroundState(activity, packageName) == 1) {
                    return false;
                }

                // Title fallback order: the sender chosen above, then the name attached to the
                // message's user info, then 医生. A name starting with user<, such as user<42>, is
                // replaced by 医生.
                if (TextUtils.isEmpty(title)) {
                    if (messageContent.getUserInfo() != null) {
                        if (!TextUtils.isEmpty(messageContent.getUserInfo().getName())) {
                            title = messageContent.getUserInfo().getName();
                        }
                    }
                }
                if (TextUtils.isEmpty(title))
                    title = "医生";
                //不能包含user<
                if (!TextUtils.isEmpty(title)) {
                    if (title.startsWith("user<")) {
                        title = "医生";
                    }
                }
                // Messages with these type codes, and all prescription messages, end here with
                // true and get neither a system notification nor an in-app popup.
                if ("702".equals(type) || "703".equals(type) || "708".equals(type) || "709".equals(type) || "712".equals(type) || "717".equals(type) || "803".equals(type)
                        || "37".equals(type) || "10000".equals(type) || "902".equals(type) || "720".equals(type) || "721".equals(type) || "26".equals(type) || "27".equals(type)
                        || "29".equals(type) || "812".equals(type) || "813".equals(type)
                ) {
                    //这几种类型不弹出通知
                    return true;
                } else if (messageContent instanceof PrescribeMessage) {
                    //处方消息
                    return true;
                } else {
                    // Passes the current activity as the Context. If it is null, the
                    // getSystemService call inside showNotification throws, the exception is
                    // caught there, and no notification is posted.
                    showNotification(activity, title, content, "localNotify", extra, type);
                }


                // When extra does not parse to an object, object is null and the getString call
                // throws inside the try, which leaves fromHospitalCode empty.
                JSONObject object = JSON.parseObject(extra);
                String fromHospitalCode = "";
                try {
                    fromHospitalCode = object.getString("serviceCode");
                } catch (Exception e) {
                    //不用处理
                }
                // The popup appears only when PersonStateManager reports the activity in the
                // foreground.
                boolean inside = PersonStateManager.getInstance().isForeground(activity);
                Log.e("tag_persion===", inside + "");
                if (inside) {
                    // Copies are needed because title and content are reassigned above, and the
                    // anonymous Runnable can capture only effectively final locals. The popup is
                    // built on the UI thread via runOnUiThread.
                    String finalTitle = title;
                    String finalContent = content;
                    String finalFromHospitalCode = fromHospitalCode;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new PersonNotifier(activity, finalTitle, finalContent, 0, finalFromHospitalCode).show();
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * ping消息判断
     * @param tipsMessage 消息主体
     * @param object 消息extra
     * @return true or false
     */
    private static boolean isPingMessage(TipsMessage tipsMessage, JSONObject object){
        boolean flag = false;
        if (ConsultTypeUtils.isHospital("40068980X4_1") && !BusinessApplication.disableSpecialPlatform && object == null
                        && tipsMessage.getContent() != null && tipsMessage.getContent().contains("tips")
                        && tipsMessage.getContent().contains("flag") && tipsMessage.getContent().contains("type")) {
            JSONObject o = JSONObject.parseObject(tipsMessage.getContent());
            if (o.getString("tips").equals("ping")
                    && o.getString("flag").equals("0")
                    && o.getString("type").equals("10000")) {//如果是ping信息
                flag = true;
            }
        }
        return flag;
    }

    /**
     * ping消息获取extra
     * @param tipsMessage 消息主体
     * @param object 消息extra
     * @return 消息的extra字段
     */
    public static String getPingExtra(TipsMessage tipsMessage, JSONObject object){
        String extra = "";
        if (ConsultTypeUtils.isHospital("40068980X4_1") && !BusinessApplication.disableSpecialPlatform && object == null
                        && tipsMessage.getContent() != null && tipsMessage.getContent().contains("tips")
                        && tipsMessage.getContent().contains("flag") && tipsMessage.getContent().contains("type")) {
            JSONObject o = JSONObject.parseObject(tipsMessage.getContent());
            if (o.getString("tips").equals("ping")
                    && o.getString("flag").equals("0")
                    && o.getString("type").equals("10000")) {//如果是ping信息
                extra = o.getString("extra");
            }
        }
        return extra;
    }

    /**
     * 显示通知栏消息
     * @param context 上下文
     * @param tips 标题
     * @param content 消息内容
     * @param fromWhere 消息来源
     * @param extra extra字段
     * @param type 类型
     */
    public static void showNotification(Context context, String tips, String content, String fromWhere, String extra, String type) {
        int icon = R.drawable.ic_launcher;
        ActivityStack.getInstance().currentActivity();
        String title = "";
        if (!StringUtils.isEmpty(extra)) {
            JSONObject jsonObject = JSON.parseObject(extra);
            if (null != jsonObject && !StringUtils.isEmpty(jsonObject.getString("serviceCode")) && "10167".equals(jsonObject.getString("serviceCode"))){
                title = "客服";
            }else {
                title = tips;
            }
        } else {
            title = tips;
        }
            // Any exception in this block, such as a null context or a null fromWhere in the
            // switch, is logged and ends the method before anything is posted.
            NotificationManager notificationManager = null;
            NotificationCompat.Builder builder = null;
            //只有本地通知需要设置点击跳转
            boolean localNotify = false;
            try {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new NotificationCompat.Builder(context);

                Log.e("融云推送-fromWhere", content + ":::" + fromWhere);

                builder.setContentTitle(title)//设置通知栏标题
                        .setContentText(content) //消息内容
                        .setTicker("")
                        .setWhen(System.currentTimeMillis())//通知产生的时间
                        .setPriority(NotificationCompat.PRIORITY_MAX) //设置该通知优先级
                        .setAutoCancel(true)//用户单击后自动取消
                        .setOngoing(false)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)//使用默认的声音、闪灯和振动
                        .setSmallIcon(icon);//设置通知小ICON
                switch (fromWhere) {
                    case "distanceNotify":
                        RongMessageUtils.applyDistanceNotify(context, "1");
                        RongMessageUtils.finishDistanceNotify(context);
                        break;
                    case "localNotify":
                        localNotify = true;
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Click routing by the extra's serviceCode: 10011 gives 0, 10070 gives 1, 10049 gives
            // 2 and 10125 gives 3. Routes 0, 1 and 2 open MainActivity as a new task. Any other
            // code leaves an empty string and opens MainActivity without that flag. Route 3 opens
            // the breast-consult page only for type 820, and otherwise leaves intent null. An
            // extra that lacks serviceCode also leaves intent null, while an empty extra opens
            // MainActivity as a new task.
            if (localNotify) {
            Intent intent = null;
            try {
                if (!StringUtils.isEmpty(extra)) {
                    JSONObject jsonObject = JSON.parseObject(extra);
                String type1="";
                    if (null != jsonObject && !StringUtils.isEmpty(jsonObject.getString("serviceCode"))){
                          switch (jsonObject.getString("serviceCode")) {
                              case "10011":
                                  type1="0";
                                  break;
                              case "10049":
                                  type1="2";
                                  break;
                              case "10070":
                                  type1="1";
                                  break;
                              case "10125":
                                  type1="3";
                                  break;
                          }
                    if (type1.equals("0")) {
                        // MainActivity is looked up by name at runtime. ClassNotFoundException
                        // goes to the outer catch, so the notification is posted without a click
                        // intent.
                        Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                        intent = new Intent(context, mainActivityClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (type1.equals("1")) {
                        Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                        intent = new Intent(context, mainActivityClass);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (type1.equals("2")){
                        if (ConsultTypeUtils.isHospital("40068980X4_1") && !BusinessApplication.disableSpecialPlatform) {
                            Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                            intent = new Intent(context, mainActivityClass);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }else if ("751".equals(type)) {
                            Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                            intent = new Intent(context, mainActivityClass);
                            intent.putExtra("fromOutHos","1");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                            intent = new Intent(context, mainActivityClass);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else if (!type1.equals("3")) {
                        try {
                            Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                            intent = new Intent(context, mainActivityClass);
                        } catch (Exception e) {
                            intent = null;
                        }
                    } else if (!StringUtils.isEmpty(type) && "820".equals(type)){
                            //乳腺复诊
                            PreferenceStore.getInstance().put("revistSeviceCode", "10125");
                            // Route "3" with type 820 first stores the service code and entry
                            // flag, resets the extension modules and sets the React Native page (RequestParams2.valueOne).
                            // Only then does it open ReactNativeActivity.
                            resetExtensionModules();
                            PreferenceStore.getInstance().put("breast_enter", "breast_service");
                            Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                            intent = new Intent(context, mainActivityClass);
                            // This static page name is set before ReactNativeActivity is opened.
                            // The RN branch does not add FLAG_ACTIVITY_NEW_TASK.
                            com.landatro.mociremrb.common.RequestParams2.valueOne = "BreastConsult";
                    }
                   }
                } else {
                    Class<?> mainActivityClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                    intent = new Intent(context, mainActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Request code 0 with flags 0. The builder gets this intent only if the whole
                // block above finished without throwing.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setContentIntent(pendingIntent);
                } else {
                    builder.setContentIntent(pendingIntent);
                }
            } catch (Exception e) {
                // Any failure while building the intent is logged and posting still goes on
                // without a click target. The inner return runs only if printing the stack trace
                // itself throws.
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    return;
                }
            }
            }
            try {
                String packageName = "";
                PackageManager pm = BaseApplication.appContext.getPackageManager();
                try {
                    packageName = pm.getPackageInfo(BaseApplication.appContext.getPackageName(), 0).packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // On Android O and later the channel id and name are both the package name, with
                // default importance. Creating a channel whose id already exists leaves it in
                // place, so repeating this on every call is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(packageName,
                            packageName, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId(packageName);
                }

                // Id 1 is fixed, so each new notification replaces the one before it rather than
                // stacking.
                notificationManager.notify(1, builder.build()); //注意第一个参数id是删除的关键
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * 插入一条顾客端的文本消息
     *
     * @param conversationType 会话类型
     * @param targetId         会话对象id
     * @param messageObjName   消息名称
     * @param messageContent   消息内容
     */
    public static void insertLocalMessage(Conversation.ConversationType conversationType, String targetId, Class messageObjName, String messageContent, boolean isCacheMessage) {
        // Builds the content from the class's simple name. Tips, Visit and Report take the JSON
        // string as bytes. Any other name leaves message null and inserts nothing. ImageMessage is
        // handled separately by SendImageTask with action insert, which always caches the id
        // whatever isCacheMessage says.
        MessageContent message = null;
        switch (messageObjName.getSimpleName()) {
            case "TextMessage":
                message = TextMessage.obtain(messageContent);
                break;
            case "ImageMessage":
                new SendImageTask(messageContent, conversationType, targetId, "insert").execute();
                break;
            case "TipsMessage":
                message = new TipsMessage(messageContent.getBytes());
                break;
            case "VisitMessage":
                message = new VisitMessage(messageContent.getBytes());
                break;
            case "ReportMessage":
                message = new ReportMessage(messageContent.getBytes());
                break;
        }

        if (message != null) {
            saveOutgoingMessage(conversationType, targetId, message, isCacheMessage);
        }
    }

    /**
     * Stores the content locally as an outgoing message already marked SENT, without sending it.
     * With caching on, the new message id is appended to the MyMessage list that AppCache keeps
     * under targetId; a missing list starts empty. Errors are ignored.
     */
    private static void saveOutgoingMessage(Conversation.ConversationType conversationType, String targetId, MessageContent messageContent, boolean isCacheMessage) {
        RongIM.getInstance().insertOutgoingMessage(conversationType, targetId, Message.SentStatus.SENT, messageContent, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object tag) {
                if (isCacheMessage) {
                    Message message = (Message) tag;
                    List<MyMessage> messages = AppCache.getInstance().getList(targetId, MyMessage.class);
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }
                    MyMessage msg = new MyMessage();
                    msg.setMsgId(message.getMessageId());
                    messages.add(msg);
                    AppCache.getInstance().putList(targetId, messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * 发送用户端文本消息
     *
     * @param conversationType 消息类型
     * @param targetId         会话对象id
     * @param content          文本内容
     * @param isTextMessage    是否是文本消息发送事件
     */
    public static void sendTextMessage(Conversation.ConversationType conversationType, String targetId, String content, boolean isTextMessage) {
        // The message-level extra marks a text event with 1 and any other send with 0.
        Message textMessage = Message.obtain(targetId, conversationType, TextMessage.obtain(content));
        textMessage.setExtra(isTextMessage ? "1" : "0"); //"1"表示是发送的文本消息事件
        sendRongMessage(textMessage);
    }

    /**
     * 发送用户端多媒体消息
     *
     * @param conversationType 消息类型
     * @param targetId         会话对象id
     * @param messageObjName   消息名称
     * @param messageContent   消息内容
     */
    public static void sendMediaMessage(Conversation.ConversationType conversationType, String targetId, Class messageObjName, String messageContent) {
        // Same dispatch as insertLocalMessage, plus XieHeFormMessage. An image is sent later, from
        // SendImageTask's onPostExecute, rather than through sendRongMessage.
        MessageContent message = null;
        switch (messageObjName.getSimpleName()) {
            case "TextMessage":
                message = TextMessage.obtain(messageContent);
                break;
            case "ImageMessage":
                new SendImageTask(messageContent, conversationType, targetId, "send").execute();
                break;
            case "TipsMessage":
                message = new TipsMessage(messageContent.getBytes());
                break;
            case "VisitMessage":
                message = new VisitMessage(messageContent.getBytes());
                break;
            case "ReportMessage":
                message = new ReportMessage(messageContent.getBytes());
                break;
            case "XieHeFormMessage":
                message = new XieHeFormMessage(messageContent.getBytes());
                break;
        }

        if (message != null) {
            Message rongMessage = Message.obtain(targetId, conversationType, message);
            sendRongMessage(rongMessage);
        }
    }

    private static void sendRongMessage(Message message) {
        // pushContent is the text shown in a remote push, prefixed with 患者:. Example: text 你好
        // gives 患者:你好. Any other content type sends a null push text, and every send callback is
        // empty, so failures go unreported.
        String pushContent = null;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof VisitMessage) {
            pushContent = "患者:[就诊次]";
        } else if (messageContent instanceof ReportMessage) {
            pushContent = "患者:[报告]";
        } else if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            pushContent = "患者:" + textMessage.getContent();
        } else if (messageContent instanceof ImageMessage) {
            pushContent = "患者:[图片]";
        }

        RongIM.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 请求融云token并连接
     */
    private static void fetchTokenAndConnect(final Context context, final String userInfo, boolean isTeam) {
        // Stops with a toast when the string is not a JSON object or has no userId. Otherwise it
        // sends name, the hospital number as portraitUri, and userId, signed by RequestParams2, to
        // the RongCloud-token endpoint with its api-version header. The response runs on the main
        // thread.
        JSONObject json = JSON.parseObject(userInfo);
        if (json == null || TextUtils.isEmpty(json.getString("userId"))) {
            ToastUtils.show("用户信息不能为空！");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("name", json.getString("name"));
        params.put("portraitUri", AppUtils.getHospitalNo2());
        params.put("userId", json.getString("userId"));

        String tokenBody = RequestParams2.buildSignedJson(params).toString();

        OkGo.<BaseModel<String>>b(ApiEndpoints.getUrl(ApiEndpoints.getRongCloudToken[0]))
                .headers("api-version", ApiEndpoints.getRongCloudToken[1])
                .upJson(tokenBody)
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(context) {
                    @Override
                    public void onNext(BaseModel<String> responseModel) {
                        super.onNext(responseModel);
                        if (responseModel.getData() != null) {
                            // The response data is itself a JSON string holding token. userId is
                            // parsed again from the original string and passed with the token to
                            // connectIM.
                            JSONObject obj = JSONObject.parseObject(responseModel.getData());
                            String token = obj.getString("token");
                            String userId = JSONObject.parseObject(userInfo).getString("userId");
                            connectIM(context, token, userId, isTeam);
                        } else {
                            // With no data the chain stops after a toast and connectionListener is
                            // not notified, so it stays set.
                            ToastUtils.show("融云token获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    //请求接口token后再请求融云token
    private static void requestToken(final Context context, final String userInfo, boolean isTeam) {
        // First link after fetchRongToken: it fetches the app's API token and stores it under
        // token in PreferenceStore and under TOKEN in SpUtils. Only then does it start
        // fetchTokenAndConnect, since that request is signed afterwards. Null data shows the
        // server's error message and ends the chain without notifying the listener.
        OkGo.<BaseModel<TokenVo>>a(ApiEndpoints.getUrl(ApiEndpoints.token[0] + "?app=YOUR_APP_ID&plat=AD&partner=YOUR_PARTNER_ID"))
                .headers("app", "YOUR_APP_ID")
                .headers("plat", "AD")
                .headers("partner", "YOUR_PARTNER_ID")
                .headers("format", "json")
                .converter(new ResponseConverter<BaseModel<TokenVo>>() {
                })
                .adapt(new ObservableBody<BaseModel<TokenVo>>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<TokenVo>>(context) {
                    @Override
                    public void onNext(BaseModel<TokenVo> tokenVoBaseModel) {
                        super.onNext(tokenVoBaseModel);
                        if (tokenVoBaseModel.getData() == null) {
                            ToastUtils.show(tokenVoBaseModel.getErrMsg());
                            return;
                        }
                        PreferenceStore.getInstance().put("token", tokenVoBaseModel.getData().getToken());
                        SpUtils.put(context, "TOKEN", tokenVoBaseModel.getData().getToken());
                        fetchTokenAndConnect(context, userInfo, isTeam);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * Event事件 更新会话
     *
     * @param jsonData
     */
    public static void postConsultEvent(String jsonData) {
        // Event 17 carries the given JSON to whatever subscriber refreshes the conversation.
        EventBusMessage eventBusMessage = new EventBusMessage();
        eventBusMessage.setWhat(17);
        eventBusMessage.setJsonData(jsonData);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * Prepares an ImageMessage from a URL or Base64 source on a background thread. onPostExecute
     * then runs on the main thread to insert it locally or send it. content stays null when the
     * download does not return 200 or when file writing fails.
     */
    static class SendImageTask extends AsyncTask {

        MessageContent content;
        ImageView imageView;
        String source;
        Conversation.ConversationType conversationType;
        String targetId;
        String action;

        public SendImageTask(String source, Conversation.ConversationType conversationType, String targetId, String action) {
            this.imageView = new ImageView(BaseApplication.appContext);
            this.source = source;
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.action = action;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Uri uri;
            // 网络图片先下载到本地，否则按Base64数据处理
            if (source.indexOf("http") == 0) {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();

                        File dir = new File(FileCacheUtils.getAdVideoPath());
                        if (!dir.exists()) {
                            dir.mkdir();
                        }

                        // Both files share a millisecond timestamp, so a value of 12345 gives
                        // consult12345.jpg and consultThumb12345.jpg in the same directory.
                        long fileName = new Date().getTime();
                        File file = new File(dir.getAbsolutePath(), "/consult" + fileName + ".jpg");
                        File thumbFile = new File(dir.getAbsolutePath(), "/consultThumb" + fileName + ".jpg");
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            if (!thumbFile.exists()) {
                                thumbFile.createNewFile();
                            }
                        } catch (IOException e) {
                            // If the cache files cannot be created, they are tried again under
                            // sendImage in the external cache directory. A second IOException goes
                            // to the outer catch and content stays null.
                            dir = new File(BaseApplication.appContext.getExternalCacheDir() + "/sendImage/");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }

                            file = new File(dir.getAbsolutePath(), "/consult" + fileName + ".jpg");
                            thumbFile = new File(dir.getAbsolutePath(), "/consultThumb" + fileName + ".jpg");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            if (!thumbFile.exists()) {
                                thumbFile.createNewFile();
                            }
                        }
                        fos = new FileOutputStream(file);

                        // The body is copied in 1 KB chunks until read returns -1. The URI is
                        // built only after the full image is written and flushed.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        uri = Uri.parse("file://" + file.getAbsolutePath());

                        byte[] thumbBytes = ImageUtils.getThumbnailBytes(file,400, 600);
                        FileOutputStream thumbOutput = new FileOutputStream(thumbFile);
                        thumbOutput.write(thumbBytes);
                        thumbOutput.flush();
                        thumbOutput.close();
                        Uri thumbUri = Uri.parse("file://" + thumbFile.getAbsolutePath());
                        content = ImageMessage.obtain(thumbUri, uri, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The download and file streams are closed here whether the copy succeeded or
                    // not. The thumbnail stream is already closed inline.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // NO_WRAP decoding expects the data on a single line. The decoded bytes are
                // written directly, with no network step.
                byte[] imageBytes = Base64.decode(source, Base64.NO_WRAP);
                long fileName = new Date().getTime();
                File dir = new File(FileCacheUtils.getAdVideoPath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir.getPath(), "/consult" + fileName + ".jpg");
                File thumbFile = new File(dir.getPath(), "/consultThumb" + fileName + ".jpg");
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    if (!thumbFile.exists()) {
                        thumbFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(imageBytes);
                    fos.flush();
                    fos.close();
                    uri = Uri.parse("file://" + file.getAbsolutePath());

                    byte[] thumbBytes = ImageUtils.getThumbnailBytes(file,400, 600);
                    FileOutputStream thumbOutput = new FileOutputStream(thumbFile);
                    thumbOutput.write(thumbBytes);
                    thumbOutput.flush();
                    thumbOutput.close();
                    Uri thumbUri = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    content = ImageMessage.obtain(thumbUri, uri, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // insert always caches the message id, and send uses 患者:[图片] as push text. Any other
            // action value does nothing.
            if ("insert".equals(action)) {
                RongCloudHelper.saveOutgoingMessage(conversationType, targetId, content, true);
            } else if ("send".equals(action)) {
                try {
                    RongIM.getInstance().sendImageMessage(conversationType, targetId, content, "患者:[图片]", null, null);
                } catch (NullPointerException e) {
                    com.orhanobut.logger.d.b("即时通讯-发送图片异常：" + e.getMessage());
                } catch (Exception e) {
                    com.orhanobut.logger.d.b("即时通讯：" + e.getMessage());
                }
            }
        }
    }


    //以下是处理音视频通话相关信息
    public CallSTerminateMessage buildCallTerminateMessage(MessageContent content, Message message, long connectedTime) {
        // content must be a CallHangupMessage, because the cast runs before the null check on
        // message. A null message returns null. The session treats the sender as caller, inviter
        // and only participant, the current user as self, the media as video and the sent time as
        // the start.
        RongCallSession callSession = new RongCallSession();
        CallHangupMessage callHangupMessage = (CallHangupMessage) content;
        if (message != null) {
            callSession.setCallId(callHangupMessage.getCallId());
            callSession.setTargetId(message.getTargetId());
            callSession.setSelfUserId(RongIMClient.getInstance().getCurrentUserId());
            callSession.setConversationType(message.getConversationType());
            callSession.setMediaType(RongCallCommon.CallMediaType.VIDEO);
            callSession.setCallerUserId(message.getSenderUserId());
            callSession.setInviterUserId(message.getSenderUserId());
            callSession.setStartTime(message.getSentTime());
            List<CallUserProfile> callUserProfileList = new ArrayList<>();
            CallUserProfile callUserProfile = new CallUserProfile();
            callUserProfile.setUserId(message.getSenderUserId());
            callUserProfileList.add(callUserProfile);
            callSession.setParticipantUserList(callUserProfileList);
            return buildCallTerminateMessage(callSession, callHangupMessage.getHangupReason(), connectedTime);
        }
        return null;
    }

    public CallSTerminateMessage buildCallTerminateMessage(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason, long connectedTime) {
        // Returns null unless the session has an inviter and is a private conversation.
        // connectedTime comes in as milliseconds and is formatted as h:mm:ss from one hour up, and
        // mm:ss below that. Example: 3725000 gives 3725 s and 1:02:05, while 65000 gives 01:05.
        if (!TextUtils.isEmpty(callSession.getInviterUserId()) && callSession.getConversationType() == Conversation.ConversationType.PRIVATE) {
            String callStatus;
            CallSTerminateMessage callStatusMessage = new CallSTerminateMessage();
            callStatusMessage.setReason(reason);
            callStatusMessage.setMediaType(callSession.getMediaType());
            connectedTime /= 1000l;
            if (connectedTime >= 3600) {//超过1小时
                callStatus = String.format("%d:%02d:%02d"
                        , connectedTime / 3600, (connectedTime % 3600) / 60, (connectedTime % 60));
            } else {
                callStatus = String.format("%02d:%02d", (connectedTime % 3600) / 60, (connectedTime % 60));
            }
            callStatusMessage.setExtra(callStatus);
            // MO marks a call the current user started and MT one they received. In the MT case
            // REMOTE_NO_RESPONSE becomes NO_RESPONSE, and the passed session's self id is
            // overwritten with the current user.
            if (callSession.getInviterUserId().equals(callSession.getSelfUserId())) {
                callStatusMessage.setDirection("MO");
            } else {
                callStatusMessage.setDirection("MT");
                callSession.setSelfUserId(RongIMClient.getInstance().getCurrentUserId());
                if (reason == RongCallCommon.CallDisconnectedReason.REMOTE_NO_RESPONSE) {
                    callStatusMessage.setReason(RongCallCommon.CallDisconnectedReason.NO_RESPONSE);
                } else {
                    callStatusMessage.setReason(reason);
                }
            }
            return callStatusMessage;
        }
        return null;
    }

}
