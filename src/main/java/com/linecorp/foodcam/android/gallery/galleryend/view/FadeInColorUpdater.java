/*
 * Fade-in color listener for OverlayFadeCallback: on each frame it sets the overlay view's
 * background to the animator's current ARGB value.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class FadeInColorUpdater implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueanimator)
    {
        // The Integer cast holds because the fade-in color animator uses setIntValues with an
        // ArgbEvaluator, going from transparent to white over 100 ms.
        this.owner.owner.overlayView.setBackgroundColor((Integer)valueanimator.getAnimatedValue());
    }

    private FadeInColorUpdater(final OverlayFadeCallback callback)
    {
        this.owner = callback;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final OverlayFadeCallback callback)
    {
        return new FadeInColorUpdater(callback);
    }

    private final OverlayFadeCallback owner;
}
