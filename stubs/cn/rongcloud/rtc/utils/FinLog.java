package cn.rongcloud.rtc.utils;

import android.util.Log;

/** Stand-in for the RongCloud RTC SDK (not served by the registry): rooms and streams are kept in memory, no media. */
public class FinLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
