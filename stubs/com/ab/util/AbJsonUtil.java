// Stand-in for the com.ab framework (not served by any registry): JSON mapping with Gson.
package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The object parsed from json, or null for null, empty or malformed input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
