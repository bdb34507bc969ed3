/*
 * Routes clicks on the fragment's overlay view to the camera controller's UI controller, which is
 * looked up on each click rather than stored at construction.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
    final CameraTakeFragment fragment;

    OverlayClickListener(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.cameraController.getUiController().onOverlayClick();
    }
}
