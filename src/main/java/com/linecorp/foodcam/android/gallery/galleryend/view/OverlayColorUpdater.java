/*
 * Fade-out color listener for OverlayFadeCallback. It moves the overlay background from white to
 * transparent and hides the view once the color reaches the animator's end value.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

final class OverlayColorUpdater implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueanimator)
    {
        Integer color = (Integer) valueanimator.getAnimatedValue();
        this.owner.owner.overlayView.setBackgroundColor(color);
        // Color.TRANSPARENT is the fade-out animator's end value. At that point the overlay
        // becomes GONE, so it no longer takes part in layout or touch handling. The fade-in path
        // makes it VISIBLE again.
        if (color == Color.TRANSPARENT)
        {
            this.owner.owner.overlayView.setVisibility(View.GONE);
        }
    }

    private OverlayColorUpdater(final OverlayFadeCallback callback)
    {
        this.owner = callback;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final OverlayFadeCallback callback)
    {
        return new OverlayColorUpdater(callback);
    }

    private final OverlayFadeCallback owner;
}
