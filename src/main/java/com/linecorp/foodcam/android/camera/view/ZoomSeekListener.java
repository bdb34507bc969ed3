package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewOverlayView owner;

    ZoomSeekListener(PreviewOverlayView owner) {
        this.owner = owner;
    }

    public final void onProgressChanged(SeekBar seekBar, int zoom, boolean fromUser) {
        // Only user drags reach the camera. Progress set from zoom or maxZoom arrives with
        // fromUser false, so it never feeds back.
        if (fromUser) {
            this.owner.controller.setZoom(zoom);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The bar stays up while dragging, and release restarts a 5 s hide.
        this.owner.showZoomBar(true, 5000);
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.showZoomBar(false, 5000);
    }
}
