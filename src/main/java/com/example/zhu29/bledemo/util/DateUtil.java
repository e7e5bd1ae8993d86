package com.example.zhu29.bledemo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's current date and time as text.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Now in the given SimpleDateFormat pattern, with ASCII digits, e.g. "yy-MM-dd-HH-mm-ss".
     */
    public static String getNowDateAndTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
