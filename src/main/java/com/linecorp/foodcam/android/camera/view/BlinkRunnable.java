/*
 * Pulses the focus indicator's opacity between 255 and 127 in steps of 32, reposting itself every
 * 50 ms on the image view until the posted task is removed.
 */
package com.linecorp.foodcam.android.camera.view;

final class BlinkRunnable implements Runnable {
    final FocusOverlayView focusView;

    BlinkRunnable(FocusOverlayView focusView) {
        this.focusView = focusView;

    }

    @Override
    public final void run() {
        // Removing first keeps at most one blink pending, even when run is also called directly.
        focusView.focusImage.removeCallbacks(this.focusView.blinkTask);

        // Reversal needs exact hits: 255 minus four steps of 32 lands on 127.
        if (this.focusView.alpha == 0xFF) {
            this.focusView.alphaStep = -32;
        } else if (this.focusView.alpha == 0x7F) {
            this.focusView.alphaStep = 32;
        }

        this.focusView.alpha += this.focusView.alphaStep;

        this.focusView.focusImage.setAlpha(this.focusView.alpha);
        this.focusView.focusImage.postDelayed(this.focusView.blinkTask, 50);
    }

}
