/*
 * Copies each frame of an ARGB-evaluated int animator onto the PhotoEndPanel's panel view as its
 * background color, for the fade-in that PanelVisibilityObserver starts.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class ColorFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPanel panel;

    private ColorFadeInUpdater(PhotoEndPanel panel) {
        this.panel = panel;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPanel photoEndPanel) {
        return new ColorFadeInUpdater(photoEndPanel);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This needs an ofInt animator, and the Integer is a packed ARGB color.
        this.panel.panel.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
