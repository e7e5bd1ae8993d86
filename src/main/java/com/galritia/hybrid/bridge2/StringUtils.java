package com.galritia.hybrid.bridge2;

/**
 * Static string checks, used so that missing or empty JSON values are treated alike.
 */
public final class StringUtils {

    /**
     * Returns {@code true} if the given {@link CharSequence} is null or 0-length.
     *
     * @param str the string.
     * @return {@code true} if the given {@link CharSequence} is null or 0-length
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
