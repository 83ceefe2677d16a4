/*
 * Builds a centered modal dialog with a title, a message and one or two buttons drawn as
 * MongolianTextView, then shows it. Callers must construct it with a Context, call builder() to
 * inflate the layout and create the Dialog, chain setters, and finish with show(). Any setter
 * called before builder() hits null views or a null Dialog. Each button setter switches between
 * two-button and single-button mode, and the last call decides the mode. BackOnKeyListener,
 * attached in show(), reads mCancelable to decide whether the back key closes the dialog.
 */
package com.velrobex.network.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

public class VerticalAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Kept so builder() can size the background from the display's width and height at the time it
     * runs.
     */
    private Display mDisplay;
    private LinearLayout mLayoutBg;
    private MongolianTextView mTvTitle;
    private MongolianTextView mTvCancel;
    private MongolianTextView mTvConfirm;
    private MongolianTextView mTvMsg;
    private RelativeLayout mRlConfirm;
    private RelativeLayout mRlCancel;
    private View mLine;
    /**
     * Mirrors the Dialog's own cancelable flag so BackOnKeyListener can apply the same rule to the
     * back key.
     */
    private boolean mCancelable = true;

    public VerticalAlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any other setter or show(), because it creates every view field and mDialog.
     * Calling it again replaces them with a fresh layout and Dialog.
     */
    public VerticalAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vertical_alert, null);

        mLayoutBg = view.findViewById(R.id.mLayoutBg);
        mTvTitle = view.findViewById(R.id.mTvTitle);
        mTvConfirm = view.findViewById(R.id.mTvConfirm);
        mTvCancel = view.findViewById(R.id.mTvCancel);
        mTvMsg = view.findViewById(R.id.mTvMsg);
        mRlConfirm = view.findViewById(R.id.mRlConfirm);
        mRlCancel = view.findViewById(R.id.mRlCancel);
        mLine = view.findViewById(R.id.mLine);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        // Outside touches never close the dialog. Only the buttons, the back key (when
        // cancelable) or dismissDialog() do.
        mDialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.6), (int) (mDisplay.getHeight() * 0.5));
        // The background takes 60% of the display width and 50% of its height, with the int cast
        // truncating. For example, a 1080x1920 display gives 648x960. The gravity centers it on
        // both axes.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mLayoutBg.setLayoutParams(params);
        return this;
    }

    public VerticalAlertDialog setTitle(String title) {
        // A null or empty title keeps the layout's default text instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public VerticalAlertDialog setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
        return this;
    }

    /**
     * Shows the cancel button with its layout label; clicking it only dismisses. show() also calls
     * this while two-button mode is in effect.
     */
    public VerticalAlertDialog setCancelButton() {
        initDoubleButton();
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public VerticalAlertDialog setCancelButton(String cancel) {
        initDoubleButton();
        // Unlike setTitle, there is no empty check here, so an empty string clears the label.
        mTvCancel.setText(cancel);
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * The caller's listener is called with no null check before the dialog is dismissed. A null
     * listener therefore throws when the button is clicked, and the dialog stays open.
     */
    public VerticalAlertDialog setConfirmButton(String confirm, final View.OnClickListener listener) {
        initDoubleButton();
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });

        return this;
    }

    public VerticalAlertDialog setConfirmButton(final View.OnClickListener listener) {
        initDoubleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Confirm button that only dismisses; it keeps the layout's default label.
     */
    public VerticalAlertDialog setConfirmButton() {
        initDoubleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Reuses the confirm row as the only button and sets the cancel row and divider to GONE. That
     * GONE state is what keeps show() from switching back to two buttons.
     */
    public VerticalAlertDialog setSingleButton() {
        initSingleButton();//一个按钮样式的初始化
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public VerticalAlertDialog setSingleButton(final View.OnClickListener listener) {
        initSingleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public VerticalAlertDialog setSingleButton(String confirm, final View.OnClickListener listener) {
        initSingleButton();
        // There is no empty check on the label here, unlike setConfirmButton(String, listener).
        mTvConfirm.setText(confirm);
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public VerticalAlertDialog dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        return this;
    }

    /**
     * Needs builder() first, since it writes straight to mDialog.
     */
    public VerticalAlertDialog setCancelable(boolean isCancelable) {
        mCancelable = isCancelable;
        mDialog.setCancelable(isCancelable);
        return this;
    }

    /**
     * Unless setSingleButton() hid the cancel button, this calls setCancelButton() first, which
     * runs initDoubleButton(), so the dialog is shown with both buttons and the divider visible.
     */
    public void show() {
        // In two-button mode this resets the cancel row's listener to a plain dismiss and
        // reapplies the two-button backgrounds.
        if (mRlCancel.getVisibility() != View.GONE) {
            setCancelButton();
        }
        if (null != mDialog) {
            mDialog.show();
            // The key listener is attached only after show(), so each show() call replaces the
            // previous instance.
            mDialog.setOnKeyListener(new BackOnKeyListener());
        }
    }

    public class BackOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Closes on back only when mCancelable is true. Returning false passes the key on to
            // the Dialog, whose own cancelable flag, set in setCancelable(), gives the same
            // result.
            if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
                mDialog.dismiss();
            }
            return false;
        }
    }

    private void initDoubleButton() {
        mRlConfirm.setVisibility(View.VISIBLE);
        mRlCancel.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        // Each mode sets its own row backgrounds, so switching from single to double mode restores
        // both corners.
        mRlConfirm.setBackgroundResource(R.drawable.oval_white_top_right);
        mRlCancel.setBackgroundResource(R.drawable.oval_white_bottom_right);
    }

    private void initSingleButton() {
        mRlConfirm.setVisibility(View.VISIBLE);
        mRlCancel.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        // Only the confirm row needs a new background here, because the cancel row is hidden.
        mRlConfirm.setBackgroundResource(R.drawable.oval_white_right);
    }
}
