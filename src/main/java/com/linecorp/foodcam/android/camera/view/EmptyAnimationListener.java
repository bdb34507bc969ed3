/*
 * Animation listener that holds a shutter panel reference and whose onAnimationEnd body is empty,
 * so an animation's end triggers no action from it.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

final class EmptyAnimationListener extends SimpleAnimationListener {
    final ShutterPanel owner;

    EmptyAnimationListener(ShutterPanel owner) {
        this.owner = owner;
    }

    @java.lang.Override
    public final void onAnimationEnd(Animation animation) {
    }
}
