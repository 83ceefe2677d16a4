/*
 * Keeps one static loading dialog holding a spinner. showLoading does nothing for a finished
 * activity, leaves an already showing dialog of the same activity alone, and otherwise closes any
 * previous dialog before showing a new one. stopLoading clears the reference before anything else
 * and dismisses only while the owning activity is still alive.
 */
package com.velrobex.network.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ProgressBar;

import com.velrobex.network.R;

/**
 * 全局加载框：请求前 showLoading，收到响应后（OkGoCallBackListener）stopLoading。
 * 同一时间最多显示一个。
 */
public class ProgressDialog {

    /**
     * Shared by all callers; null whenever no dialog is tracked.
     */
    private static Dialog mDialog;

    public static void showLoading(Context context) {
        if (isActivityGone(context)) {
            return;
        }
        if (mDialog != null) {
            // Two contexts with no activity in their chain both resolve to null and so also count
            // as the same page.
            if (mDialog.isShowing() && getActivity(mDialog.getContext()) == getActivity(context)) {
                //同一页面已在加载中，不重复显示
                return;
            }
            stopLoading();
        }
        mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(new ProgressBar(context));
        // Outside taps do not close it; the back key still can, since setCancelable is left at its
        // default.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void stopLoading() {
        if (mDialog == null) {
            return;
        }
        Dialog dialog = mDialog;
        mDialog = null;
        //页面已关闭时窗口已随之移除，不再 dismiss
        if (dialog.isShowing() && !isActivityGone(dialog.getContext())) {
            dialog.dismiss();
        }
    }

    private static boolean isActivityGone(Context context) {
        Activity activity = getActivity(context);
        // A context with no activity in its wrapper chain is never treated as gone.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static Activity getActivity(Context context) {
        // Peels ContextWrapper layers until an Activity turns up; a base context that is not a
        // wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
