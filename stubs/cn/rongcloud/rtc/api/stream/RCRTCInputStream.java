package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public interface RCRTCInputStream {

    String getStreamId();

    String getTag();

    RCRTCMediaType getMediaType();
}
