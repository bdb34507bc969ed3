/*
 * Finishes the focus fade-out: it marks a pending "clear" at start and, at the end, hides the
 * indicator only if no clear() emptied the flags meanwhile.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.animation.Animation;

final class FocusFadeEndListener implements Animation.AnimationListener {
    final FocusFadeRunnable fadeTask;

    FocusFadeEndListener(FocusFadeRunnable fadeTask) {
        this.fadeTask = fadeTask;

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fadeTask.focusView.pendingFlags.add("clear");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // True here means the flag was gone, so a newer focus owns the view.
        if (fadeTask.focusView.consumeFlag("clear")) {
            return;
        }

        fadeTask.focusView.clear();
    }

}
