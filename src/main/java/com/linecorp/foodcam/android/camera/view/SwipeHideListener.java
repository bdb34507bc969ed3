/*
 * Hides the filter info panel when its pager reports a vertical swipe.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.infra.widget.VerticalSwipeViewPager;

final class SwipeHideListener implements VerticalSwipeViewPager.OnVerticalSwipeListener {
    final FilterInfoPanel panel;

    SwipeHideListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onVerticalSwipe() {
        this.panel.hide();

    }
}
