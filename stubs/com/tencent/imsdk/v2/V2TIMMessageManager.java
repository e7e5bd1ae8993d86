/*
 * Keeps each sent message in process memory, in one list per conversation keyed by user or group,
 * and answers group history from those lists. In this stub nothing goes over the network, unlike
 * the Tencent IM SDK, which delivers messages through its server and can fetch history from it.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class V2TIMMessageManager {

    private final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.localPath = imagePath;
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.localPath = soundPath;
        message.duration = duration;
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        message.localPath = filePath;
        message.fileName = fileName;
        return message;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a message to a user (receiver) or a group (groupID) as the logged-in user: it is
     * stamped, stored in the conversation's history and reported sent. A one-to-one message to
     * the logged-in user itself comes back in to the message listeners. Fails with 6014 when no
     * user is logged in. Answers the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            if (callback != null) {
                callback.onError(6014, "not logged in");
            }
            return null;
        }
        if (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID)) {
            if (callback != null) {
                callback.onError(6017, "no receiver or group");
            }
            return null;
        }
        message.msgID = String.valueOf(nextId.getAndIncrement());
        message.sender = manager.getLoginUser();
        message.nickName = manager.getLoginUser();
        message.self = true;
        message.userID = TextUtils.isEmpty(groupID) ? receiver : null;
        message.groupID = TextUtils.isEmpty(groupID) ? null : groupID;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.offlinePushInfo = offlinePushInfo;
        store(key(message.userID, message.groupID), message);
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        // Only a message sent to the logged-in user itself reaches the listeners in this stub,
        // because no message from any other user ever arrives here, unlike the real SDK.
        if (message.userID != null && message.userID.equals(manager.getLoginUser())) {
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvNewMessage(message);
            }
        }
        return message.msgID;
    }

    /** Up to count messages of a group older than lastMsg (the newest when null), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (conversations) {
            List<V2TIMMessage> messages = conversations.get(key(null, groupID));
            if (messages != null) {
                int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
                for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                    result.add(messages.get(i));
                }
            }
        }
        callback.onSuccess(result);
    }

    private void store(String key, V2TIMMessage message) {
        synchronized (conversations) {
            List<V2TIMMessage> messages = conversations.get(key);
            if (messages == null) {
                messages = new ArrayList<>();
                conversations.put(key, messages);
            }
            messages.add(message);
        }
    }

    private static String key(String userID, String groupID) {
        return groupID != null ? "group_" + groupID : "c2c_" + userID;
    }
}
