package cn.rongcloud.rtc.api.callback;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public interface IRCRTCResultCallback {

    void onSuccess();

    void onFailed(int errorCode);
}
