package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

/** Stand-in for RongCloud Push (not served by the registry): keeps the vendor push settings; no push service is reached. */
public class RongPushClient {

    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
