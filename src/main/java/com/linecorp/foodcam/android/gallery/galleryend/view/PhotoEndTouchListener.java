/*
 * Touch handling for the photo end view: each event goes to a GestureDetector, an overlay view is
 * shown while a finger is down, and horizontal swipes become previous or next photo navigation. In
 * LUX mode the overlay appears at once on touch down; in FILTER mode it appears after 300 ms
 * unless the finger moves past the slop or lifts first. A long press also shows it, and any lift
 * or cancel hides it. overlayView is assigned from outside; while it is null, overlay calls do
 * nothing.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.EditCallbacks;
import unnamed.EditModel;
import unnamed.DisplayUtil;

public final class PhotoEndTouchListener implements View.OnTouchListener {
    /**
     * Movement beyond this distance from the down point drops the delayed overlay.
     */
    private static final float touchSlopPx = DisplayUtil.dpToPx(8.0f);
    /**
     * Minimum horizontal travel for a lift to count as a swipe that changes photos.
     */
    static final int swipeThresholdPx = DisplayUtil.dpToPx(20.0f);

    private EditCallbacks editCallbacks;
    private EditModel model;
    private Activity activity;

    /**
     * Down point of the current gesture; upX and upY hold the latest move or lift point.
     */
    private float downX;
    private float upX;
    private float downY;
    private float upY;

    private Runnable showOverlayTask = new ShowOverlayTask(this);
    private GestureDetector gestureDetector;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

    View overlayView;

    public PhotoEndTouchListener(Activity activity, EditCallbacks editCallbacks, EditModel model) {
        this.activity = activity;
        this.editCallbacks = editCallbacks;
        this.model = model;
        this.gestureDetector = new GestureDetector(activity, this.gestureListener);
    }

    final void setOverlayVisible(boolean value) {
        if (this.overlayView != null) {
            this.overlayView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // The detector sees every event before the switch, so its long press can show the overlay
        // on its own.
        this.gestureDetector.onTouchEvent(event);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                if (this.model.getEditMode() == EditModel.EditMode.LUX_MODE) {
                    setOverlayVisible(true);
                } else if (this.model.getEditMode() == EditModel.EditMode.FILTER_MODE && this.overlayView != null) {
                    // The pending show is removed on lift, cancel or movement past the slop, so
                    // taps and drags that end sooner never show the overlay.
                    this.overlayView.postDelayed(this.showOverlayTask, 300);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.overlayView != null) {
                    this.overlayView.removeCallbacks(this.showOverlayTask);
                }
                this.upX = event.getX();
                this.upY = event.getY();
                float deltaX = Math.abs(this.upX - this.downX);
                float deltaY = Math.abs(this.upY - this.downY);

                // a mostly horizontal swipe moves to the neighbouring photo
                if (deltaX > swipeThresholdPx && deltaX > deltaY) {
                    // Finger moved right gives the previous photo, left the next. Example: down at
                    // x=300 and up at x=150 with little vertical change gives deltaX 150, above a
                    // threshold of, say, 60 px, so showNext runs.
                    if (this.upX > this.downX) {
                        this.editCallbacks.getPhotoNavigator().showPrevious();
                    } else {
                        this.editCallbacks.getPhotoNavigator().showNext();
                    }
                }
                setOverlayVisible(false);
                break;
            case MotionEvent.ACTION_MOVE:
                this.upX = event.getX();
                this.upY = event.getY();
                deltaX = Math.abs(this.upX - this.downX);
                deltaY = Math.abs(this.upY - this.downY);

                // Leaving the slop on either axis drops the delayed show, so a drag never reveals
                // the overlay through the timer.
                if ((deltaX > touchSlopPx | deltaY > touchSlopPx) && this.overlayView != null) {
                    this.overlayView.removeCallbacks(this.showOverlayTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A touch taken over by a parent ends without a lift: no delayed show, no overlay.
                if (this.overlayView != null) {
                    this.overlayView.removeCallbacks(this.showOverlayTask);
                }
                setOverlayVisible(false);
                break;
        }

        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
