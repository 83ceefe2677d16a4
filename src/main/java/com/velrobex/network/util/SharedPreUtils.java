/*
 * Wraps one private SharedPreferences file named by Constant.SP_NAME, looked up again on every
 * call. The typed getters return fixed defaults when a key was never saved, and the setters write
 * through straight away.
 */
package com.velrobex.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrobex.network.global.Constant;

/**
 * SharedPreferences 存取工具类，文件名为 Constant.SP_NAME
 */
public class SharedPreUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存过时返回 false（未登录）
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so the calling thread waits until the value is stored; its
        // boolean result is ignored.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 未保存过时返回 -1（调用处以 -1 表示未登录）
     */
    public static int getInteger(Context context, String key) {
        // A stored value of -1 cannot be told apart from a key that was never saved.
        return getSp(context).getInt(key, -1);
    }

    public static void putInteger(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /**
     * 未保存过时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }
}
