/*
 * Fades the last focus image from opaque to transparent over 500 ms after a 1000 ms start offset;
 * the end listener then hides the indicator.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.animation.AlphaAnimation;

final class FocusFadeRunnable implements Runnable {
    final FocusOverlayView focusView;

    FocusFadeRunnable(FocusOverlayView focusView) {

        this.focusView = focusView;
    }

    @Override
    public final void run() {
        final AlphaAnimation ani = new AlphaAnimation(1, 0);
        ani.setStartOffset(1000);
        ani.setDuration(500);
        this.focusView.lastFocusImage.startAnimation(ani);
        ani.setAnimationListener(new FocusFadeEndListener(this));
    }

}
