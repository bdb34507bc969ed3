/*
 * CameraButtonListener for a CameraPanel that overrides only onCameraPreparing, with an empty
 * body; other events keep the base behaviour.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.CameraButtonListener;

final class ModeChangeAdapter extends CameraButtonListener {
    final CameraPanel owner;

    ModeChangeAdapter(CameraPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraPreparing() {
    }
}
