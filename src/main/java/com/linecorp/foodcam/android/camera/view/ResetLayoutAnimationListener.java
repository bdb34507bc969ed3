/*
 * When an animation ends, clears the guide view's animation and resets its FrameLayout params to
 * centred gravity with no top margin.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import unnamed.SimpleAnimationListener;

final class ResetLayoutAnimationListener extends SimpleAnimationListener {
    final ShutterPanel owner;

    ResetLayoutAnimationListener(ShutterPanel owner) {
        this.owner = owner;
    }

    @java.lang.Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation first drops any transform it left applied, so the view's position
        // comes only from the new params.
        this.owner.guideView.clearAnimation();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.owner.guideView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        this.owner.guideView.setLayoutParams(layoutParams);
    }
}
