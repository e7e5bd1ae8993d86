package com.zhuxing.baseframe.utils;

/**
 * Checks of what users type.
 */
public class ValidateUtils {

    /** True for a mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
