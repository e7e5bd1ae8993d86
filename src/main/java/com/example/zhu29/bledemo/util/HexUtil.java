package com.example.zhu29.bledemo.util;

import java.util.Locale;

/**
 * Hex text of the bytes sent to and read from the meters.
 */
public final class HexUtil {

    private HexUtil() {
    }

    /**
     * Two upper-case hex digits per byte, e.g. {0x5A, 0x0A} gives "5A0A".
     */
    public static String toHexString(byte[] bytes) {
        return bytes == null ? "" : toHexString(bytes, bytes.length);
    }

    /**
     * The hex text of the first length bytes.
     */
    public static String toHexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The bytes of hex text, two digits each; e.g. "5A0A" gives {0x5A, 0x0A}.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Hex text cut into its two-digit bytes, for logging; e.g. "5A0A" gives ["5A", "0A"].
     */
    public static String[] splitHexString(String hex) {
        String[] parts = new String[hex.length() / 2];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = hex.substring(2 * i, 2 * i + 2);
        }
        return parts;
    }
}
