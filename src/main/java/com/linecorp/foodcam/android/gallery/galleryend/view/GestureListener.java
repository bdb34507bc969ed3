/*
 * Gesture callbacks for the photo end touch handler: a long press shows the owner's overlay, and
 * single taps are reported as consumed.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoEndTouchListener owner;

    GestureListener(PhotoEndTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.owner.setOverlayVisible(true);
    }
}
