/*
 * Application subclass that, when the process starts, keeps itself in a static field for app-wide
 * context access and initialises the OkGo HTTP client and the Mob SDK.
 */
package com.velrobex.network.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.mob.MobSDK;

public class RadioApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK init calls so getContext() is non-null for them; before onCreate runs
        // it returns null.
        mContext = this;
        OkGo.getInstance().init(this);
        MobSDK.init(mContext);

    }

    public static Context getContext() {
        return mContext;
    }
}
