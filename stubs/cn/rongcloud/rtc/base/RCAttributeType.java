package cn.rongcloud.rtc.base;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public enum RCAttributeType {
    ROOM, USER
}
