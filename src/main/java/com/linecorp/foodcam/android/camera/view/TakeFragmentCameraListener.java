package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.PreviewType;

import unnamed.CameraButtonListener;
import unnamed.FilterItem;

/**
 * Keeps the fragment's strength seek bar and overlay in step with camera events.
 */
final class TakeFragmentCameraListener extends CameraButtonListener {
    final CameraTakeFragment fragment;

    TakeFragmentCameraListener(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    @Override // unnamed.CameraButtonListener
    public final void onLayoutModeChanged() {
        // The overlay is refreshed only for preview types B and C; when it was dismissed, it stays
        // hidden.
        if (PreviewType.TYPE_B == PreviewType.resolveType() || PreviewType.TYPE_C == PreviewType.resolveType()) {
            if (this.fragment.cameraModel.geoDisabled) {
                this.fragment.geoButton.setVisibility(View.GONE);
            } else {
                CameraTakeFragment.updateGeoButton(this.fragment);
            }
        }
    }

    @Override // unnamed.CameraButtonListener
    public final void onFilterChanged() {
        // The renderer draws the filter now selected at its own strength.
        CameraTakeFragment.applyFilterPower(this.fragment);
        // Hidden first, then shown only for adjustable filters whose strength is
        // unlocked or where the secondary strength is used.
        this.fragment.filterPowerBar.setVisibility(View.INVISIBLE);
        if (this.fragment.cameraModel.isFilterAdjustable() && (!this.fragment.cameraModel.isStrengthLocked() || this.fragment.cameraController.isFrontCamera())) {
            this.fragment.filterPowerBar.setVisibility(View.VISIBLE);
            CameraTakeFragment.updatePowerBarStyle(this.fragment);
            FilterItem filterItem = this.fragment.cameraModel.getSelectedFilter();
            // Progress comes from whichever strength the controller edits, scaled by 100 and
            // truncated, e.g. 0.756 becomes 75.
            int i = this.fragment.cameraController.isFrontCamera()
                    ? (int) (filterItem.filter.frontPower * 100.0f)
                    : (int) (filterItem.filter.power * 100.0f);
            this.fragment.filterPowerBar.setProgress(i);
        }
    }

    @Override // unnamed.CameraButtonListener
    public final void onCameraOpened() {
        CameraTakeFragment.applyFilterPower(this.fragment);
    }

    @Override // unnamed.CameraButtonListener
    public final void onCameraSwitched() {
        // The base handler runs before the fragment's own filter-power update.
        super.onCameraSwitched();
        CameraTakeFragment.applyFilterPower(this.fragment);
    }

    @Override // unnamed.CameraButtonListener
    public final void onCaptureDone() {
        CameraTakeFragment.updatePowerBarStyle(this.fragment);
        CameraTakeFragment.animateGeoButton(this.fragment);
    }

    @Override // unnamed.CameraButtonListener
    public final void onFilterListOpened() {
        this.fragment.filterPowerBar.setVisibility(View.INVISIBLE);
    }

    @Override // unnamed.CameraButtonListener
    public final void onFilterListClosed() {
        // Re-evaluates seek bar visibility, which was hidden while the list was open.
        onFilterChanged();
    }

    @Override // unnamed.CameraButtonListener
    public final void onTakePhotoStarted() {
        // Seek bar and overlay are hidden during capture; onTakePhotoFinished brings them back.
        this.fragment.filterPowerBar.setVisibility(View.INVISIBLE);
        this.fragment.geoButton.setVisibility(View.GONE);
    }

    @Override // unnamed.CameraButtonListener
    public final void onTakePhotoFinished() {
        onFilterChanged();
        // The overlay comes back only when enabled.
        if (this.fragment.cameraModel.isGeoMarkMode()) {
            this.fragment.geoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override // unnamed.CameraButtonListener
    public final void onOverlayUpdated() {
        CameraTakeFragment.updateGeoButton(this.fragment);
    }
}
