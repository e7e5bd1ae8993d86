package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient. The push server can't be reached here: topic
 * subscriptions and aliases are kept in this process only, no registration id is issued and no
 * message arrives.
 */
public final class MiPushClient {

    private static final Set<String> TOPICS = new CopyOnWriteArraySet<>();

    private MiPushClient() {
    }

    /** The topics subscribed in this process. */
    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(TOPICS);
    }

    public static void subscribe(Context context, String topic, String category) {
        TOPICS.add(topic);
    }

    /** Accepted; only the push server would bind the alias. */
    public static void setAlias(Context context, String alias, String category) {
    }

    /** The registration id, which only the push server issues: null here. */
    public static String getRegId(Context context) {
        return null;
    }
}
