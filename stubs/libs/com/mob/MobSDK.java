// Stand-in for MobSDK's entry point (com.mob.MobSDK), which the share service needs initialised. The
// share stand-in has no sign-in and no network, so this only keeps the application context.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
