/*
 * Connects the IM SDK's message events and sending to the app. registerImListener adds a TUIKit
 * listener that does three things: it forwards incoming and sent messages to one static
 * conversation listener, shows a local notification for incoming messages while the user is
 * outside a conversation screen, and forces a logout when the SDK reports forced offline.
 * sendCustomMessage builds a group custom message and attaches offline push info from
 * buildOfflinePushInfo. It reports the result to the caller, the conversation listener and
 * EventBus. unregisterImListener removes whichever listener instance registerImListener stored
 * last.
 */
package com.landatro.mobilemrb.qcloud.helper;

import android.text.TextUtils;

import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.callback.MessageActionListener;
import com.landatro.mociremrb.common.AppUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatManager {

    public static String checkInMessage = "用户已成功报到";

    /**
     * Only one receiver is held, and setConversationListener replaces any earlier one. While it is
     * null, message events are not forwarded anywhere from this class.
     */
    private static MessageActionListener conversationListener;
    /**
     * Kept so that unregisterImListener can remove the exact instance that was added to TUIKit.
     */
    private static IMEventListener imListener;

    public static void registerImListener() {
        imListener = new IMEventListener() {

            /**
             * 收到新消息
             * @param message
             */
            @Override
            public void onNewMessage(V2TIMMessage message) {
                // A message that createMessageInfo cannot convert returns null. Such a message
                // reaches neither the conversation listener nor the notification.
                MessageInfo info = MessageInfoUtil.createMessageInfo(message);
                if (info == null) {
                    return;
                }
                if (conversationListener != null) {
                    conversationListener.onMessageClick(info);
                }

                // The notification text falls back from the content to the extra's toString and
                // then to a fixed unread-message text, so it is never empty.
                String pushContent = info.getContent();
                if (StringUtils.isEmpty((CharSequence) pushContent)) {
                    if (info.getExtra() != null) {
                        pushContent = info.getExtra().toString();
                    }
                }
                if (StringUtils.isEmpty((CharSequence) pushContent)) {
                    pushContent = "您有一条未读消息";
                }
                // The local notification is posted only when BaseApplication.currentActivity is set and is not a
                // BaseConversationActivity, the message is not an ignored dialing message, and it
                // was not sent by the current user.
                if (BaseApplication.currentActivity != null
                        && !(BaseApplication.currentActivity instanceof BaseConversationActivity)
                        && !MessageInfoUtil.isOnlineIgnoredDialing(message)
                        && !info.isSelf()) {
                    String pushName = "";
                    // The title comes from the sender's nickname. A null or empty nickname, or one
                    // starting with "user<", becomes the fixed doctor title.
                    if (TextUtils.isEmpty(pushName)) {
                        if (info.getTimMessage().getNickName() != null) {
                            pushName = info.getTimMessage().getNickName();
                        }
                    }

                    if (TextUtils.isEmpty(pushName)) {
                        pushName = "医生";
                    }

                    if (TextUtils.isEmpty(pushName) || pushName.startsWith("user<")) {
                        pushName = "医生";
                    }
                    // Type localNotify makes a tap open MainActivity. The order id is passed
                    // empty.
                    NotificationHelper.showNotification(BaseApplication.currentActivity, pushName, pushContent, "localNotify", "");
                }
            }

            /**
             * 发送消息
             * @param message 正在发送的消息
             */
            @Override
            public void onSendMessage(V2TIMMessage message) {
                super.onSendMessage(message);
                // Sent messages are converted and passed to onMessageLongClick, the same call that
                // sendCustomMessage makes on success.
                if (conversationListener != null) {
                    MessageInfo info = MessageInfoUtil.createMessageInfo(message);
                    conversationListener.onMessageLongClick(info);
                }
            }

            @Override
            public void onForceOffline() {
                super.onForceOffline();
                LogUtils2.debug("tim onForceOffline");
                // Logs out against whichever activity BaseApplication currently records.
                AppUtils.forceLogout(BaseApplication.currentActivity, null, "", "");
            }
        };
        TUIKit.addIMEventListener(imListener);
    }


    public static void setConversationListener(MessageActionListener conversationListener) {
        ChatManager.conversationListener = conversationListener;
    }


    /** The device's push token, handed to the IM SDK's offline push once logged in. */
    private static String pushToken;

    public static void setPushToken(String token) {
        pushToken = token;
    }

    /**
     * 离线推送自定义信息
     */
    public static V2TIMOfflinePushInfo buildOfflinePushInfo(String message) {
        // Puts the text together with the logged-in user's id, nickname and avatar URL into a
        // container bean. It then stores the bean's Gson JSON, as bytes, as the push ext payload.
        // For example, sendCustomMessage passes "", so the payload's content is empty.
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.content = message;
        entity.sender = BaseManager.getInstance().getLoginUser();
        entity.nickname = TUIKitConfigs.getConfigs().getGeneralConfig().getUserNickname();
        entity.faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();
        containerBean.entity = entity;

        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setExt(new Gson().toJson(containerBean).getBytes());
        return info;
    }


    /**
     * 发送自定义消息
     * @param data
     * @param consultOrderId
     * @param sendCallback
     */
    public static void sendCustomMessage(String data, String consultOrderId, V2TIMSendCallback<V2TIMMessage> sendCallback) {

        // Arguments map to the SDK's sendMessage(message, receiver, groupID, priority,
        // onlineUserOnly, offlinePushInfo, callback). The receiver is null and consultOrderId is
        // the group id, so the message goes to that group with priority 0 and is not limited to
        // online users.
        V2TIMMessage message = MessageInfoUtil.buildGroupCustomMessage(data);
        V2TIMManager.getMessageManager().sendMessage(message, null, consultOrderId,0, false,
                buildOfflinePushInfo(""), new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {}

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // Order on success: the caller's callback first, then the conversation
                        // listener, then the event. Failures are passed on to the caller's
                        // callback in onError.
                        if (sendCallback != null) {
                            sendCallback.onSuccess(message);
                        }
                        if (conversationListener != null) {
                            MessageInfo info = MessageInfoUtil.createMessageInfo(message);
                            conversationListener.onMessageLongClick(info);
                        }
                        // Posted on the default EventBus after both callbacks, carrying the sent
                        // V2TIMMessage under the key AddMessageInfo.
                        EventBus.getDefault().post(new MessageEvent("AddMessageInfo", message));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (sendCallback != null) {
                            sendCallback.onError(code, desc);
                        }
                    }
                });
    }


    public static void unregisterImListener(){
        // If registerImListener never ran, the stored reference is null at this point.
        TUIKit.removeIMEventListener(imListener);
    }
}
