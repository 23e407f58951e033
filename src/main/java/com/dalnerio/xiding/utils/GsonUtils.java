package com.dalnerio.xiding.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON parsing for server answers. Callers check for null, which stands for an unparsable answer.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
