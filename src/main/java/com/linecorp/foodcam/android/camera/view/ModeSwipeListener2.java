/*
 * Turns mode-switch gestures into shutter actions on the shutter panel's camera controller. A
 * swipe toward photo or video presses that shutter, and a photo click presses the photo shutter,
 * each after logging a swipe or click event.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.infra.widget.SwipeListener;

import unnamed.Analytics;

final class ModeSwipeListener2 extends SwipeListener {
    final ShutterPanel camera;

    ModeSwipeListener2(ShutterPanel camera) {
        this.camera = camera;
    }

    @Override
    public final void onPhotoSwipe() {
        Analytics.sendEvent("Camera", "mode", "swipe");
        camera.cameraController.onPhotoShutterPressed();
    }

    @Override
    public final void onVideoSwipe() {
        Analytics.sendEvent("Camera", "mode", "swipe");
        camera.cameraController.onVideoShutterPressed();
    }

    @Override
    public final boolean onPhotoClick() {
        Analytics.sendEvent("Camera", "mode", "click");
        camera.cameraController.onPhotoShutterPressed();
        return false;
    }
}
