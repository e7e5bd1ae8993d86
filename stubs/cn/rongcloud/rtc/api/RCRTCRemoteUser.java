package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

import java.util.List;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public interface RCRTCRemoteUser {

    String getUserId();

    boolean containsStream(RCRTCInputStream stream);

    void switchToNormalStream(IRCRTCResultCallback callback);

    void switchToTinyStream(IRCRTCResultCallback callback);

    List<RCRTCInputStream> getStreams();

    RCRTCInputStream getStream(String tag, RCRTCMediaType type);
}
