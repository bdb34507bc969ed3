package com.linecorp.foodcam.android.camera.view;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.camera.model.CropMode;

import unnamed.Analytics;

/**
 * Handles double tap, which switches camera, and single tap, which closes the menu or focuses (and,
 * once no second tap follows, shows the brightness slider).
 */
final class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PreviewTouchListener touchListener;
    /** The last single tap focused; the brightness slider waits until no second tap follows, so it lies under none. */
    private boolean focused;
    PreviewGestureListener(final PreviewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        // Skipped only when the back camera is recording; the front camera still switches while
        // recording.
        if (!this.touchListener.cameraController.isFrontCamera() && this.touchListener.model.recording) {
            return false;
        }
        Analytics.logEvent("Camera", "touch", "doubleTap");
        // Marks the model as switching before the session is told to switch.
        this.touchListener.model.transitioning = true;
        this.touchListener.cameraController.switchCamera();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        this.focused = false;
        // in 1:1 mode taps on the covered bands above and below the preview are ignored
        if (this.touchListener.model.getCropMode() == CropMode.ONE_TO_ONE) {
            final PreviewOverlayView touchHost = this.touchListener.touchHost;
            final int bottom = touchHost.hideRegionTop.getBottom();
            final int top = touchHost.hideRegionBottom.getTop();
            final float y = motionEvent.getY();
            if (y < bottom || y > top) {
                return true;
            }
        }
        // A tap while the more menu is open only closes it, with no focus.
        if (this.touchListener.model.moreMenuVisible.getValue()) {
            this.touchListener.model.moreMenuVisible.setValue(false);
            return true;
        }
        // Focus is requested at the tap's view coordinates.
        this.touchListener.cameraController.runAutoFocus(new Point((int)motionEvent.getX(), (int)motionEvent.getY()), true);
        this.touchListener.cameraController.getUiController().onPreviewTapped();
        this.focused = true;
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        if (this.focused) {
            this.touchListener.cameraController.getUiController().onPreviewTapConfirmed();
        }
        return this.focused;
    }
}
