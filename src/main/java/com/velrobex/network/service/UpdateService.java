/*
 * Downloads an APK from a given URL into the app's own storage and then opens the system package
 * installer on it, tracking progress in a status-bar notification. installApk first makes sure the
 * storage permission group is held, asking for it if needed, and only then calls startInstall.
 * startInstall picks the target directory, prepares the shared notification builder and starts an
 * OkGo file download. The download callbacks keep updating that builder and re-posting it under
 * one notification id. The service's own lifecycle methods only defer to the superclass, so all
 * work starts from a direct installApk call that supplies the activity.
 */
package com.velrobex.network.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velrobex.network.R;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 版本更新
 */

@SuppressWarnings("unchecked")
public class UpdateService extends Service {
    /**
     * Target folder and file name set by startInstall and passed to the FileCallback; before N the
     * success path rebuilds the file URI from these same two fields.
     */
    private String destFileDir;
    private String destFileName;
    /**
     * Last whole-number download percentage, from 0 to 100, shown in the notification text and
     * progress bar.
     */
    private int mProgressCount;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private PendingIntent pendingIntent;
    /**
     * Set by installApk; startInstall and createNotification both read it, so calling startInstall
     * before installApk has stored an activity fails.
     */
    private Activity mActivity;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * With the storage group already granted, the download starts at once; otherwise the grant
     * callback starts it, and a denial only opens the app's permission settings, so nothing
     * downloads until this is called again.
     */
    public void installApk(final Activity mActivity, final String url) {
        this.mActivity = mActivity;
        if (XXPermissions.isHasPermission(this.mActivity, Permission.Group.STORAGE)) {
            //有权限
            startInstall(url);

        } else {
            //没有权限
            XXPermissions.with(mActivity)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            startInstall(url);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            XXPermissions.gotoPermissionSettings(mActivity);
                        }
                    });
        }
    }

    public void startInstall(final String url) {
        // 与 UpdateUtils 相同：下载到应用自己的目录
        destFileDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mActivity.getFilesDir() : mActivity.getExternalFilesDir(null)) + "/eedsDownload/";
        destFileName = "radio.apk";
        // Must run before execute, because every download callback writes to builder and
        // notificationManager.
        createNotification();
        // Tagging with the service instance lets OkGo cancel this request by that tag.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(destFileDir, destFileName) {// 文件下载时最好提供文件夹和文件名
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // The small icon is set before any progress post, so each later notify
                        // call has an icon to show.
                        builder.setSmallIcon(R.mipmap.icon_logo)
                                .setContentTitle("正在下载")
                                .setContentInfo("下载中");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        ToastUtils.showToast("下载成功");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Needed because the activity is started from a service context rather
                        // than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // N 以上经 FileProvider 交给安装器
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(UpdateService.this, "com.velrobex.network.fileprovider", response.body()), "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + destFileDir + destFileName), "application/vnd.android.package-archive");
                        }
                        // The same install intent is wrapped so tapping the finished notification
                        // opens the installer again; FLAG_UPDATE_CURRENT replaces the data of any
                        // earlier pending intent with request code 0.
                        pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentTitle("下载完成")
                                .setContentText("点击安装")
                                .setContentInfo("下载完成")
                                .setContentIntent(pendingIntent);
                        // Id 3 is reused by every callback, so each post updates the same
                        // notification instead of adding a new one.
                        notificationManager.notify(3, builder.build());
                        startActivity(intent);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // OkGo reports fraction from 0 to 1; for example 0.457 × 100 = 45.7, which
                        // truncates to 45.
                        mProgressCount = (int) (progress.fraction * 100);

                        LogUtils.e(mProgressCount + "%");
                        // Max 100 with indeterminate false gives a determinate bar that matches
                        // the percentage text.
                        builder.setProgress(100, mProgressCount, false);
                        builder.setContentText(mProgressCount + "%");
                        notificationManager.notify(3, builder.build());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        builder.setContentInfo("下载失败")
                                .setContentText("更新失败");
                        notificationManager.notify(3, builder.build());
                        // On failure the notification keeps showing the error text while the
                        // service asks to stop.
                        stopSelf();
                    }
                });
    }

    private void createNotification() {
        notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
