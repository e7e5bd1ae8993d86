package io.rong.push.pushconfig;

/** Stand-in for RongCloud Push (not served by the registry): keeps the vendor push settings; no push service is reached. */
public class PushConfig {

    private final String miAppId;
    private final String miAppKey;
    private final boolean hwPushEnabled;

    private PushConfig(Builder builder) {
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
        hwPushEnabled = builder.hwPushEnabled;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public boolean isHwPushEnabled() {
        return hwPushEnabled;
    }

    /** Collects the vendor push settings. */
    public static class Builder {
        private String miAppId;
        private String miAppKey;
        private boolean hwPushEnabled;

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public Builder enableHWPush(boolean enabled) {
            hwPushEnabled = enabled;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
