package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for RongCloud IMLib (not served by the registry): messages are kept and delivered in this process. */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages of each conversation ("type:targetId"), oldest first. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private int nextMessageId = 1;
    private String token;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Connects with the token the app server issued. Any non-empty token is taken; the user id is
     * its part before the first '@' (the whole token when it has none). The callback runs on the
     * main thread.
     */
    public void connect(final String token, final ConnectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    }
                    return;
                }
                RongIMClient.this.token = token;
                int at = token.indexOf('@');
                currentUserId = at > 0 ? token.substring(0, at) : token;
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(currentUserId);
                }
            }
        });
    }

    /** Leaves the connection; the stored messages stay. */
    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /** Leaves the connection and forgets the user. */
    public void logout() {
        disconnect();
        token = null;
        currentUserId = null;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * Stores an outgoing message in its conversation and reports it sent. A message addressed to
     * the current user comes back in as a received message, which the receive listeners get.
     */
    public void sendMessage(final Message message, final IRongCallback.ISendMessageCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
        if (TextUtils.equals(message.getTargetId(), currentUserId)) {
            Message incoming = Message.obtain(currentUserId, message.getConversationType(), message.getContent());
            incoming.setMessageDirection(Message.MessageDirection.RECEIVE);
            incoming.setSenderUserId(currentUserId);
            incoming.setSentTime(message.getSentTime());
            incoming.setReceivedTime(System.currentTimeMillis());
            incoming.setReceivedStatus(new Message.ReceivedStatus(0));
            incoming.setExtra(message.getExtra());
            receive(incoming);
        }
    }

    /** Stores a received message and hands it to the receive listeners until one consumes it. */
    public void receive(Message message) {
        store(message);
        for (OnReceiveMessageListener listener : receiveListeners) {
            if (listener.onReceived(message, 0)) {
                break;
            }
        }
    }

    /** Stores a message as sent by this side without sending it. */
    public Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(sentStatus);
        message.setSentTime(System.currentTimeMillis());
        store(message);
        return message;
    }

    /** Deletes the messages with the given ids; answers whether any was found. */
    public synchronized boolean deleteMessages(int[] messageIds) {
        boolean found = false;
        for (List<Message> messages : conversations.values()) {
            for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext(); ) {
                int id = iterator.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Up to count messages of a conversation older than oldestMessageId (all when it is 0 or
     * less), newest first.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> messages = conversations.get(key(type, targetId));
        if (messages == null) {
            return result;
        }
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message message = messages.get(i);
            if (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId) {
                result.add(message);
            }
        }
        return result;
    }

    private synchronized void store(Message message) {
        if (message.getMessageId() <= 0) {
            message.setMessageId(nextMessageId++);
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(message);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + ":" + targetId;
    }

    /** Outcome of connecting. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    /** Outcome of a call that answers a value. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Receives incoming messages; answering true stops the others. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Connection state changes. */
    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        /** State of the connection. */
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
        }
    }

    /** Why a connection failed. */
    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    /** State of the local message store. */
    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    /** Why a call failed. */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE("not connected"),
        RC_MSG_NOT_FOUND("message not found");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
