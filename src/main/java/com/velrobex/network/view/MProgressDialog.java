/*
 * Shows a modal card with a title, a progress bar and a cancel area, configured through a fluent
 * chain. builder() must run after the constructor: it inflates the layout, creates the Dialog and
 * assigns the fields that every setter, dismiss() and show() use. The dialog starts non-cancelable
 * and ignores outside touches. A cancel area click runs the caller's listener and then dismisses.
 */
package com.velrobex.network.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.network.R;

public class MProgressDialog {
    private Dialog mDialog;
    private Context mContext;
    private Display mDisplay;

    private TextView mTvTitle;
    private ProgressBar mProgress;
    private RelativeLayout mRlCancel;
    private LinearLayout mLayoutBg;

    public MProgressDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public MProgressDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        mLayoutBg = view.findViewById(R.id.mLayoutBg);
        mTvTitle = view.findViewById(R.id.mTvTitle);
        mProgress = view.findViewById(R.id.mProgress);
        mRlCancel = view.findViewById(R.id.mRlCancel);

        // Created here rather than in the constructor, so calling any setter or dismiss() before
        // builder() dereferences null.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);

        //宽设为屏宽的0.85
        mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // Back presses do not cancel by default; callers can re-enable this with
        // setCancelable(true) after builder().
        setCancelable(false);
        return this;
    }

    public MProgressDialog setTitle(String title) {
        // Only the exact empty string keeps the layout's default title; null is passed on to
        // setText.
        if (!"".equals(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public MProgressDialog setProgress(int progress) {
        // The value is read against the bar's maximum, which this class never sets.
        mProgress.setProgress(progress);
        return this;
    }

    public MProgressDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public MProgressDialog setCancelButton(final View.OnClickListener listener) {
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null because it is called directly; it runs before the
                // dismiss.
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
