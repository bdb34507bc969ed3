/*
 * Copies each frame of an ARGB-evaluated int animator onto the panel view's background color
 * during the fade-out, and hides the view once the color reaches 0.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.view.View;

final class ColorFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPanel panel;

    private ColorFadeOutUpdater(PhotoEndPanel panel) {
        this.panel = panel;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPanel photoEndPanel) {
        return new ColorFadeOutUpdater(photoEndPanel);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer num = (Integer) valueAnimator.getAnimatedValue();
        this.panel.panel.setBackgroundColor(num.intValue());
        // An ARGB value of 0 is fully transparent and is the end value of the fade-out, so the
        // panel leaves layout only when the fade finishes.
        if (num.intValue() == 0) {
            this.panel.panel.setVisibility(View.GONE);
        }
    }
}
