/*
 * Logs a string under one tag in pieces of at most 3072 characters, so a 7000-character string
 * goes out as 3072, 3072 and 856 characters, in that order.
 */
package com.landatro.mobilemrb.common.pay;

import com.zhuxing.baseframe.utils.LogUtils2;

public class LongLogUtil {
    /**
     * 超长 log 分段打印
     * @param log
     */
    public static void logLong(String log) {

        int max_str_length = 3072;

        if((long)log.length() <= max_str_length) {
            LogUtils2.debug("超长log", log);
            return;
        }

        while(log.length() > max_str_length){

            String subStr = log.substring(0, max_str_length);
            log = log.substring(max_str_length);
            LogUtils2.debug("超长log", subStr);
        }
        LogUtils2.debug("超长log", log);
    }
}
