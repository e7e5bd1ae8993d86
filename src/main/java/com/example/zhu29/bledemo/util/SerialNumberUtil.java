package com.example.zhu29.bledemo.util;

/**
 * The serial number a meter reports in its device information.
 */
public final class SerialNumberUtil {

    private SerialNumberUtil() {
    }

    /**
     * The serial number bytes as hex text.
     */
    public static String parse(byte[] bytes) {
        return HexUtil.toHexString(bytes);
    }
}
