package com.velrobex.network.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Json 解析工具类
 */
public class JsonUtils {

    private static Gson mGson = new Gson();

    /**
     * 将 json 字符串解析成实体类，字段名与 json 的 key 一一对应（区分大小写）
     *
     * @param json  json 字符串
     * @param clazz 实体类
     * @return 实体类对象；json 为空或无法解析时返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        // null and "" both return null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON and type mismatches are logged and turned into null, so callers must
            // null-check the result.
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "parse " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }
}
