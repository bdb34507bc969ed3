/*
 * Fade-out alpha listener for OverlayFadeCallback: on each frame it writes the animator's Float
 * value to the overlay view's alpha, going from fully opaque toward invisible.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class OverlayAlphaUpdater implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueanimator)
    {
        // The fade-out animator runs 1 to 0 over 200 ms. With the default accelerate-decelerate
        // interpolator, alpha is 0.5 at 100 ms.
        Float val = (Float) valueanimator.getAnimatedValue();
        this.owner.owner.overlayView.setAlpha(val);
    }

    private OverlayAlphaUpdater(final OverlayFadeCallback callback)
    {
        this.owner = callback;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final OverlayFadeCallback callback)
    {
        return new OverlayAlphaUpdater(callback);
    }

    private final OverlayFadeCallback owner;
}
