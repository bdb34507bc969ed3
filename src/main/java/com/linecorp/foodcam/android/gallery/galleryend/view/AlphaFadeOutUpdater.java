/*
 * Copies each frame of a float animator onto the PhotoEndPanel's panel view as its alpha;
 * PanelVisibilityObserver uses it for the 1-to-0 fade-out.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class AlphaFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPanel panel;

    private AlphaFadeOutUpdater(PhotoEndPanel panel) {
        this.panel = panel;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPanel photoEndPanel) {
        return new AlphaFadeOutUpdater(photoEndPanel);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only Float values work here, so the animator must be created with ofFloat.
        Float f = (Float) valueAnimator.getAnimatedValue();
        this.panel.panel.setAlpha(f.floatValue());
    }
}
