/*
 * Downloads an APK with a cancellable progress dialog and then opens the package installer on it.
 * Construction starts the whole flow: check or request the storage permission, pick the private
 * download directory and begin an OkGo file download. The download callbacks only store the
 * progress value and post message codes to mHandler. mHandler updates or dismisses the dialog,
 * cancels the request, or launches installApk. destFileDir and destFileName are set before the
 * download and later reused to locate the finished file.
 */
package com.velrobex.network.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velrobex.network.view.MProgressDialog;

import java.io.File;
import java.util.List;

/**
 * 版本更新
 */
public class UpdateUtils {
    /**
     * Message codes for mHandler: progress update, finished, failed, and cancelled by the user.
     */
    private static final int DOWNLOADING = 1;//下载状态
    private static final int DOWNLOAD_FINISH = 2;//下载完成
    private static final int DOWNLOAD_ERROR = -1;//下载错误
    private static final int DOWNLOAD_CANCEL = -2;//下载取消
    private MProgressDialog mProgressDialog;
    private int mProgress;
    private String destFileDir;
    private String destFileName;
    /**
     * Set first in installApk; the dialog, download directory and install intent all depend on it.
     */
    private Activity mActivity;

    /**
     * Work begins right inside the constructor, so creating an instance starts the permission
     * check and download.
     */
    public UpdateUtils(Activity mActivity, String url) {
        installApk(mActivity, url);
    }

    private void installApk(final Activity mActivity, final String url) {
        this.mActivity = mActivity;
        if (XXPermissions.isHasPermission(this.mActivity, Permission.Group.STORAGE)) {
            //有权限
            startInstall(url);

        } else {
            //没有权限
            XXPermissions.with(this.mActivity)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            startInstall(url);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            XXPermissions.gotoPermissionSettings(UpdateUtils.this.mActivity);
                        }
                    });
        }
    }

    private void startInstall(final String url) {
        // 下载到应用自己的目录，别的应用换不了安装包；N 以下安装器读不了私有目录
        destFileDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mActivity.getFilesDir() : mActivity.getExternalFilesDir(null)) + "/eedsDownload/";
        destFileName = "radio.apk";
        // Tagging with this instance is what lets the cancel button's cancelTag call stop this
        // download.
        OkGo.<File>get(url).tag(this).execute(new FileCallback(destFileDir, destFileName) {// 文件下载时最好提供文件夹和文件名
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // The dialog is created here, when the request starts, so the progress, finish and
                // error messages that follow find it set.
                initProgress();
            }

            @Override
            public void onSuccess(Response<File> response) {
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
            }

            @Override
            public void downloadProgress(Progress progress) {
                // For example, a fraction of 0.999 truncates to 99; only a complete 1.0 gives 100.
                mProgress = (int) (progress.fraction * 100);
                mHandler.sendEmptyMessage(DOWNLOADING);
            }

            @Override
            public void onError(Response<File> response) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        });
    }

    /**
     * 初始化进度条
     */
    private void initProgress() {
        mProgressDialog = new MProgressDialog(mActivity)
                .builder()
                .setCancelButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                    }
                });
        mProgressDialog.show();
    }

    /**
     * A field initializer runs before the constructor body, so the handler exists before any
     * download callback can post to it. Its no-argument constructor binds it to the looper of the
     * thread that creates the UpdateUtils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // 设置进度条
                    mProgressDialog.setProgress(mProgress);
                    break;
                case DOWNLOAD_FINISH:
                    // 隐藏当前下载对话框
                    mProgressDialog.dismiss();
                    // 安装 APK 文件
                    installApk();
                    break;
                case DOWNLOAD_ERROR:
                    mProgressDialog.dismiss();
                    break;
                // Cancels every OkGo request tagged with this instance and closes the dialog, so
                // no finish message or installation follows.
                case DOWNLOAD_CANCEL:
                    // 取消下载，不再安装
                    OkGo.getInstance().cancelTag(UpdateUtils.this);
                    mProgressDialog.dismiss();
                default:
                    break;
            }
        }
    };

    /**
     * Locates the finished download from the same directory and name that were given to the
     * FileCallback.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String filePath = destFileDir + destFileName;
        LogUtils.e("filePath", filePath);
        File file = new File(filePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later a content URI with a read grant is handed over; getUriForFile needs
            // this authority and the file's folder to be declared for the app's FileProvider.
            Uri contentUri = FileProvider.getUriForFile(mActivity, "com.velrobex.network.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
    }
}
