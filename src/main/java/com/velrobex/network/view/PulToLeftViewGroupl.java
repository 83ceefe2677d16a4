/*
 * Frame layout whose first child can be dragged left, at half the finger's speed, once that child
 * cannot scroll further right. onInterceptTouchEvent takes over a leftward, mostly horizontal move
 * past the touch slop, and onTouchEvent then shifts the child through translationX. The listener
 * is told once when the pull begins and again if the finger lifts after a pull of at least 60 dp.
 * In that case the child stays shifted until completeToUpload is called, while shorter pulls,
 * cancels or a missing listener snap it back at once.
 */
package com.velrobex.network.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velrobex.network.util.DensityUtils;

/**
 * 包裹一个横向列表（唯一的子 View）：列表已滑到最右端后继续向左拖动时，列表随手指左移；
 * 松手时拖动距离超过阈值则回调 onReleaseFingerToUpload（加载更多），由 completeToUpload 复位。
 */
public class PulToLeftViewGroupl extends FrameLayout {

    /**
     * 松手触发加载的拖动距离（dp）
     */
    private static final int PULL_THRESHOLD_DP = 60;

    /**
     * Optional; with none set, every release resets the child.
     */
    private OnPullToLeftListener mListener;
    /**
     * Smallest move the system counts as a drag; smaller moves stay with the child.
     */
    private int mTouchSlop;
    /**
     * Pixel distance the child must be shifted on release. Because the shift is half the finger
     * travel, the finger must move about twice this far from mStartX.
     */
    private int mThreshold;
    private float mDownX;
    private float mDownY;
    /**
     * Finger x the pull is measured from. It is moved along while the child can still scroll, so
     * the offset starts at zero when the child reaches its end.
     */
    private float mStartX;
    /**
     * True from the first negative offset until completeToUpload runs; it limits onStartToUpload
     * to one call per pull.
     */
    private boolean isPulling;

    public PulToLeftViewGroupl(Context context) {
        this(context, null);
    }

    public PulToLeftViewGroupl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = DensityUtils.dip2px(context, PULL_THRESHOLD_DP);
    }

    public void setOnPullToLeftListener(OnPullToLeftListener listener) {
        mListener = listener;
    }

    /**
     * 加载完成（或松手后）将列表放回原位
     */
    public void completeToUpload() {
        // Clearing the flag means the next leftward pull counts as new and calls onStartToUpload
        // again.
        isPulling = false;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because a down event the child consumes never reaches
                // onTouchEvent.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                //向左拖动且列表已不能再向右滚动时拦截
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy) && !child.canScrollHorizontally(1)) {
                    // Measuring from the intercept point rather than the down point keeps the slop
                    // distance out of the offset, so the child does not jump.
                    mStartX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartX = ev.getX();
                // Claims the gesture when no child took the down event, so later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // While the child can still scroll and no pull has begun, only the start point
                // slides; once pulling, the shift continues even if scrolling becomes possible
                // again.
                if (child.canScrollHorizontally(1) && !isPulling) {
                    mStartX = ev.getX();
                    return true;
                }
                //阻尼：列表只移动手指距离的一半，且只向左
                float offset = Math.min(0, ev.getX() - mStartX) / 2;
                // Finger at 500 after starting at 620 gives min(0, -120) / 2 = -60 px. A move back
                // right of the start clamps to 0 but does not end the pull.
                if (offset < 0 && !isPulling) {
                    isPulling = true;
                    if (mListener != null) {
                        mListener.onStartToUpload();
                    }
                }
                child.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    // Only a lifted finger with the child shifted at least mThreshold, and a
                    // listener set, triggers loading and leaves the child where it is; a cancel or
                    // a shorter pull snaps back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && -child.getTranslationX() >= mThreshold && mListener != null) {
                        mListener.onReleaseFingerToUpload();
                    } else {
                        completeToUpload();
                    }
                }
                return true;
        }
        // Other actions, such as extra pointers, are consumed too, so the gesture stays with this
        // view.
        return true;
    }

    public interface OnPullToLeftListener {
        /**
         * 开始向左拖动
         */
        void onStartToUpload();

        /**
         * 拖动超过阈值后松手
         */
        void onReleaseFingerToUpload();
    }
}
