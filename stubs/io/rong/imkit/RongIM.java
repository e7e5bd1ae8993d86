package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for RongCloud IMKit (not served by the registry): conversation screen and kit facade over the in-process IMLib stand-in. */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> MESSAGE_TEMPLATES = new HashMap<>();

    private static UserInfoProvider userInfoProvider;
    private static ConversationClickListener conversationClickListener;
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;

    private final Set<Class<? extends MessageContent>> messageTypes = new LinkedHashSet<>();
    private final List<IContainerItemProvider.ConversationProvider> conversationTemplates = new ArrayList<>();
    private final List<MessageObserver> messageObservers = new CopyOnWriteArrayList<>();
    private MessageInterceptor messageInterceptor;
    private OnSendMessageListener sendMessageListener;
    private boolean messageAttachedUserInfo;

    private RongIM() {
        RongIMClient.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                if (onReceiveMessageListener != null && onReceiveMessageListener.onReceived(message, left)) {
                    return true;
                }
                show(message);
                return false;
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in keeps its messages in this process, whatever the app key. */
    public static void init(Context context, String appKey, boolean enablePush, boolean enableLog) {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void registerMessageType(Class<? extends MessageContent> type) {
        // Types are only collected here and nothing in this stub reads them back, unlike RongIM,
        // which uses registered types to decode incoming messages.
        messageTypes.add(type);
    }

    /** Registers the provider for the message type named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        MESSAGE_TEMPLATES.put(tag.messageContent(), provider);
    }

    /** The provider registered for a message type, or null. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return MESSAGE_TEMPLATES.get(type);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        conversationTemplates.add(provider);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /**
     * isCacheUserInfo is ignored and nothing is cached in this stub, unlike RongIM, where true
     * makes the kit cache the user info the provider returns.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Conversation screens register here to be given each message that is sent, inserted, received or deleted. */
    public void addMessageObserver(MessageObserver observer) {
        messageObservers.add(observer);
    }

    public void removeMessageObserver(MessageObserver observer) {
        messageObservers.remove(observer);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        boolean deleted = RongIMClient.getInstance().deleteMessages(messageIds);
        for (MessageObserver observer : messageObservers) {
            observer.onDeleted(messageIds);
        }
        if (callback != null) {
            if (deleted) {
                callback.onSuccess(true);
            } else {
                callback.onError(RongIMClient.ErrorCode.RC_MSG_NOT_FOUND);
            }
        }
    }

    /** Stores a message as sent by this side, without sending it, and shows it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        Message message = RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content);
        show(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * Sends a message: the send listener may change or drop it first, the user info is attached
     * when asked, and after the send the listener's onSent and the callback are told.
     */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored in this stub, unlike RongIM, which uses them for
        // the push notification of the message.
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        if (messageAttachedUserInfo && userInfoProvider != null && message.getContent() != null) {
            message.getContent().setUserInfo(userInfoProvider.getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
        }
        RongIMClient.getInstance().sendMessage(message, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
                show(attached);
                if (callback != null) {
                    callback.onAttached(attached);
                }
            }

            @Override
            public void onSuccess(Message sent) {
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(sent, null);
                }
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                if (sendMessageListener != null) {
                    // Every failure reaches the listener as NOT_CONNECTED, whatever errorCode
                    // says, because this stub's enum has no other value; RongIM's enum names other
                    // reasons as well.
                    sendMessageListener.onSent(failed, SentMessageErrorCode.NOT_CONNECTED);
                }
                if (callback != null) {
                    callback.onError(failed, errorCode);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Opens the conversation screen: an ACTION_VIEW intent on
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., with the bundle as extras.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** Hands a message to the open conversation screens unless the interceptor hides it. */
    private void show(Message message) {
        if (messageInterceptor != null && messageInterceptor.intercept(message)) {
            return;
        }
        for (MessageObserver observer : messageObservers) {
            observer.onShown(message);
        }
    }

    /** What an open conversation screen is told. */
    public interface MessageObserver {
        void onShown(Message message);

        void onDeleted(int[] messageIds);
    }

    /** Why sending failed. */
    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    /** Answers the user info shown for a user id. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Sees each outgoing message before (onSend, may change it; null drops it) and after it is sent. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Answering true hides a message from the conversation screen. */
    public interface MessageInterceptor {
        boolean intercept(Message message);
    }

    /** Clicks in the conversation screen; answering true replaces the default handling. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
