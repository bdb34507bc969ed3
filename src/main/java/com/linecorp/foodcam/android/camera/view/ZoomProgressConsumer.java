/*
 * Mirrors model zoom changes onto the zoom seek bar and shows the bar, which hides 5000 ms after
 * the latest change.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.ValueConsumer;

final class ZoomProgressConsumer implements ValueConsumer
{
    private final PreviewOverlayView owner;

    private ZoomProgressConsumer(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    public static ValueConsumer of(PreviewOverlayView owner) {
        return new ZoomProgressConsumer(owner);
    }

    @Override
    public final void accept(Object object)
    {
        this.owner.zoomLayout.setVisibility(View.VISIBLE);
        // Progress set in code reports fromUser false, so ZoomSeekListener does not send it back
        // to the controller.
        this.owner.zoomSeekBar.setProgress(((Integer) object).intValue());
        this.owner.showZoomBar(false, 5000);
    }
}
