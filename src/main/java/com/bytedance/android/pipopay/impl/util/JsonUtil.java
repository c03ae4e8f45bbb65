package com.bytedance.android.pipopay.impl.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * Reads a server answer into its entity; malformed JSON throws.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
