package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Removes the shutter effect view when run.
 */
final class HideCropRunnable implements Runnable {
    final PreviewOverlayView host;
    HideCropRunnable(final PreviewOverlayView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // GONE also frees its layout space.
        this.host.shutterEffectView.setVisibility(View.GONE);
    }
}
