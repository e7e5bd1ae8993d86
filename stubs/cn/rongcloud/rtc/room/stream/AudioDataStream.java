package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class AudioDataStream implements RCRTCInputStream {

    private final String userId;
    private final String tag;
    private IRCRTCAudioDataListener audioDataListener;
    private boolean muted;

    public AudioDataStream(String userId, String tag) {
        this.userId = userId;
        this.tag = tag;
    }

    public void setAudioDataListener(IRCRTCAudioDataListener audioDataListener) {
        this.audioDataListener = audioDataListener;
    }

    public IRCRTCAudioDataListener getAudioDataListener() {
        return audioDataListener;
    }

    /**
     * Muting here only stores the flag that isMuted returns, because this stub carries no audio;
     * in the SDK, muting a stream silences its audio.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String getStreamId() {
        return userId + "_" + tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return RCRTCMediaType.AUDIO;
    }
}
