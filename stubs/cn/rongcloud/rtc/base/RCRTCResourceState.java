package cn.rongcloud.rtc.base;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public enum RCRTCResourceState {
    DISABLED, NORMAL;

    /** The state of a resource's numeric code (0 disabled, 1 normal). */
    public static RCRTCResourceState valueOf(int value) {
        return value == 0 ? DISABLED : NORMAL;
    }
}
