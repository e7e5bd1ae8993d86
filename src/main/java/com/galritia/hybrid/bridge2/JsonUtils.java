/*
 * Keeps two shared Gson instances, one that writes null fields and one that omits them. fromJson
 * parses with the first, and serializeNulls only affects writing.
 */
package com.galritia.hybrid.bridge2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtils {
    private static final Gson gsonWithNulls = buildGson(true);
    private static final Gson gson = buildGson(false);

    public static <T> T fromJson(String s, Class<T> clazz) {
        return gsonWithNulls.fromJson(s, clazz);
    }

    private static Gson buildGson(boolean includesNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (includesNulls) {
            builder.serializeNulls();
        }
        return builder.create();
    }

}
