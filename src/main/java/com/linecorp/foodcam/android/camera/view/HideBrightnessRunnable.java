/*
 * Runnable that hides the overlay's brightness slider; INVISIBLE keeps the slider's layout space,
 * unlike GONE.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.ViewUtils;

final class HideBrightnessRunnable implements Runnable {
    final PreviewOverlayView host;
    HideBrightnessRunnable(final PreviewOverlayView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ViewUtils.setVisibility(this.host.brightnessSeekBar, View.INVISIBLE, false);
    }
}
