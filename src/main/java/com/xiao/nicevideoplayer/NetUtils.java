/*
 * Estimates download speed in KB/s from the change in received bytes between successive calls,
 * keeping the previous timestamp and total in static fields shared by all callers.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.TrafficStats;

public class NetUtils {

	// 最后一次记录时间
	private static long lastTimeStamp = 0;
	// 最后一次记录，总共接收的流量,KB
	private static long lastTotalRxBytes = 0;

	public static String getNetSpeed(Context context) {
		int uid = context.getApplicationInfo().uid;
		//先拿到总的接收流量，以KB为单位
		long totalRxBytes = TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
		long netSpeed = 0;
		long timeStamp = System.currentTimeMillis();
		try {
			if (timeStamp - lastTimeStamp != 0) {
				// For example, 2048 KB more over 2000 ms gives 2048*1000/2000 = 1024 KB/S.
				netSpeed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (timeStamp - lastTimeStamp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lastTimeStamp = timeStamp;
		lastTotalRxBytes = totalRxBytes;

		return String.valueOf(netSpeed) + " KB/S";
	}
}
