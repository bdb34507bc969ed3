/*
 * Receives Boolean values through ValueConsumer and animates the white overlay of PhotoEndTop with
 * two parallel ValueAnimators, one for view alpha and one for background color. A fade-out runs
 * 200 ms, and its color listener hides the view at the end. A fade-in first makes the view visible
 * and runs 100 ms. Only the latest pair of animators is kept, and each new request replaces both.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import unnamed.ValueConsumer;

final class OverlayFadeCallback implements ValueConsumer
{
    OverlayFadeCallback(final PhotoEndTop owner)
    {
        this.owner = owner;
    }

    @Override
    public final void accept(final Object o)
    {
        // true fades the overlay out, false fades it back in
        final Boolean obj = (Boolean)o;
        // The previous request's animators stop where they are, so a late end cannot undo this one.
        if (this.alphaAnim != null)
        {
            // Both fields are always assigned together in either branch, so a non-null alphaAnim
            // means colorAnim is non-null too.
            this.alphaAnim.cancel();
            this.colorAnim.cancel();
        }
        // A null value would fail when unboxed here with a NullPointerException.
        if (obj)
        {
            // Drops any view Animation on the overlay; the ValueAnimators below set alpha and
            // color directly through their listeners.
            this.owner.overlayView.clearAnimation();
            alphaAnim = new ValueAnimator();
            alphaAnim.setFloatValues(1.0f, 0.0f);
            alphaAnim.setEvaluator(new FloatEvaluator());
            alphaAnim.addUpdateListener(OverlayAlphaUpdater.create(this));
            alphaAnim.setDuration(200L);
            alphaAnim.start();

            colorAnim = new ValueAnimator();
            colorAnim.setIntValues(Color.WHITE, Color.TRANSPARENT);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.addUpdateListener(OverlayColorUpdater.create(this));
            colorAnim.setDuration(200L);
            colorAnim.start();
        }
        else
        {
            this.owner.overlayView.clearAnimation();
            // Visibility must be restored first, because a finished fade-out leaves the overlay
            // GONE, and the fade-in would otherwise not be seen.
            this.owner.overlayView.setVisibility(View.VISIBLE);

            alphaAnim = new ValueAnimator();
            alphaAnim.setFloatValues(0.0f, 1.0f);
            alphaAnim.setEvaluator(new FloatEvaluator());
            alphaAnim.addUpdateListener(FadeInAlphaUpdater.create(this));
            alphaAnim.setDuration(100L);
            alphaAnim.start();

            colorAnim = new ValueAnimator();
            colorAnim.setIntValues(Color.TRANSPARENT, Color.WHITE);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.addUpdateListener(FadeInColorUpdater.create(this));
            colorAnim.setDuration(100L);
            colorAnim.start();
        }
    }

    final PhotoEndTop owner;
    private ValueAnimator alphaAnim;
    private ValueAnimator colorAnim;
}
