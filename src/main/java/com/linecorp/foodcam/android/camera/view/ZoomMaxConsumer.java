/*
 * Applies each new maximum zoom from the model to the zoom seek bar.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

final class ZoomMaxConsumer implements ValueConsumer
{
    private final PreviewOverlayView owner;

    private ZoomMaxConsumer(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    public static ValueConsumer of(PreviewOverlayView owner)
    {
        return new ZoomMaxConsumer(owner);
    }

    @Override
    public final void accept(Object object)
    {
        this.owner.zoomSeekBar.setMax((Integer) object);
        // Progress returns to 0 on every new maximum, whatever the previous zoom was.
        this.owner.zoomSeekBar.setProgress(0);
    }
}
