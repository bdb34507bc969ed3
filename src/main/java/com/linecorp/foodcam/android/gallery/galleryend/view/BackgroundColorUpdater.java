/*
 * Animator update listener that copies each animated value onto the background colour of a
 * PhotoEndPagerItem's imageView and backgroundView, so both views change in step. Instances are
 * built only through create.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPagerItem owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PhotoEndPagerItem owner = this.owner;
        // The casts require the animator to yield Integer values; any other value type throws
        // ClassCastException here.
        owner.imageView.setBackgroundColor((Integer) animation.getAnimatedValue());
        owner.backgroundView.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    private BackgroundColorUpdater(PhotoEndPagerItem viewer) {
        this.owner = viewer;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPagerItem viewer) {
        return new BackgroundColorUpdater(viewer);
    }
}
