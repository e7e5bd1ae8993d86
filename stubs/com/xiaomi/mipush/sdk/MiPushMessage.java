package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message with its content, extra
 * fields and the topic, alias or user account it was sent to.
 */
public class MiPushMessage {

    private final String content;
    private final Map<String, String> extra;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String content, Map<String, String> extra, String topic, String alias,
            String userAccount) {
        this.content = content;
        this.extra = extra;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
