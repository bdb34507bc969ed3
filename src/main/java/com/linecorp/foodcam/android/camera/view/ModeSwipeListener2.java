package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.infra.widget.SwipeGestureListener;

import unnamed.Analytics;

/**
 * Maps vertical swipes on the shutter panel to a shutter action. Swipes are logged as "swipe" and
 * taps as "click".
 */
final class ModeSwipeListener2 extends SwipeGestureListener {
    final ShutterPanel camera;

    ModeSwipeListener2(ShutterPanel camera) {
        this.camera = camera;
    }

    @Override
    public final void onSwipeUp() {
        Analytics.sendEvent("Camera", "mode", "swipe");
        // Swipe up triggers the photo shutter, and swipe down the video shutter.
        camera.cameraSession.onPhotoShutterPressed();
    }

    @Override
    public final void onSwipeDown() {
        Analytics.sendEvent("Camera", "mode", "swipe");
        camera.cameraSession.onVideoShutterPressed();
    }

    @Override
    public final boolean onSingleTap() {
        Analytics.sendEvent("Camera", "mode", "click");
        camera.cameraSession.onVideoShutterPressed();
        return false;
    }
}
