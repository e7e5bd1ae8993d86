package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class ChatManagerKit {

    /** Receives the rows to show. */
    public interface MessageSink {
        void onMessagesAdded(List<MessageInfo> messages);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MessageSink sink;
    private ChatInfo chatInfo;

    private final IMEventListener listener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage message) {
            if (belongsHere(message)) {
                addMessage(message);
            }
        }
    };

    public ChatManagerKit(MessageSink sink) {
        this.sink = sink;
    }

    /** Shows the chat's stored history and follows its new messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        TUIKit.addIMEventListener(listener);
        if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
            // Only a group chat's history is loaded here, at most 20 messages with no earlier
            // page, so a one-to-one chat opens empty; TUIKit also loads one-to-one history through
            // getC2CHistoryMessageList.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> history) {
                    List<V2TIMMessage> oldestFirst = new ArrayList<>(history);
                    Collections.reverse(oldestFirst);
                    for (V2TIMMessage message : oldestFirst) {
                        addMessage(message);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /** Shows a message at the end of the list. */
    public void addMessage(final V2TIMMessage message) {
        final MessageInfo info = MessageInfoUtil.createMessageInfo(message);
        if (info == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sink.onMessagesAdded(Collections.singletonList(info));
            }
        });
    }

    /** Sends typed text to the chat (the group of a group chat, else the user); the listeners hear of it and it is shown. */
    public void sendText(String text) {
        if (chatInfo == null || TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        boolean group = chatInfo.getType() == ChatInfo.TYPE_GROUP;
        // The message is shown only after the send succeeds, and a failed send shows just a toast;
        // TUIKit instead lists the message at once as sending and then marks it sent or failed.
        V2TIMManager.getMessageManager().sendMessage(message, group ? null : chatInfo.getId(), group ? chatInfo.getId() : null, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        addMessage(sent);
                        TUIKit.notifySendMessage(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("发送失败: " + desc);
                    }
                });
    }

    public void exitChat() {
        TUIKit.removeIMEventListener(listener);
        chatInfo = null;
    }

    private boolean belongsHere(V2TIMMessage message) {
        if (chatInfo == null) {
            return false;
        }
        if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
            return TextUtils.equals(message.getGroupID(), chatInfo.getId());
        }
        return message.getGroupID() == null && TextUtils.equals(message.getSender(), chatInfo.getId());
    }
}
