/*
 * Routes gestures from a GestureDetector to a PinchImageView. Flings pan only while zoomed, and a
 * double tap zooms only from the fit state. Long presses and confirmed single taps go to the
 * view's own listeners when those are set.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PinchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    PinchGestureListener(PinchImageView pinchimageview)
    {
        this.view = pinchimageview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A fling is only passed on when zoomed (STATE_ZOOMED) and no scale animation is running.
        if (this.view.scaleState == PinchImageView.STATE_ZOOMED && (this.view.scaleAnimator == null || !this.view.scaleAnimator.isRunning()))
        {
            this.view.fling(velocityX, velocityY);
        }
        // true is returned even when the fling is ignored, so the detector treats the gesture as
        // handled either way.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event)
    {
        if (this.view.longClickListener != null)
        {
            // The listener receives the view itself, not the motion event.
            this.view.longClickListener.onLongClick(view);
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        // Double tap acts only at 1x (STATE_FIT), and never during a running scale animation.
        if (this.view.scaleState == PinchImageView.STATE_FIT && (this.view.scaleAnimator == null || !this.view.scaleAnimator.isRunning()))
        {
            this.view.doubleTap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        // A confirmed single tap comes only after the double-tap timeout, so the first tap of a
        // double tap does not also fire the click listener.
        if (this.view.clickListener != null)
        {
            this.view.clickListener.onClick(this.view);
        }
        return true;
    }

    final PinchImageView view;
}
