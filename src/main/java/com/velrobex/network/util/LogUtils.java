package com.velrobex.network.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "RadioNetwork";

    public static void e(String tag, String msg) {
        // Log.e 不接受 null 的 msg（如网络失败时 response.body() 为 null）
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs under the shared TAG. msg may be null.
     */
    public static void e(String msg) {
        e(TAG, msg);
    }
}
