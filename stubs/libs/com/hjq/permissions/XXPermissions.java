// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions), a runtime-permission library that
// no registry serves here. Written from the app's call sites: it checks what the app holds, asks the
// system for what is missing and reports what the system answers. It grants nothing itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
     * 全部已授予时直接回调 hasPermission；否则由一个不可见的 Fragment 向系统申请缺少的权限，
     * 系统弹框的结果回来后再回调
     */
    public void request(OnPermission callback) {
        List<String> denied = denied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = mPermissions;
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void gotoPermissionSettings(Context context) {
        // This stub always opens the standard app-details page, whereas the library first tries a
        // device maker's own permission page where it knows one.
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

    /**
     * 向系统申请权限并接收结果（系统的弹框）
     */
    public static final class RequestFragment extends Fragment {
        private static final String TAG = "XXPermissions";

        private List<String> mPermissions;
        private OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // 进程被回收后重建：没有可回调的对象
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // 申请前未授予的权限中，去掉系统这次授予的
            List<String> denied = denied(getActivity(), mPermissions);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(permissions[i]);
                }
            }
            // When only some permissions are granted, the library calls noPermission with the
            // refused ones and also hasPermission with the granted ones and isAll false. This stub
            // makes only the noPermission call, so isAll is never false here.
            if (denied.isEmpty()) {
                mCallback.hasPermission(new ArrayList<>(mPermissions), true);
            } else {
                mCallback.noPermission(denied, false);
            }
        }
    }
}
