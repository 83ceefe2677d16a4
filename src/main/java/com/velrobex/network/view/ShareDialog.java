/*
 * Shows a full-width bottom sheet with four share tiles and reports which tile was tapped. The
 * private constructor, reached through getInstance, runs builder() immediately, so each instance
 * is ready once returned. The instance uses mContext, mDisplay, mDialog and dismissDialog
 * inherited from BaseDialog. Each tile reports a fixed position from 0 to 3 to the optional item
 * listener, and the sheet is dismissed after every tap.
 */
package com.velrobex.network.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseDialog;

public class ShareDialog extends BaseDialog {
    private RelativeLayout mRlShareQQ;
    private RelativeLayout mRlShareWeChat;
    private RelativeLayout mRlShareWeChatMoments;
    private RelativeLayout mRlShareSina;

    private ShareDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
        builder();
    }

    public static ShareDialog getInstance(Context context) {
        // Each call builds a new dialog and views; no instance is shared.
        return new ShareDialog(context);
    }

    private ShareDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        // The minimum width of the full display width makes the sheet span the screen.
        view.setMinimumWidth(mDisplay.getWidth());
        //获取控件
        mRlShareQQ = view.findViewById(R.id.mRlShareQQ);
        mRlShareWeChat = view.findViewById(R.id.mRlShareWeChat);
        mRlShareWeChatMoments = view.findViewById(R.id.mRlShareWeChatMoments);
        mRlShareSina = view.findViewById(R.id.mRlShareSina);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        //获取Window的LayoutParams
        Window window = mDialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);

        // Positions follow the binding order here, 0 to 3; a listener must use the same mapping.
        mRlShareQQ.setOnClickListener(new ItemOnClickListener(0));
        mRlShareWeChat.setOnClickListener(new ItemOnClickListener(1));
        mRlShareWeChatMoments.setOnClickListener(new ItemOnClickListener(2));
        mRlShareSina.setOnClickListener(new ItemOnClickListener(3));
        return this;
    }

    /**
     * The declared return type is BaseDialog, so a chain continuing from this call only sees
     * BaseDialog members.
     */
    public BaseDialog setCancelable(boolean bool) {
        mDialog.setCancelable(bool);
        return this;
    }

    @Override
    protected void setLayout() {
        // Lets the back key cancel the sheet.
        setCancelable(true);
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is optional, but the sheet is dismissed even when none is set.
            if (listener != null) {
                listener.onClick(position);
            }
            dismissDialog();
        }
    }

    public BaseDialog setItemClickListener(OnShareItemClickListener itemListener) {
        this.listener = itemListener;
        return this;
    }

    /**
     * Null until setItemClickListener is called.
     */
    private OnShareItemClickListener listener;

    public interface OnShareItemClickListener {
        void onClick(int position);
    }

}
