/*
 * Checks that NetUtils.getNetSpeed turns the rise in received bytes between two calls into a whole
 * KB/S text, and checks Util's WiFi tests against a faked active network. Each test calls
 * getNetSpeed once before changing the byte count, so that first call sets the baseline.
 */
package com.xiao.nicevideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The player's network helpers: the download rate and whether the phone is on WiFi.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    @Config(shadows = CountedTraffic.class)
    public void netSpeedAndWifi() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTrafficStats.setTotalRxBytes(1024 * 1024);
        long t0 = System.currentTimeMillis();
        NetUtils.getNetSpeed(app);
        long t1 = System.currentTimeMillis();
        // The sleep keeps the interval between the two calls at 200 ms or more, so it is never
        // zero.
        Thread.sleep(200);
        ShadowTrafficStats.setTotalRxBytes(1024 * 1024 + 2048 * 1024);
        long t2 = System.currentTimeMillis();
        String speed = NetUtils.getNetSpeed(app);
        long t3 = System.currentTimeMillis();
        assertTrue(speed.endsWith(" KB/S"));
        // Drops the five-character " KB/S" suffix. The lowest allowed rate divides by the longest
        // possible interval (t0 to t3) and the highest by the shortest (t1 to t2). With the sleep,
        // the highest is at most 2048 * 1000 / 200 = 10240.
        long kbPerSecond = Long.parseLong(speed.substring(0, speed.length() - 5));
        // 2048 KB over the time between the two calls
        assertTrue(speed, kbPerSecond >= 2048 * 1000 / (t3 - t0) && kbPerSecond <= 2048 * 1000 / (t2 - t1));

        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(Util.isWifiConnect(app));
        assertTrue(Util.isWifi("1广州公交免费wifi-5G"));
    }

    @Test
    public void unsupportedCountsNothingAndOnlyWifiIsWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the CountedTraffic shadow, the rise from 4 MB to 8 MB in total bytes still
        // yields 0 KB/S.
        ShadowTrafficStats.setTotalRxBytes(4096 * 1024);
        NetUtils.getNetSpeed(app);
        ShadowTrafficStats.setTotalRxBytes(8192 * 1024);
        assertEquals("0 KB/S", NetUtils.getNetSpeed(app));

        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        assertFalse(Util.isWifiConnect(app));
        // Having no active network also counts as not being on WiFi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Util.isWifiConnect(app));
        assertFalse(Util.isWifi("广州公交wifi"));
        assertFalse(Util.isWifi(null));
    }

    private static void setActiveNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected network of the given type, with subtype 0, marked available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A device that counts the app's traffic (Robolectric's TrafficStats reports it unsupported).
     */
    @Implements(TrafficStats.class)
    public static class CountedTraffic extends ShadowTrafficStats {
        /**
         * Returning 0 instead of unsupported lets getNetSpeed measure. The expected 2048 KB
         * matches the change made through setTotalRxBytes.
         */
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 0;
        }
    }
}
