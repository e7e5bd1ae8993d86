package cn.rongcloud.rtc.engine;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCAttributeType;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class RTCEngine {

    private static final RTCEngine INSTANCE = new RTCEngine();

    /** User id to stream tag; an empty tag marks a user of the 2.0 SDK. */
    public final Map<String, String> tagMap = new ConcurrentHashMap<>();

    private final Map<RCAttributeType, Map<String, String>> attributes = new HashMap<>();
    private boolean initialized;

    public static RTCEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Switches a remote video stream between its normal and tiny size; with no media it only answers. */
    public void switchStream(boolean isTiny, RCRTCInputStream stream, IRCRTCResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (stream == null) {
            callback.onFailed(-1);
        } else {
            callback.onSuccess();
        }
    }

    public synchronized void setAttributeValue(RCAttributeType type, String value, String key, MessageContent message, IRCRTCResultCallback callback) {
        attributesOf(type).put(key, value);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void deleteAttributes(RCAttributeType type, List<String> keys, MessageContent message, IRCRTCResultCallback callback) {
        Map<String, String> map = attributesOf(type);
        if (keys != null) {
            for (String key : keys) {
                map.remove(key);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Answers the values of the given keys, or all of them when keys is null or empty. */
    public synchronized void getAttributes(RCAttributeType type, List<String> keys, IRCRTCResultDataCallback<Map<String, String>> callback) {
        Map<String, String> map = attributesOf(type);
        Map<String, String> result = new HashMap<>();
        if (keys == null || keys.isEmpty()) {
            result.putAll(map);
        } else {
            for (String key : keys) {
                if (map.containsKey(key)) {
                    result.put(key, map.get(key));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** Room messages stay in this process: the message is attached and reported sent. */
    public void sendMessage(MessageContent content, IRongCallback.ISendMessageCallback callback) {
        Message message = new Message();
        message.setContent(content);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    private Map<String, String> attributesOf(RCAttributeType type) {
        Map<String, String> map = attributes.get(type);
        if (map == null) {
            map = new HashMap<>();
            attributes.put(type, map);
        }
        return map;
    }
}
