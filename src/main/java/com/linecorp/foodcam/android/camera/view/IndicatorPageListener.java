/*
 * Keeps the filter info page indicator on the pager's selected page; scroll offsets and scroll
 * state changes are ignored.
 */
package com.linecorp.foodcam.android.camera.view;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final FilterInfoPanel panel;

    IndicatorPageListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPageScrolled(int arg, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg) {
        panel.indicator.setCurrentItem(arg);
    }

    @Override
    public final void onPageScrollStateChanged(int arg) {
    }

}
