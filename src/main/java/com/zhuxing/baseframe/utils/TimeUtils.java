package com.zhuxing.baseframe.utils;

/**
 * The time stamps of requests.
 */
public class TimeUtils {

    /** Now, in milliseconds since 1970, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
