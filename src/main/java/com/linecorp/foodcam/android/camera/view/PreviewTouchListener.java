/*
 * Touch handler for the camera preview. It handles pinch zoom and horizontal swipes between
 * filters itself, and feeds every event to a GestureDetector driving PreviewGestureListener for
 * taps and double taps. A down records the start point. A second finger starts a pinch whose
 * spread sets model.zoom within 0 to maxZoom. An up either closes the more menu or, if no pinch
 * was active, checks for a swipe. isPinching links these steps and is cleared on down, cancel and
 * up.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;

import unnamed.CameraSession;
import unnamed.DisplayUtil;

public final class PreviewTouchListener implements View.OnTouchListener {
    /**
     * Minimum horizontal travel, 20 dp converted to pixels, for an up to count as a swipe.
     */
    static final int swipeThreshold = DisplayUtil.dpToPx(20.0f);
    private Activity activity;

    private float downX;
    private float downY;
    private float upX;
    private float upY;
    CameraSession cameraController;

    private boolean isPinching;

    CameraModel model;
    private int pinchBaseValue;

    GestureDetector.SimpleOnGestureListener gestureListener = new PreviewGestureListener(this);
    /**
     * Pixels of finger spread per zoom level, 3 dp converted to pixels.
     */
    private final float pinchStep = DisplayUtil.dpToPx(3.0f);
    /**
     * Scratch arrays for pointerDistance; only indices 0 and 1 are used.
     */
    private float[] pointerXs;
    private float[] pointerYs;

    private GestureDetector gestureDetector;

    private float pinchStartDistance;

    PreviewOverlayView touchHost;


    {
        this.pointerXs = new float[3];
        this.pointerYs = new float[3];
    }

    public PreviewTouchListener(final Activity activity, final CameraModel cameraModel, final CameraSession cameraController, final PreviewOverlayView touchHost) {
        this.activity = activity;
        this.model = cameraModel;
        this.cameraController = cameraController;
        this.touchHost = touchHost;
        this.gestureDetector = new GestureDetector(activity, this.gestureListener);
        this.pinchStartDistance = 0.0f;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int actionMasked = motionEvent.getActionMasked();
        // The detector sees each event before the switch, so taps and double taps are detected
        // alongside pinch and swipe handling.
        this.gestureDetector.onTouchEvent(motionEvent);
        // Every other action is consumed unhandled.
        switch (actionMasked) {
            default: {
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only a second finger, with pinch zoom enabled, starts a pinch; a third finger
                // going down clears isPinching until another second finger comes down.
                if (motionEvent.getPointerCount() == 2 && this.model.pinchZoomEnabled) {
                    this.isPinching = true;
                    this.pinchStartDistance = this.pointerDistance(motionEvent);
                    // The starting level is clamped to maxZoom, so a stale zoom above the max
                    // does not offset the pinch.
                    this.pinchBaseValue = Math.min(this.model.zoom.getValue(), this.model.maxZoom.getValue());
                }
                else {
                    this.isPinching = false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // ACTION_POINTER_UP falls to the default case. After one finger lifts, the count
                // check stops zooming, but isPinching stays set until up or cancel.
                if (this.isPinching && motionEvent.getPointerCount() == 2) {
                    // every pinchStep pixels of finger spread change the zoom level by one
                    final float steps = (this.pointerDistance(motionEvent) - this.pinchStartDistance) / this.pinchStep;
                    // Example with pinchStep 9 px: start distance 200, base 3 and current distance
                    // 245 give steps 5 and zoom 8. A current distance of 180 gives steps -2.2,
                    // which the int cast truncates toward zero to -2, so zoom 1. The result is
                    // then clamped to 0..maxZoom.
                    final int zoom = this.pinchBaseValue + (int)steps;
                    final int maxZoom = this.model.maxZoom.getValue().intValue();
                    this.model.zoom.setValue(Math.max(0, Math.min(maxZoom, zoom)));
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.isPinching = false;
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                // Clears any pinch state left from the previous gesture and records the start
                // point for the swipe test at up.
                this.isPinching = false;
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The detector has already seen this up, so a tap handled by the gesture listener
                // may have closed the menu already. Otherwise this branch closes it, and the up is
                // not tested as a swipe.
                if (this.model.moreMenuVisible.getValue()) {
                    this.model.moreMenuVisible.setValue(false);
                    this.isPinching = false;
                    return true;
                }
                this.upX = motionEvent.getX();
                this.upY = motionEvent.getY();
                final float dx = Math.abs(this.upX - this.downX);
                final float dy = Math.abs(this.upY - this.downY);
                // a mostly horizontal swipe longer than the threshold
                if (!this.isPinching && dx > PreviewTouchListener.swipeThreshold && dx > dy) {
                    // A rightward swipe moves to the previous filter, a leftward one to the next.
                    // Example with a 50 px threshold: down x 100, up x 40 and dy 10 give dx 60,
                    // which beats both limits, so the next filter.
                    if (this.upX > this.downX) {
                        this.cameraController.getUiController().moveToPreviousFilter();
                    }
                    else {
                        this.cameraController.getUiController().moveToNextFilter();
                    }
                }
                // Reset for the next gesture; a pinch still active at the final up has already
                // kept the swipe test above from running.
                this.isPinching = false;
                return true;
            }
        }
    }

    /**
     * Callers reach this only with exactly two pointers, so both array slots hold current
     * positions; the result is their straight-line distance in pixels.
     */
    private float pointerDistance(final MotionEvent motionEvent) {
        for (int min = Math.min(motionEvent.getPointerCount(), 2), i = 0; i < min; ++i) {
            this.pointerXs[i] = motionEvent.getX(i);
            this.pointerYs[i] = motionEvent.getY(i);
        }
        final float dx = this.pointerXs[0] - this.pointerXs[1];
        final float dy = this.pointerYs[0] - this.pointerYs[1];
        return (float)Math.sqrt(dx * dx + dy * dy);
    }
}
