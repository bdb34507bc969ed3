/*
 * Controller listener that shows the filter info panel when a show-filter-info event arrives;
 * other events keep the base class behavior.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.CameraButtonListener;

final class FilterInfoShowListener extends CameraButtonListener {
    final FilterInfoPanel panel;

    FilterInfoShowListener(FilterInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShowFilterInfo() {
        this.panel.show();
    }


}
