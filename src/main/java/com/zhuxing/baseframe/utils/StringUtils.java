package com.zhuxing.baseframe.utils;

/**
 * Text checks.
 */
public class StringUtils {

    /** True for null or "" (blank text counts as text). */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The name with its middle hidden, for showing on screen: "张三丰" gives "张*丰", "张三" gives "张*";
     * "" for none.
     */
    public static String formatName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder masked = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(name.charAt(name.length() - 1)).toString();
    }
}
