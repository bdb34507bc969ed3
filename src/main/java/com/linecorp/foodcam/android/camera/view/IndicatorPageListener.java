package com.linecorp.foodcam.android.camera.view;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.f {
    final FilterInfoPanel panel;

    IndicatorPageListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void b(int arg, float arg1) {
    }

    @Override
    public final void K(int arg) {
        // Keeps the indicator in step with the pager by passing the index straight through.
        panel.indicator.setCurrentItem(arg);
    }

    @Override
    public final void L(int arg) {
    }

}
