package cn.rongcloud.rtc.base;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public enum RCRTCMediaType {
    AUDIO, VIDEO, APPLICATION;

    /** The media type of a resource's numeric code (0 audio, 1 video, 2 application). */
    public static RCRTCMediaType getMediaType(int value) {
        return values()[value];
    }
}
