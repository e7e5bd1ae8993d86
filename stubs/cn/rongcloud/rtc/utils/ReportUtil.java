package cn.rongcloud.rtc.utils;

import android.util.Log;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class ReportUtil {

    /** The reported actions. */
    public enum TAG {
        MUTEALLREMOTEAUDIO
    }

    /** Logs an action with its "key|key" names and values. */
    public static void appStatus(TAG tag, String keys, Object... values) {
        StringBuilder builder = new StringBuilder(tag.name()).append(' ').append(keys);
        for (Object value : values) {
            builder.append(' ').append(value);
        }
        Log.i("ReportUtil", builder.toString());
    }
}
