/*
 * Provides shared show, dismiss and back-key handling for dialogs built by subclasses, which fill
 * mDialog and mContext and may build them in setLayout.
 */
package com.velrobex.network.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;

public abstract class BaseDialog {

    protected Dialog mDialog;
    protected Display mDisplay;
    protected Context mContext;

    /**
     * 显示对话框（所属Activity未结束时）
     */
    public void show() {
        // setLayout runs first so a subclass can create mDialog there; the dialog is then shown
        // only if it exists and the owning Activity is not finishing. mContext must be an Activity
        // for the cast.
        setLayout();
        if (mDialog != null && !(((Activity) mContext).isFinishing())) {
            mDialog.show();
            mDialog.setOnKeyListener(new BackOnKeyListener());
        }
    }

    /**
     * 公用close对话框方法
     */
    public BaseDialog dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Returns this so calls can be chained.
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 设置布局
     */
    protected void setLayout() {
    }

    /**
     * 对话框显示时，返回键关闭对话框
     */
    public class BackOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //点击返回键关闭dialog
                mDialog.dismiss();
            }
            // Returning false leaves the key event unconsumed, so the dialog's own back handling
            // still runs after the explicit dismiss.
            return false;
        }
    }
}
