// Stand-in for TxVideoPlayerController (com.xiao.nicevideoplayer.TxVideoPlayerController): the view
// shown over a NiceVideoPlayer. It shows the title when one is given and a progress spinner while the
// video buffers. No play/pause buttons, no seek bar.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    private final ProgressBar mProgressBar;

    /**
     * handler、url、position 按调用方的写法接收；替身没有用到它们的界面（网速、进度）
     */
    public TxVideoPlayerController(Context context, Handler handler, String title, String url, long position) {
        super(context);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
