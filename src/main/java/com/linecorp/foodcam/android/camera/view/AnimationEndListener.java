package com.linecorp.foodcam.android.camera.view;

import android.view.View;
import android.view.animation.Animation;

import unnamed.ViewUtils;
import unnamed.SimpleAnimationListener;

/**
 * Hides the overlay once its animation ends.
 */
final class AnimationEndListener extends SimpleAnimationListener {
    final CameraPanel owner;

    AnimationEndListener(CameraPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // GONE rather than INVISIBLE, so the overlay no longer takes up layout space.
        ViewUtils.setVisibility(this.owner.rootView, View.GONE, true);
    }
}
