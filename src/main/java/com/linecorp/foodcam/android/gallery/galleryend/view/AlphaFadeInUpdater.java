/*
 * Copies each frame of a float animator onto the PhotoEndPanel's panel view as its alpha, which
 * drives the 0-to-1 fade-in that PanelVisibilityObserver starts.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class AlphaFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPanel panel;

    private AlphaFadeInUpdater(PhotoEndPanel panel) {
        this.panel = panel;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPanel photoEndPanel) {
        return new AlphaFadeInUpdater(photoEndPanel);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast works only for an ofFloat animator; an Integer value would throw
        // ClassCastException.
        this.panel.panel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
