/*
 * Builds and shows a modal alert with a title, a message and either one or two bottom buttons,
 * configured through a fluent chain. The constructor only captures the default display. builder()
 * must run next: it inflates the layout, creates the Dialog and assigns every view field that the
 * setters, show() and setCancelable dereference. Button setters switch between a two-button layout
 * (confirm, cancel and a divider) and a single-button layout with cancel and the divider gone.
 * Each confirm click runs the caller's listener first and then dismisses. show() restores the
 * two-button cancel unless a single-button setter hid it, then shows the dialog and attaches the
 * back-key listener.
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

public class MAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private Display mDisplay;

    private MongolianTextView mTvTitle;
    private MongolianTextView mTvConfirm;
    private MongolianTextView mTvCancel;
    private MongolianTextView mTvMsg;

    private RelativeLayout mRlConfirm;
    private RelativeLayout mRlCancel;
    private LinearLayout mLayoutBg;
    private View mLine;
    /**
     * Copy of the last value given to setCancelable, read by BackOnKeyListener; it starts true, so
     * the back key dismisses unless setCancelable(false) is called.
     */
    private boolean mCancelable = true;

    public MAlertDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder() can size the card relative to the display width.
        mDisplay = windowManager.getDefaultDisplay();
    }

    public MAlertDialog builder() {
        // Inflated with no parent; the card's width is therefore set explicitly below instead of
        // coming from the layout root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null);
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
        // Touches outside never close the dialog, whatever setCancelable says; the card is then
        // sized to 85% of the display width, e.g. a 1080 px display gives (int) 918.0 = 918 px,
        // centred, with height wrapping content.
        mDialog.setCanceledOnTouchOutside(false);

        //宽高
        mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return this;
    }

    public MAlertDialog setTitle(String title) {
        // A null or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public MAlertDialog setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
        return this;
    }

    /**
     * Switches to the two-button layout and makes cancel a plain dismiss; show() calls this itself
     * whenever cancel is still visible.
     */
    public MAlertDialog setCancelButton() {
        initDoubleButton();
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog setCancelButton(String cancel) {
        initDoubleButton();
        // Unlike setTitle and setMsg, the text is applied without an emptiness check.
        mTvCancel.setText(cancel);
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * The listener is invoked directly on click, so it must not be null; it runs before the dialog
     * is dismissed.
     */
    public MAlertDialog setConfirmButton(String confirm, final View.OnClickListener listener) {
        initDoubleButton();
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }

        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog setConfirmButton(final View.OnClickListener listener) {
        initDoubleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Confirm only dismisses; no caller code runs.
     */
    public MAlertDialog setConfirmButton() {
        initDoubleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog setSingleButton() {
        // Hiding cancel here is what stops show() from switching back to two buttons.
        initSingleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog setSingleButton(final View.OnClickListener listener) {
        initSingleButton();
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog setSingleButton(String confirm, final View.OnClickListener listener) {
        // The confirm text is set without an emptiness check, and the listener must be non-null
        // because it is called directly.
        initSingleButton();
        mTvConfirm.setText(confirm);
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public MAlertDialog dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        return this;
    }

    public MAlertDialog setCancelable(boolean bool) {
        mCancelable = bool;
        // Needs builder() first, since mDialog is only created there.
        mDialog.setCancelable(bool);
        return this;
    }

    /**
     * Binds the cancel button and shows both buttons before showing, unless a setSingleButton
     * variant hid the cancel button.
     */
    public void show() {
        // Cancel is GONE only after a setSingleButton variant, so in every other case this
        // re-applies the two-button layout and a dismiss-only cancel listener.
        if (mRlCancel.getVisibility() != View.GONE) {
            setCancelButton();
        }
        if (mDialog != null) {
            mDialog.show();
            // Attached after each show, so the most recent mCancelable value is read when the key
            // arrives.
            mDialog.setOnKeyListener(new BackOnKeyListener());
        }
    }

    /**
     * Dismisses only when the dialog is cancelable; returns false, so the back key still goes on
     * to the dialog's default handling.
     */
    public class BackOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
                mDialog.dismiss();
            }
            return false;
        }
    }

    /**
     * Confirm gets the bottom-left rounded background and cancel the bottom-right one, so together
     * they form the card's rounded bottom edge.
     */
    private void initDoubleButton() {
        mRlConfirm.setVisibility(View.VISIBLE);
        mRlCancel.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mRlConfirm.setBackgroundResource(R.drawable.oval_white_bottom_left);
        mRlCancel.setBackgroundResource(R.drawable.oval_white_bottom_right);
    }

    private void initSingleButton() {
        mRlConfirm.setVisibility(View.VISIBLE);
        mRlCancel.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        // A single confirm button takes the background rounded on both bottom corners.
        mRlConfirm.setBackgroundResource(R.drawable.oval_white_bottom);
    }
}
