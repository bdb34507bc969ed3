/*
 * Adds an "auto" flag when the focus start animation begins and starts blinking at its end, unless
 * clear() removed that flag in between.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.animation.Animation;

final class FocusStartAnimationListener implements Animation.AnimationListener {
    final FocusOverlayView focusView;

    FocusStartAnimationListener(FocusOverlayView focusView) {
        this.focusView = focusView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.focusView.pendingFlags.add("auto");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.focusView.consumeFlag("auto")) {
            return;
        }

        // Runs at once; BlinkRunnable then reposts itself every 50 ms.
        this.focusView.blinkTask.run();
    }
}
