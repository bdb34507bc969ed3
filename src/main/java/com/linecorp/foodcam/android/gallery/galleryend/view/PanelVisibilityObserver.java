/*
 * Subscribed to a PhotoEndPanel's fullMode value, it fades that panel with two animators run side
 * by side, one on alpha and one on background color, each feeding its own updater. Entering full
 * mode animates toward transparent, and the color updater hides the view when the color reaches 0.
 * Leaving full mode makes the view visible first, then animates it back to opaque.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import unnamed.ValueConsumer;

/**
 * Plays the panel fade when fullMode changes: true fades out over 200 ms, false fades in
 * over 100 ms.
 */
final class PanelVisibilityObserver implements ValueConsumer {
    private final PhotoEndPanel panel;

    private PanelVisibilityObserver(PhotoEndPanel panel) {
        this.panel = panel;
    }

    public static ValueConsumer create(PhotoEndPanel photoEndPanel) {
        return new PanelVisibilityObserver(photoEndPanel);
    }

    @Override
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        if (booleanValue) {
            // clearAnimation stops only view Animations, not these ValueAnimators.
            this.panel.panel.clearAnimation();
            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            ofFloat.setEvaluator(new FloatEvaluator());
            ofFloat.addUpdateListener(AlphaFadeOutUpdater.create(this.panel));
            ofFloat.setDuration(200);
            ofFloat.start();
            // The value -1 has every ARGB bit set, which is opaque white, and 0 is fully
            // transparent; ArgbEvaluator blends each channel between the two.
            ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{-1, 0});
            ofInt.setEvaluator(new ArgbEvaluator());
            ofInt.addUpdateListener(ColorFadeOutUpdater.create(this.panel));
            ofInt.setDuration(200);
            ofInt.start();
        } else {
            this.panel.panel.clearAnimation();
            // The view is made visible before animating because the fade-out may have set it to
            // GONE.
            this.panel.panel.setVisibility(View.VISIBLE);
            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            ofFloat2.setEvaluator(new FloatEvaluator());
            ofFloat2.addUpdateListener(AlphaFadeInUpdater.create(this.panel));
            ofFloat2.setDuration(100);
            ofFloat2.start();
            ValueAnimator ofInt2 = ValueAnimator.ofInt(new int[]{0, -1});
            ofInt2.setEvaluator(new ArgbEvaluator());
            ofInt2.addUpdateListener(ColorFadeInUpdater.create(this.panel));
            ofInt2.setDuration(100);
            ofInt2.start();
        }
    }
}
