package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.PreviewType;

import unnamed.CameraEventAdapter;
import unnamed.FilterItem;

/**
 * Keeps the fragment's strength seek bar and overlay in step with camera events.
 */
final class TakeFragmentCameraListener extends CameraEventAdapter {
    final CameraTakeFragment fragment;

    TakeFragmentCameraListener(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    @Override // unnamed.CameraEventAdapter
    public final void onPreviewChanged() {
        // The overlay is refreshed only for preview types B and C; when it was dismissed, it stays
        // hidden.
        if (PreviewType.TYPE_B == PreviewType.current() || PreviewType.TYPE_C == PreviewType.current()) {
            if (this.fragment.cameraModel.isOverlayDismissed()) {
                this.fragment.overlayView.setVisibility(View.GONE);
            } else {
                CameraTakeFragment.access$1500(this.fragment);
            }
        }
    }

    @Override // unnamed.CameraEventAdapter
    public final void onFilterChanged() {
        // Hidden first (4 is INVISIBLE), then shown only for adjustable filters whose strength is
        // unlocked or where the secondary strength is used.
        this.fragment.strengthSeekBar.setVisibility(4);
        if (this.fragment.cameraModel.isFilterAdjustable() && (!this.fragment.cameraModel.isStrengthLocked() || this.fragment.cameraController.usesSecondaryStrength())) {
            this.fragment.strengthSeekBar.setVisibility(0);
            CameraTakeFragment.access$1800(this.fragment);
            FilterItem filterItem = this.fragment.cameraModel.getSelectedFilter();
            // Progress comes from whichever strength the controller edits, scaled by 100 and
            // truncated, e.g. 0.756 becomes 75.
            int i = this.fragment.cameraController.usesSecondaryStrength()
                    ? (int) (filterItem.filter.frontPower * 100.0f)
                    : (int) (filterItem.filter.power * 100.0f);
            this.fragment.strengthSeekBar.setProgress(i);
        }
    }

    @Override // unnamed.CameraEventAdapter
    public final void onCameraOpened() {
        CameraTakeFragment.access$1900(this.fragment);
    }

    @Override // unnamed.CameraEventAdapter
    public final void onCameraSwitched() {
        // The base handler runs before the fragment's own accessor.
        super.onCameraSwitched();
        CameraTakeFragment.access$1900(this.fragment);
    }

    @Override // unnamed.CameraEventAdapter
    public final void onCaptureDone() {
        CameraTakeFragment.access$1800(this.fragment);
        CameraTakeFragment.access$2000(this.fragment);
    }

    @Override // unnamed.CameraEventAdapter
    public final void onFilterListOpened() {
        this.fragment.strengthSeekBar.setVisibility(4);
    }

    @Override // unnamed.CameraEventAdapter
    public final void onFilterListClosed() {
        // Re-evaluates seek bar visibility, which was hidden while the list was open.
        onFilterChanged();
    }

    @Override // unnamed.CameraEventAdapter
    public final void onCaptureStarted() {
        // Seek bar and overlay are hidden during capture; onCaptureFinished brings them back.
        this.fragment.strengthSeekBar.setVisibility(4);
        this.fragment.overlayView.setVisibility(View.GONE);
    }

    @Override // unnamed.CameraEventAdapter
    public final void onCaptureFinished(boolean z) {
        onFilterChanged();
        // The overlay comes back only when enabled (0 is VISIBLE).
        if (this.fragment.cameraModel.isOverlayEnabled()) {
            this.fragment.overlayView.setVisibility(0);
        }
    }

    @Override // unnamed.CameraEventAdapter
    public final void onOverlayUpdated() {
        CameraTakeFragment.access$1500(this.fragment);
    }
}
