/*
 * Wraps one shared Gson instance. Both parse methods return null for null input instead of calling
 * Gson.
 */
package com.caltaren.smartkitty.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> clazz) {
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type so that generic targets, such as a list of a model class, can be parsed.
     */
    public static <T> T parse(String json, Type type) {
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
