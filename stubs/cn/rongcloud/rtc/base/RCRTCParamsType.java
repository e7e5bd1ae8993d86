package cn.rongcloud.rtc.base;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class RCRTCParamsType {

    /** Video size of a call. */
    public enum RCRTCVideoResolution {
        RESOLUTION_480_720
    }

    /** Frame rate of a call. */
    public enum RCRTCVideoFps {
        Fps_15
    }
}
