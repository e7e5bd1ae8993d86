package com.landatro.mobilemrb.rcloud.event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Whether an order has waited longer than a given time. */
public final class TimeCheckUtils {

    private TimeCheckUtils() {
    }

    /** True when more than {@code millis} have passed since {@code createTime} ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isTimeout(String createTime, long millis) {
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime).getTime();
            return System.currentTimeMillis() - created > millis;
        } catch (ParseException e) {
            return false;
        }
    }
}
