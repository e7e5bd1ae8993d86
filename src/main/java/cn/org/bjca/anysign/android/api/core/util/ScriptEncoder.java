package cn.org.bjca.anysign.android.api.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes the signature's stroke script for the evidence: Base64 of its UTF-8 text. */
public final class ScriptEncoder {

    private ScriptEncoder() {
    }

    public static String encode(String script) {
        byte[] bytes = (script == null ? "" : script).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
