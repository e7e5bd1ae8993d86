/*
 * Formats a byte array as uppercase hex, two characters per byte. When sep is positive, the output
 * is split into groups of sep bytes joined by '-'.
 */
package com.sollanex.iso;

public class Hex {

    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};

    public static String toHex(byte bytes[]) {
        return toHex(bytes, 0);
    }

    public static String toHex(byte bytes[], int sep) {
        int length = bytes.length;

        // a separator goes between groups only, never after the last one
        char[] chars = new char[(bytes.length << 1) + (sep > 0 && length > 0 ? (length - 1) / sep : 0)];
        int charIndex = 0;

        for (int i = 0; i < length; i++) {
            // With sep 2 and bytes {1,2,3}, a dash is written before index 2, giving 0102-03; the
            // array holds 6 + (3-1)/2 = 7 chars.
            if (sep > 0 && (i % sep) == 0 && charIndex > 0)
                chars[charIndex++] = '-';
            // Masking before the unsigned shift keeps sign extension out of the index, so -1
            // yields F then F.
            int bv = (bytes[i] & 0xf0) >>> 4;
            chars[charIndex++] = hexDigits[bv];
            bv = bytes[i] & 0xf;
            chars[charIndex++] = hexDigits[bv];
        }

        return new String(chars);
    }

}
