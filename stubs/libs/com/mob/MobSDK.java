// Stand-in for MobSDK's entry point (com.mob.MobSDK), which the share service needs initialised. The
// share stand-in has no sign-in, no app key and no network, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
