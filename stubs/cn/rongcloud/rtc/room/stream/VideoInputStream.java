package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class VideoInputStream extends RemoteStream {

    public VideoInputStream(String userId, String tag, String streamId, String uri) {
        super(userId, tag, streamId, uri, RCRTCMediaType.VIDEO);
    }
}
