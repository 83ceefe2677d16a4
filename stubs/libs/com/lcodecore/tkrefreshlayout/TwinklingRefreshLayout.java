// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), a pull-to-refresh library
// that no registry serves here. Written from the app's call sites: it wraps one list, calls
// onRefresh when the list is pulled down at its top and onLoadMore when it is pulled up at its end
// (while load-more is enabled). No header or footer views; the list only follows the finger.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    // 松手时触发所需的拖动距离（dp）
    private static final int TRIGGER_DP = 50;

    public interface OnRefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }

    private OnRefreshListener mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private int mPull = PULL_NONE;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /**
     * Only re-enables pull-down. The list already sprang back when released, whereas the library
     * holds it offset under its header until this call and then animates it back.
     */
    public void finishRefreshing() {
        mRefreshing = false;
    }

    /**
     * Likewise for pull-up: this only clears the flag that blocked another onLoadMore, and no
     * footer is hidden.
     */
    public void finishLoadmore() {
        mLoadingMore = false;
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullFor(target, ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mPull != PULL_NONE;
    }

    /**
     * 只接手两种拖动：列表在顶部时下拉，列表在底部时上拉
     */
    private int pullFor(View target, float dy) {
        if (dy > mTouchSlop && !mRefreshing && !target.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && !mLoadingMore && !target.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 不接 DOWN 时由这里接，后续的 MOVE 才会到来
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mPull == PULL_NONE) {
                    mPull = pullFor(target, dy);
                }
                if (mPull == PULL_DOWN) {
                    target.setTranslationY(Math.max(0f, dy / 2));
                } else if (mPull == PULL_UP) {
                    target.setTranslationY(Math.min(0f, dy / 2));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float distance = Math.abs(target.getTranslationY());
                target.setTranslationY(0f);
                int pull = mPull;
                mPull = PULL_NONE;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mTriggerDistance) {
                    if (pull == PULL_DOWN) {
                        mRefreshing = true;
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else if (pull == PULL_UP) {
                        mLoadingMore = true;
                        if (mListener != null) {
                            mListener.onLoadMore(this);
                        }
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }
}
