package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.room.stream.AudioDataStream;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class LocalUser extends BaseUser implements RCRTCLocalUser {

    private final AudioDataStream defaultAudioStream;

    public LocalUser(String userId, String userName) {
        super(userId, userName);
        defaultAudioStream = new AudioDataStream(userId, "RongCloudRTC");
    }

    public AudioDataStream getDefaultAudioStream() {
        return defaultAudioStream;
    }
}
