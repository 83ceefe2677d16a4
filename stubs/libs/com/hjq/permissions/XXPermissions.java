// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions), a runtime-permission library that
// no registry serves here. Written from the app's call sites: it checks what the app holds, asks the
// system for what is missing and reports the grant state it then finds. It grants nothing itself.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * 全部已授予时直接回调 hasPermission；否则向系统申请缺少的权限，再按系统此时的授予状态回调
     * （系统的弹框结果不经过这里）
     */
    public void request(OnPermission callback) {
        List<String> denied = denied(mActivity, mPermissions);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
            denied = denied(mActivity, mPermissions);
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
        } else {
            callback.noPermission(denied, false);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
