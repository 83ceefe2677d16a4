/*
 * Page-change listener base with empty scroll and scroll-state callbacks, so subclasses implement
 * only onPageSelected.
 */
package com.velrobex.network.listener;

import android.support.v4.view.ViewPager;

public abstract class PagerOnPagerChangedListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
