/*
 * Filter application that CameraEventListener posts with a delay after a camera info change. When
 * run, it pushes the camera facing and the filter selected at that moment to the overlay's
 * renderer.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

final class FilterApplyRunnable
        implements Runnable {
    final CameraEventListener owner;

    FilterApplyRunnable(CameraEventListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreviewOverlayView overlay = this.owner.owner;
        // The filter is read at run time, not at posting time, so a selection made during the
        // delay is the one applied.
        FoodFilters.FilterType filter = overlay.cameraModel.getSelectedFilter().filter;
        if (overlay.surfaceRenderer != null) {
            overlay.surfaceRenderer.setFrontCamera(overlay.controller.isFrontCamera());
            overlay.surfaceRenderer.setFilter(overlay.activity, filter);
        }
    }
}
