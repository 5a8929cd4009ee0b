/*
 * Wraps one shared Gson instance. get parses JSON into the given class and returns null for null
 * input or any exception, so callers only need a null check. toJson serialises any object.
 */
package com.fenrevan.yuanyangjinlou.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson sGson = new Gson();

    /**
     * 解析json，传入null或格式错误时返回null
     */
    public static <T> T get(String json, Class<T> clazz) {
        if (json == null) return null;
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return sGson.toJson(o);
    }
}
