/*
 * Fade-in alpha listener for OverlayFadeCallback: on each animation frame it copies the animator's
 * current Float onto the alpha of the owning PhotoEndTop overlay view.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class FadeInAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

    private FadeInAlphaUpdater(final OverlayFadeCallback callback)
    {
        this.owner = callback;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueanimator)
    {
        // The cast holds because the fade-in animator is built with setFloatValues(0, 1); any
        // other value type would throw ClassCastException here.
        this.owner.owner.overlayView.setAlpha((Float)valueanimator.getAnimatedValue());
    }

    public static ValueAnimator.AnimatorUpdateListener create(final OverlayFadeCallback callback)
    {
        return new FadeInAlphaUpdater(callback);
    }

    private final OverlayFadeCallback owner;
}
