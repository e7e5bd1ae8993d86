package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager. The push server can't be reached here:
 * registration, tags, aliases and feedback are accepted and go nowhere, no client id is issued and
 * no message arrives.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** Accepts the tags; returns 0, the code of an accepted request. */
    public int setTag(Context context, Tag[] tags, String serialNumber) {
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId,
            int actionId) {
        return true;
    }
}
