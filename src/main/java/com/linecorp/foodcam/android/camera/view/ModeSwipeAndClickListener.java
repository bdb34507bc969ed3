/*
 * Turns gestures on the shutter panel into mode changes. Photo and video swipes call the session's
 * matching shutter method, and a photo click calls the photo one. Each gesture logs a mode event
 * labelled swipe or click.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.infra.widget.SwipeListener;

import unnamed.Analytics;

final class ModeSwipeAndClickListener extends SwipeListener {
    final ShutterPanel bottomController;

    ModeSwipeAndClickListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void onPhotoSwipe() {
        Analytics.logEvent("Camera", "mode", "swipe");
        bottomController.cameraController.onPhotoShutterPressed();
    }

    @Override
    public final void onVideoSwipe() {
        Analytics.logEvent("Camera", "mode", "swipe");
        bottomController.cameraController.onVideoShutterPressed();
    }

    @Override
    public final boolean onPhotoClick() {
        Analytics.logEvent("Camera", "mode", "click");
        bottomController.cameraController.onPhotoShutterPressed();
        // Returns false even though the click was handled.
        return false;
    }
}
