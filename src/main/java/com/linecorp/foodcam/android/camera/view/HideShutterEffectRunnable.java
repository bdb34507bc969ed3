/*
 * Runnable that removes the overlay's shutter-effect view from layout by setting it GONE.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class HideShutterEffectRunnable implements Runnable {
    final PreviewOverlayView host;
    HideShutterEffectRunnable(final PreviewOverlayView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.shutterEffectView.setVisibility(View.GONE);
    }
}
