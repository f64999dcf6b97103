/*
 * Serializes objects to JSON with one Gson instance shared by all callers.
 */
package com.zaltavia.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }
}
