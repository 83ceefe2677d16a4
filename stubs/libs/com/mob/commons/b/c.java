// Stand-in for MobSDK's internal error reporter com.mob.commons.b.c: c.a().a(t) writes a caught
// Throwable to the log.
package com.mob.commons.b;

import android.util.Log;

public class c {
    private static final String TAG = "MobCommons";
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void a(Throwable t) {
        Log.w(TAG, t);
    }
}
