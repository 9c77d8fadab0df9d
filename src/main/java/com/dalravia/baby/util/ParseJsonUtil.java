package com.dalravia.baby.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to beans with Gson.
 */
public class ParseJsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * A JSON array to a list (an ArrayList) of beans.
     */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : GSON.fromJson(json, JsonArray.class)) {
            list.add(GSON.fromJson(e, type));
        }
        return list;
    }
}
