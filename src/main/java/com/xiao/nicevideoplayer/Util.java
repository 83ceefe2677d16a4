/*
 * Network helpers: a Wi-Fi name substring check and a check of whether the active connection is
 * Wi-Fi.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
    public static boolean isWifi(String wifi_name) {
        if (wifi_name == null) {
            return false;
        }
        // Matching is by substring, so any name containing the listed text counts.
        return wifi_name.contains("1广州公交免费wifi") || wifi_name.contains("广州公交免费wifi");
    }

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 查询失败时仍按已连接WiFi处理
        boolean isWifi = true;
        try {
            NetworkInfo termialInfo = manager.getActiveNetworkInfo();
            // No active network yields false; the true default survives only when the lookup
            // throws.
            isWifi = termialInfo != null && termialInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
        }
        return isWifi;
    }

}
