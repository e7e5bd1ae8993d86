package com.zhuxing.baseframe.utils;

/**
 * Text checks.
 */
public class StringUtils {

    /** True for null or "" (blank text counts as text). */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
