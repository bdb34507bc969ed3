/*
 * Forwards photo and video swipes on the shutter panel to the session's matching shutter-press
 * method, with no analytics and no click handling, unlike ModeSwipeAndClickListener.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.infra.widget.SwipeListener;

final class ModeSwipeListener extends SwipeListener {
    final ShutterPanel bottomController;

    ModeSwipeListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void onPhotoSwipe() {
        bottomController.cameraController.onPhotoShutterPressed();
    }

    @Override
    public final void onVideoSwipe() {
        bottomController.cameraController.onVideoShutterPressed();
    }
}
