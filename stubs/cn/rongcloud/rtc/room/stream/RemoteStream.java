package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class RemoteStream implements RCRTCInputStream {

    private final String userId;
    private final String tag;
    private final String streamId;
    private final String uri;
    private final RCRTCMediaType mediaType;
    private RCRTCResourceState resourceState = RCRTCResourceState.NORMAL;
    private boolean released;

    protected RemoteStream(String userId, String tag, String streamId, String uri, RCRTCMediaType mediaType) {
        this.userId = userId;
        this.tag = tag;
        this.streamId = streamId;
        this.uri = uri;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public RCRTCResourceState getResourceState() {
        return resourceState;
    }

    public void setResourceState(RCRTCResourceState resourceState) {
        this.resourceState = resourceState;
    }

    /**
     * Release only sets the flag that isReleased reads, and nothing else is freed; in the SDK,
     * releasing a stream frees its media resources.
     */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
