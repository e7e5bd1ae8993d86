package com.sollanex.iso;

import com.coremedia.iso.Utf8;

/**
 * Stand-in for the string codec of the ISO box library that com.sollanex.iso was renamed from
 * (the rest of that copy is not in the sources): UTF-8 text to bytes and back, handed on to
 * isoparser 1.1.22's {@link Utf8}.
 */
public final class StringCodec {

    private StringCodec() {
    }

    /**
     * Returns the UTF-8 bytes of the text.
     */
    public static byte[] encode(String text) {
        return Utf8.convert(text);
    }

    /**
     * Returns the text of UTF-8 bytes.
     */
    public static String decode(byte[] bytes) {
        return Utf8.convert(bytes);
    }
}
