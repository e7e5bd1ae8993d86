package io.rong.calllib;

import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;

/** Stand-in for RongCloud CallKit/CallLib (not served by the registry): call records only, no media. */
public class RongCallClient {

    private static final RongCallClient INSTANCE = new RongCallClient();

    private RCRTCVideoStreamConfig videoConfig;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the video settings that later calls would use. */
    public void setVideoConfig(RCRTCVideoStreamConfig.Builder builder) {
        videoConfig = builder.build();
    }

    public RCRTCVideoStreamConfig getVideoConfig() {
        return videoConfig;
    }
}
