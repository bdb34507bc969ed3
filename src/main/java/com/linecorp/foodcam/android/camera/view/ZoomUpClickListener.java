/*
 * Click handler that asks the overlay's camera controller to zoom in. The owner's controller must
 * be set before the button is pressed.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class ZoomUpClickListener implements View.OnClickListener {
    private final PreviewOverlayView owner;

    private ZoomUpClickListener(PreviewOverlayView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener of(PreviewOverlayView owner) {
        return new ZoomUpClickListener(owner);
    }

    @Override
    public final void onClick(View v) {
        this.owner.controller.zoomIn();
    }
}
