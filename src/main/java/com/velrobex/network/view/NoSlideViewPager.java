/*
 * ViewPager that never handles touch, so pages change only through setCurrentItem.
 */
package com.velrobex.network.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手指滑动切换的 ViewPager，页面只通过 setCurrentItem 切换
 */
public class NoSlideViewPager extends ViewPager {

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves every touch to the children, so taps on page content still reach
     * them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //不拦截，事件交给子 View
        return false;
    }

    /**
     * Also false here, so touches that reach the pager itself are passed back up to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //不处理滑动
        return false;
    }
}
