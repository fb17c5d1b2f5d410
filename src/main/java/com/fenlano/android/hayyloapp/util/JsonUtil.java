package com.fenlano.android.hayyloapp.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Gson conversions used by the requests: request objects become flat string maps for the form
 * body, answers become the container classes.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJsonObj(Object obj) {
        return GSON.toJson(obj);
    }

    public static String toJsonList(List<?> list) {
        return GSON.toJson(list);
    }

    public static HashMap<String, String> fromJsonToMap(String json) {
        return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public static <T> T fromJsonToObj(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
