/*
 * Click handler that asks the overlay's camera controller to zoom out. The owner's controller must
 * be set before the button is pressed.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class ZoomDownClickListener implements View.OnClickListener {
    private final PreviewOverlayView owner;

    private ZoomDownClickListener(PreviewOverlayView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener of(PreviewOverlayView owner) {
        return new ZoomDownClickListener(owner);
    }

    @Override
    public final void onClick(View v) {
        this.owner.controller.zoomOut();
    }
}
