package cn.rongcloud.rtc.api;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public interface RCRTCLocalUser {

    String getUserId();
}
