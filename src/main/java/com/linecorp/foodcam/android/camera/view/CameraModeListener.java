package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.camera.model.FlashMode;

import unnamed.CameraButtonListener;

/**
 * Reacts to camera lifecycle events by refreshing the owning MoreMenuPanel's controls and resetting
 * its capture state.
 */
final class CameraModeListener extends CameraButtonListener {
    final MoreMenuPanel owner;

    CameraModeListener(MoreMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraPreparing() {
    }

    @Override
    public final void onCameraOpened() {
        this.owner.updateControls();
    }

    @Override
    public final void onCameraError() {
        this.owner.showCameraError();
    }

    @Override
    public final void onCameraSwitched() {
        MoreMenuPanel.refreshFlashItem(this.owner);
    }

    @Override
    public final void onFlashUnsupported() {
        // Forcing flash to OFF before updateControls keeps the flash button from showing a mode
        // the device cannot honor.
        this.owner.model.setFlashMode(FlashMode.OFF);
        this.owner.updateControls();
        MoreMenuPanel.showFlashUnsupported(this.owner);
    }

    @Override
    public final void onCaptureDone() {
        // Clearing busy on both done and cancelled lets the next capture start; missing
        // either path would block the shutter.
        this.owner.model.busy = false;
    }

    @Override
    public final void onCaptureCancelled() {
        this.owner.model.busy = false;
    }
}
